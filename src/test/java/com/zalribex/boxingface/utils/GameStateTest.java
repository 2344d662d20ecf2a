/*
 * Checks that GameState's sound and vibration switches persist. The setters store them, load
 * restores them into the public fields, and AudioUtils.vibrate obeys the vibration switch.
 */
package com.zalribex.boxingface.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Vibrator;

import com.zalribex.boxingface.AndroidGame;
import com.zalribex.boxingface.GameStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sound and vibration switches: saved, loaded at the next start, and obeyed. */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

	@Test
	public void storedSwitchesComeBackAtLoadAndVibrationOffDoesNotVibrate() {
		// Starts the game so that the application and its Vibrator exist.
		AndroidGame activity = GameStarter.start();
		GameState.setSoundEnabled(false);
		GameState.setVibrationEnabled(false);
		// A new start begins from the defaults.
		GameState.isSoundEnabled = true;
		GameState.isVibrationEnabled = true;

		// load must overwrite the true defaults with the stored false values.
		GameState.load();

		assertFalse(GameState.isSoundEnabled);
		assertFalse(GameState.isVibrationEnabled);
		Vibrator vibrator = activity.getSystemService(Vibrator.class);
		// With vibration off, vibrate must leave the Vibrator idle.
		AudioUtils.vibrate();
		assertFalse(shadowOf(vibrator).isVibrating());

		// Switching vibration back on makes the next vibrate start the Vibrator.
		GameState.setVibrationEnabled(true);
		AudioUtils.vibrate();
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
