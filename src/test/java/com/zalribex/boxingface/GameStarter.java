package com.zalribex.boxingface;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.robolectric.Robolectric;

/**
 * Starts AndroidGame on Robolectric the way the launcher does. libGDX 0.9.9 has no native library
 * for every JVM host, so its loading is switched off before AndroidGame's class is loaded.
 */
public final class GameStarter {

	private GameStarter() {
	}

	public static AndroidGame start() {
		GdxNativesLoader.disableNativesLoading = true;
		// setup() runs create, start and resume, so the views exist when it returns.
		return Robolectric.buildActivity(AndroidGame.class).setup().get();
	}
}
