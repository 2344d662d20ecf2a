/*
 * Lists the game sound files, with a count for numbered variants, and looks up loaded sounds in
 * the shared map of the asset registry.
 */
package com.zalribex.boxingface.enumeration;

import com.badlogic.gdx.audio.Sound;
import com.zalribex.boxingface.data.Assets;

public enum SoundsGame {

	BELL("bell.mp3", 1),
	BELL_LONG("bellLong.mp3", 1),
	COUNT_DOWN("countDown.mp3", 1),
	HIT("hit%d.mp3", 14);

	private String name;
	private int numSounds;

	private SoundsGame(String name, int numSounds) {
		this.name = name;
		this.numSounds = numSounds;
	}

	public String getName() {
		return name;
	}

	/**
	 * Substitutes the index for %d, so HIT with 3 gives "hit3.mp3"; names without %d come back
	 * unchanged.
	 */
	public String getName(int index) {
		return getName().replace("%d", "" + index);
	}

	public int getNumSounds() {
		return numSounds;
	}

	public Sound getSound() {
		return Assets.gameSounds.get(getName());
	}

}
