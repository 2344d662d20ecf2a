/*
 * Names the regions in the common atlas, which is shared across screens, and resolves each one
 * through the registry's common map.
 */
package com.zalribex.boxingface.enumeration;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalribex.boxingface.data.Assets;

public enum TexturesCommon {

	BG_BOTTOM_BAR("bgBottomBar"),
	BG_NAV_BAR("bgNavBar"),
	BTN_BACK("btnBack"),
	LOGO_NAV_BAR("logoNavBar");

	private String region;

	private TexturesCommon(String region) {
		this(region, 1, 1, 0.0f);
	}

	private TexturesCommon(String region, int frames, int startFrame, float frameDelay) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	/**
	 * Needs loadCommonAssets first; the map is null before it and after disposeCommonAssets.
	 */
	public TextureRegion getTextureRegion() {
		return Assets.commonTextures.get(region);
	}

}
