/*
 * Checks FaceZone's hit counters, TexturesGame's lookups into Assets.gameTextures and SoundsGame's
 * file names, with no Android runtime. The texture map is filled with empty regions keyed by each
 * enum's region name, so lookups can be compared by identity. GameUtils.init is called before the
 * lookups run.
 */
package com.zalribex.boxingface.enumeration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.utils.GameUtils;

import org.junit.Test;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

/** The lookups that the game scene rests on: hit zones, atlas regions by name and sound files. */
public class EnumerationsTest {

	@Test
	public void eachZoneCountsItsOwnHitsAndTheLeastHitZoneSetsTheMinimum() {
		// Enum constants are shared across tests, so the counts are reset first.
		FaceZone.reset();
		assertEquals(0, FaceZone.minHitCont());

		for (FaceZone zone : FaceZone.values()) {
			// The zone with ordinal n gets n + 1 hits, so the first zone holds the minimum, 1.
			for (int i = 0; i <= zone.ordinal(); i++) {
				zone.incCont();
			}
		}
		for (FaceZone zone : FaceZone.values()) {
			assertEquals(zone.name(), zone.ordinal() + 1, zone.getCont());
		}
		assertEquals(1, FaceZone.minHitCont());

		FaceZone.reset();
		for (FaceZone zone : FaceZone.values()) {
			assertEquals(zone.name(), 0, zone.getCont());
		}
	}

	@Test
	public void digitsWoundsAndHitsAreFoundByTheirRegionNames() {
		Assets.gameTextures = new HashMap<String, TextureRegion>();
		for (TexturesGame texture : TexturesGame.values()) {
			Assets.gameTextures.put(texture.getRegion(), new TextureRegion());
		}
		GameUtils.init();

		// '7' must resolve to yellowNumber7 and '0' to greenNumber0, while a non-digit such as '-'
		// gives null.
		assertSame(Assets.gameTextures.get("yellowNumber7"), TexturesGame.getYellowNumber('7'));
		assertSame(Assets.gameTextures.get("greenNumber0"), TexturesGame.getGreenNumber('0'));
		assertNull(TexturesGame.getYellowNumber('-'));

		// Random draws must stay within wound1..wound8 and reach all eight; likewise within
		// hit1..hit3.
		assertEquals(8, drawn("wound", 8, TexturesGame::getWound));
		assertEquals(3, drawn("hit", 3, TexturesGame::getHit));
	}

	/** How many of the regions prefix1..prefixN the random lookup reaches; it must reach no other. */
	private static int drawn(String prefix, int count, Supplier<TextureRegion> lookup) {
		Set<TextureRegion> expected = new HashSet<TextureRegion>();
		for (int i = 1; i <= count; i++) {
			expected.add(Assets.gameTextures.get(prefix + i));
		}
		Set<TextureRegion> seen = new HashSet<TextureRegion>();
		// 500 draws give each region many chances to appear, and any region never drawn lowers the
		// count returned.
		for (int i = 0; i < 500; i++) {
			TextureRegion region = lookup.get();
			assertTrue(expected.contains(region));
			seen.add(region);
		}
		return seen.size();
	}

	@Test
	public void soundNamesTakeTheirIndex() {
		// The index is appended to the base name before .mp3, but BELL at 1 is plain bell.mp3.
		assertEquals("hit14.mp3", SoundsGame.HIT.getName(14));
		assertEquals("bell.mp3", SoundsGame.BELL.getName(1));
	}
}
