/*
 * Names every region in the game atlas and resolves it through the registry's game map. It also
 * offers lookups built from strings: digit sprites in two colours and random wound or hit sprites.
 * Each of these lookups forms a region name and scans the constants for an exact match, so any
 * change to these names must keep the digit and number suffixes intact.
 */
package com.zalribex.boxingface.enumeration;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.utils.GameUtils;

public enum TexturesGame {

	BG_BANNER("bgBanner"),
	BG_SCORE("bgScore"),
	BG_FINAL_SCORE("bgFinalScore"),
	BG_TUTORIAL("bgTutorial"),
	BTN_HOME("btnHome"),
	BTN_NEW_FACE("btnNewFace"),
	BTN_RESTART_PUNCH("btnRestartPunch"),
	BTN_SHARE("btnShare"),
	BTN_START("btnStart"),
	COUNT_DOWN_1("countDown1"),
	COUNT_DOWN_2("countDown2"),
	COUNT_DOWN_3("countDown3"),
	COUNT_DOWN_PUNCH("countDownPunch"),
	GREEN_NUMBER_0("greenNumber0"),
	GREEN_NUMBER_1("greenNumber1"),
	GREEN_NUMBER_2("greenNumber2"),
	GREEN_NUMBER_3("greenNumber3"),
	GREEN_NUMBER_4("greenNumber4"),
	GREEN_NUMBER_5("greenNumber5"),
	GREEN_NUMBER_6("greenNumber6"),
	GREEN_NUMBER_7("greenNumber7"),
	GREEN_NUMBER_8("greenNumber8"),
	GREEN_NUMBER_9("greenNumber9"),
	HIT_1("hit1"),
	HIT_2("hit2"),
	HIT_3("hit3"),
	ICON_CHRONO("iconChrono"),
	ICON_GLOVES("iconGloves"),
	LABEL_ADVERTISING_HERE("labelAdvertisingHere"),
	SLOT_NUMBER("slotNumber"),
	TUTORIAL_1("tutorial1"),
	TUTORIAL_2("tutorial2"),
	WOUND1("wound1"),
	WOUND2("wound2"),
	WOUND3("wound3"),
	WOUND4("wound4"),
	WOUND5("wound5"),
	WOUND6("wound6"),
	WOUND7("wound7"),
	WOUND8("wound8"),
	YELLOW_NUMBER_0("yellowNumber0"),
	YELLOW_NUMBER_1("yellowNumber1"),
	YELLOW_NUMBER_2("yellowNumber2"),
	YELLOW_NUMBER_3("yellowNumber3"),
	YELLOW_NUMBER_4("yellowNumber4"),
	YELLOW_NUMBER_5("yellowNumber5"),
	YELLOW_NUMBER_6("yellowNumber6"),
	YELLOW_NUMBER_7("yellowNumber7"),
	YELLOW_NUMBER_8("yellowNumber8"),
	YELLOW_NUMBER_9("yellowNumber9");

	private String region;

	private TexturesGame(String region) {
		this.region = region;
	}

	public String getRegion() {
		return region;
	}

	public TextureRegion getTextureRegion() {
		return Assets.gameTextures.get(region);
	}

	/**
	 * Builds the name from the character itself, so '7' maps to "yellowNumber7"; a non-digit
	 * character matches nothing and yields null.
	 */
	public static TextureRegion getYellowNumber(char digit) {

		TextureRegion res = null;

		for (TexturesGame tex : TexturesGame.values())
			if (tex.getRegion().equals("yellowNumber" + digit)) {

				res = tex.getTextureRegion();
				break;

			}

		return res;

	}

	/**
	 * Same lookup as the yellow digits, using the greenNumber0 to greenNumber9 regions.
	 */
	public static TextureRegion getGreenNumber(char digit) {

		TextureRegion res = null;

		for (TexturesGame tex : TexturesGame.values())
			if (tex.getRegion().equals("greenNumber" + digit)) {

				res = tex.getTextureRegion();
				break;

			}

		return res;

	}

	/**
	 * Linear scan over all constants; returns null when no region name matches.
	 */
	public static TexturesGame findByRegion(String region) {

		TexturesGame res = null;

		for (TexturesGame tex : TexturesGame.values())
			if (tex.getRegion().equals(region)) {

				res = tex;
				break;

			}

		return res;

	}

	/**
	 * Shifts the zero-based draw by one to match the names wound1 to wound8, so a draw of 0 picks
	 * wound1.
	 */
	public static TextureRegion getWound() {

		int i = GameUtils.rand.nextInt(8);
		TexturesGame aux = TexturesGame.findByRegion("wound" + (i + 1));

		return (aux != null) ? aux.getTextureRegion() : null;

	}

	/**
	 * The draw is shifted by one to pick among hit1, hit2 and hit3.
	 */
	public static TextureRegion getHit() {

		int i = (GameUtils.rand.nextInt(3)) + 1;
		TexturesGame aux = TexturesGame.findByRegion("hit" + i);

		return (aux != null) ? aux.getTextureRegion() : null;

	}

}
