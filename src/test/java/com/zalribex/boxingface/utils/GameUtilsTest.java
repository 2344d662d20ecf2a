/*
 * Checks GameUtils' digit padding, photo file naming and random range.
 */
package com.zalribex.boxingface.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The counters' digits, the saved photo's name and the random spread of hits. */
public class GameUtilsTest {

	@Test
	public void intToStringPadsWithZerosAndKeepsTheLastDigits() {
		assertEquals("0042", GameUtils.intToString(42, 4));
		// 12345 in two digits keeps the last two, 45, while 42 in four digits is padded to 0042.
		assertEquals("45", GameUtils.intToString(12345, 2));
	}

	@Test
	public void fileNameEndsWithTheScoreThatTheGalleryReads() {
		String name = GameUtils.generateFileName(350);

		// The name is IMG_, eight digits, an underscore, six digits, another underscore, the
		// score, then .jpg.
		assertTrue(name, name.matches("IMG_\\d{8}_\\d{6}_350\\.jpg"));
	}

	@Test
	public void nextRandStaysFromMinUpToMax() {
		// init comes before nextRand, whose results must fall in [0.5, 1.5).
		GameUtils.init();
		for (int i = 0; i < 1000; i++) {
			float value = GameUtils.nextRand(0.5f, 1.5f);
			assertTrue(String.valueOf(value), value >= 0.5f && value < 1.5f);
		}
	}
}
