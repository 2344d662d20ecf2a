/*
 * Names the gallery atlas regions, such as buttons, frame and icons, and resolves each one through
 * the registry's gallery map, which loadGalleryAssets fills.
 */
package com.zalribex.boxingface.enumeration;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalribex.boxingface.data.Assets;

public enum TexturesGallery {

	BG_GALLERY("bgGallery"),
	BTN_DELETE("btnDelete"),
	BTN_NEXT("btnNext"),
	BTN_PREV("btnPrev"),
	BTN_SHARE("btnShare"),
	FRAME_PHOTO_GALLERY("framePhotoGallery"),
	ICON_PHOTOS_CONT("iconPhotosCont"),
	ICON_SCORE("iconScore");

	private String region;

	private TexturesGallery(String region) {
		this(region, 1, 1, 0.0f);
	}

	private TexturesGallery(String region, int frames, int startFrame, float frameDelay) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	/**
	 * Throws NullPointerException when galleryTextures is null, and returns null for a region the
	 * atlas lacks.
	 */
	public TextureRegion getTextureRegion() {
		return Assets.galleryTextures.get(region);
	}

}
