package com.zalribex.boxingface.core.resolvers;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;

/**
 * Resolves an asset path into the folder of the resolution that best fits the screen, and falls
 * back to the plain path where that folder lacks the file.
 */
public class ResolutionFolderResolver extends ResolutionFileResolver {

	public static class Resolution extends ResolutionFileResolver.Resolution {
		public Resolution(int portraitWidth, int portraitHeight, String folder) {
			super(portraitWidth, portraitHeight, folder);
		}
	}

	public ResolutionFolderResolver(FileHandleResolver baseResolver, Resolution[] resolutions) {
		super(baseResolver, resolutions);
	}
}
