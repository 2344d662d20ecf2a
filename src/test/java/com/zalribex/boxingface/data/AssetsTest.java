/*
 * Reads each atlas, font, sound and image that the enums and screens name, mostly through
 * Assets.resolver, and fails on the first one absent. Atlases are parsed as TextureAtlasData from
 * the pack file alone. Their page images are checked to exist, and regions are compared by name
 * without loading any texture. A second test decodes the gallery background's page with ImageIO
 * and samples the alpha of two pixels.
 */
package com.zalribex.boxingface.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;
import com.zalribex.boxingface.GameStarter;
import com.zalribex.boxingface.enumeration.SoundsGame;
import com.zalribex.boxingface.enumeration.TexturesAdjustPhoto;
import com.zalribex.boxingface.enumeration.TexturesCommon;
import com.zalribex.boxingface.enumeration.TexturesGallery;
import com.zalribex.boxingface.enumeration.TexturesGame;
import com.zalribex.boxingface.enumeration.TexturesMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import javax.imageio.ImageIO;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.stream.Stream;

/** Every file that the screens load is there, read through Assets.resolver as the game reads it. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	@Test
	public void everyAtlasRegionFontSoundAndImageThatTheGameLoadsIsThere() {
		// Starting the activity brings up the libGDX backend, which Assets.resolver and Gdx.files
		// need in order to find files.
		GameStarter.start();

		assertAtlasHolds("data/common/common.atlas", Arrays.stream(TexturesCommon.values()).map(TexturesCommon::getRegion));
		assertAtlasHolds("data/menu/menu.atlas", Arrays.stream(TexturesMenu.values()).map(TexturesMenu::getRegion));
		assertAtlasHolds("data/gallery/gallery.atlas", Arrays.stream(TexturesGallery.values()).map(TexturesGallery::getRegion));
		assertAtlasHolds("data/adjustPhoto/adjustPhoto.atlas",
				Arrays.stream(TexturesAdjustPhoto.values()).map(TexturesAdjustPhoto::getRegion));
		assertAtlasHolds("data/game/game.atlas", Arrays.stream(TexturesGame.values()).map(TexturesGame::getRegion));

		// Each bitmap font is a .fnt description plus its .png page with the same base name.
		for (String font : new String[] { "fontGalleryCont", "fontGalleryScore" }) {
			assertExists(Assets.resolver.resolve("data/font/" + font + ".fnt"));
			assertExists(Assets.resolver.resolve("data/font/" + font + ".png"));
		}
		for (SoundsGame sound : SoundsGame.values()) {
			// Sound indexes run from 1 to getNumSounds inclusive, and each is named through
			// getName; for example, HIT at 14 gives hit14.mp3.
			for (int i = 1; i <= sound.getNumSounds(); i++) {
				assertExists(Assets.resolver.resolve("data/audio/sounds/" + sound.getName(i)));
			}
		}
		// Five caricature images, numbered 1 to 5.
		for (int i = 1; i <= 5; i++) {
			assertExists(Assets.resolver.resolve("data/game/caricature" + i + ".png"));
		}
		// mockFace.png is read through Gdx.files.internal directly rather than the resolver.
		assertExists(Gdx.files.internal("data/mockFace.png"));
	}

	@Test
	public void galleryBackgroundLeavesTheMiddleClearForThePhoto() throws Exception {
		GameStarter.start();
		for (TextureAtlasData.Region region : readAtlas("data/gallery/gallery.atlas").getRegions()) {
			if (region.name.equals(TexturesGallery.BG_GALLERY.getRegion())) {
				InputStream in = region.page.textureFile.read();
				BufferedImage page = ImageIO.read(in);
				in.close();
				// >>> 24 keeps the alpha byte of the ARGB value. The region's top-left corner must
				// be fully opaque (0xff), and its centre fully transparent (0).
				assertEquals(0xff, page.getRGB(region.left, region.top) >>> 24);
				assertEquals(0, page.getRGB(region.left + region.width / 2, region.top + region.height / 2) >>> 24);
				// Returns after the first matching region; leaving the loop means the region is
				// missing.
				return;
			}
		}
		throw new AssertionError("gallery.atlas lacks " + TexturesGallery.BG_GALLERY.getRegion());
	}

	private static TextureAtlasData readAtlas(String atlas) {
		FileHandle packFile = Assets.resolver.resolve(atlas);
		// The pack file's folder serves as the image directory, and false leaves y unflipped.
		return new TextureAtlasData(packFile, packFile.parent(), false);
	}

	private static void assertAtlasHolds(String atlas, Stream<String> regions) {
		TextureAtlasData data = readAtlas(atlas);
		Set<String> names = new HashSet<String>();
		for (TextureAtlasData.Region region : data.getRegions()) {
			names.add(region.name);
		}
		// Each page's image must exist, since the pack file only names it.
		for (TextureAtlasData.Page page : data.getPages()) {
			assertExists(page.textureFile);
		}
		// Each expected region name must be among the atlas's regions; extra regions in the atlas
		// are allowed.
		regions.forEach(region -> assertTrue(atlas + " lacks " + region, names.contains(region)));
	}

	private static void assertExists(FileHandle file) {
		assertTrue(file.path() + " is missing", file.exists());
	}
}
