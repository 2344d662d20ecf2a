/*
 * Names the regions in the adjust photo atlas; getTextureRegion reads them from the registry map
 * after loadAdjustPhotoAssets.
 */
package com.zalribex.boxingface.enumeration;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalribex.boxingface.data.Assets;

public enum TexturesAdjustPhoto {

	BTN_OK("btnOk"),
	FACE_DOTTED_LINES("faceDottedLines"),
	LABEL_ADJUST_PHOTO("labelAdjustPhoto"),
	MASK("mask");

	private String region;

	private TexturesAdjustPhoto(String region) {
		this(region, 1, 1, 0.0f);
	}

	private TexturesAdjustPhoto(String region, int frames, int startFrame, float frameDelay) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	/**
	 * Throws NullPointerException while the adjust photo map is null, i.e. before loading or after
	 * disposing.
	 */
	public TextureRegion getTextureRegion() {
		return Assets.adjustPhotoTextures.get(region);
	}

}
