/*
 * Names the menu atlas regions, such as buttons, toggle on/off states and labels. Each is resolved
 * through the registry's menu map, which exists only between loadMenuAssets and disposeMenuAssets.
 */
package com.zalribex.boxingface.enumeration;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalribex.boxingface.data.Assets;

public enum TexturesMenu {

	BG_MENU("bgMenu"),
	BTN_ABOUT_US("btnAboutUs"),
	BTN_AGAINST_TIME("btnAgainstTime"),
	BTN_ALBUM("btnAlbum"),
	BTN_ASSAULT("btnAssault"),
	/**
	 * Also named "btnBack" in the common atlas, but the two lookups go to separate maps and
	 * atlases.
	 */
	BTN_BACK("btnBack"),
	BTN_CAMERA("btnCamera"),
	BTN_DISCLAIMERS("btnDisclaimers"),
	BTN_GALLERY("btnGallery"),
	BTN_INFO("btnInfo"),
	BTN_MUSIC_ON("btnMusicOn"),
	BTN_MUSIC_OFF("btnMusicOff"),
	BTN_SETTINGS("btnSettings"),
	BTN_SETTINGS_SINGLE("btnSettingsSingle"),
	BTN_SOUNDS_ON("btnSoundsOn"),
	BTN_SOUNDS_OFF("btnSoundsOff"),
	BTN_VIBRATIONS_ON("btnVibrationsOn"),
	BTN_VIBRATIONS_OFF("btnVibrationsOff"),
	LABEL_AGAINST_TIME("labelAgainstTime"),
	LABEL_ASSAULT("labelAssault"),
	LABEL_INFORMATION("labelInformation"),
	LABEL_LOAD_PHOTO_FROM("labelLoadPhotoFrom"),
	LABEL_OPTIONS("labelOptions"),
	PUNCHING_BAG("punchingBag");

	private String region;

	private TexturesMenu(String region) {
		this(region, 1, 1, 0.0f);
	}

	private TexturesMenu(String region, int frames, int startFrame, float frameDelay) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	/**
	 * Throws NullPointerException if the menu map is null, and returns null if the region is
	 * missing from the atlas.
	 */
	public TextureRegion getTextureRegion() {
		return Assets.menuTextures.get(region);
	}

}
