/*
 * Static registry that loads and releases the libGDX textures, fonts and sounds for each part of
 * the app: common, menu, gallery, adjust photo and game. Each loadX method reads that part's atlas
 * through a resolution-aware resolver. It then fills a map keyed by the region names of the
 * matching enum, and those enums read the map back through their getTextureRegion methods. A part
 * must be loaded before any enum lookup into its map. Its disposeX method releases the resources
 * and nulls the map, so lookups fail until the part is loaded again. All state is public and
 * static, shared by the whole app.
 */
package com.zalribex.boxingface.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver;
import com.badlogic.gdx.assets.loaders.resolvers.ResolutionFileResolver.Resolution;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.zalribex.boxingface.enumeration.SoundsGame;
import com.zalribex.boxingface.enumeration.TexturesAdjustPhoto;
import com.zalribex.boxingface.enumeration.TexturesCommon;
import com.zalribex.boxingface.enumeration.TexturesGallery;
import com.zalribex.boxingface.enumeration.TexturesGame;
import com.zalribex.boxingface.enumeration.TexturesMenu;

import java.util.HashMap;
import java.util.Map;

public class Assets {

	// Resolutions
	public static Resolution[] resolutions = {
			new Resolution(480, 762, "drawable-hdpi"),
			new Resolution(720, 1134, "drawable-xhdpi"),
			new Resolution(768, 1134, "drawable-xhdpi"),
			new Resolution(800, 1232, "drawable-xhdpi"),
			new Resolution(1080, 1920, "drawable-xxhdpi") };

	/**
	 * Rewrites a path such as data/common/common.atlas to a per-resolution subfolder like
	 * data/common/drawable-xhdpi/common.atlas, and falls back to the plain path when that file
	 * does not exist.
	 */
	public static ResolutionFileResolver resolver = new ResolutionFileResolver(new InternalFileHandleResolver(), resolutions);

	/** Texture Atlas */
	public static TextureAtlas commonAtlas, menuAtlas, galleryAtlas, adjustPhotoAtlas, gameAtlas;

	/** Texture Map */
	public static Map<String, TextureRegion> commonTextures, menuTextures, galleryTextures, adjustPhotoTextures, gameTextures;

	/** Fonts & Sounds */
	public static BitmapFont fontGalleryCont, fontGalleryScore;
	/**
	 * Keyed by sound file name rather than enum constant, e.g. "bell.mp3" or "hit7.mp3".
	 */
	public static Map<String, Sound> gameSounds;

	/**
	 * The caller owns the returned texture and must dispose it; it is not tracked in any map here.
	 */
	public static Texture loadTexture(String file) {
		return new Texture(resolver.resolve(file));
	}

	public static void loadCommonAssets() {

		commonAtlas = new TextureAtlas(resolver.resolve("data/common/common.atlas"));

		commonTextures = new HashMap<String, TextureRegion>();
		// findRegion returns null for a name missing from the atlas, so map values may be null;
		// the dispose methods check for this.
		for (TexturesCommon text : TexturesCommon.values())
			commonTextures.put(text.getRegion(), commonAtlas.findRegion(text.getRegion()));

	}

	public static void disposeCommonAssets() {

		// Disposing before loading, or twice in a row, is a no-op because the map is null.
		if (commonTextures == null)
			return;
		// Region textures are the atlas page textures, released here and then through the atlas
		// itself.
		for (TextureRegion text : commonTextures.values())
			if (text != null && text.getTexture() != null)
				text.getTexture().dispose();
		commonTextures = null;
		commonAtlas.dispose();
		commonAtlas = null;

	}

	public static void loadMenuAssets() {

		menuAtlas = new TextureAtlas(resolver.resolve("data/menu/menu.atlas"));

		menuTextures = new HashMap<String, TextureRegion>();
		for (TexturesMenu text : TexturesMenu.values())
			menuTextures.put(text.getRegion(), menuAtlas.findRegion(text.getRegion()));

	}

	public static void disposeMenuAssets() {

		if (menuTextures == null)
			return;
		for (TextureRegion text : menuTextures.values())
			if (text != null && text.getTexture() != null)
				text.getTexture().dispose();
		menuTextures = null;
		menuAtlas.dispose();
		menuAtlas = null;

	}

	public static void loadGalleryAssets() {

		galleryAtlas = new TextureAtlas(resolver.resolve("data/gallery/gallery.atlas"));

		galleryTextures = new HashMap<String, TextureRegion>();
		for (TexturesGallery textures : TexturesGallery.values())
			galleryTextures.put(textures.getRegion(), galleryAtlas.findRegion(textures.getRegion()));

		// Flip is false and integer positioning is true; both fonts live only while the gallery is
		// loaded.
		fontGalleryCont = new BitmapFont(resolver.resolve("data/font/fontGalleryCont.fnt"),
				resolver.resolve("data/font/fontGalleryCont.png"), false, true);
		fontGalleryScore = new BitmapFont(resolver.resolve("data/font/fontGalleryScore.fnt"),
				resolver.resolve("data/font/fontGalleryScore.png"), false, true);

	}

	public static void disposeGalleryAssets() {

		if (galleryTextures == null)
			return;
		for (TextureRegion text : galleryTextures.values())
			if (text != null && text.getTexture() != null)
				text.getTexture().dispose();
		galleryTextures = null;
		galleryAtlas.dispose();
		galleryAtlas = null;
		fontGalleryCont.dispose();
		fontGalleryScore.dispose();

	}

	public static void loadAdjustPhotoAssets() {

		adjustPhotoAtlas = new TextureAtlas(resolver.resolve("data/adjustPhoto/adjustPhoto.atlas"));

		adjustPhotoTextures = new HashMap<String, TextureRegion>();
		for (TexturesAdjustPhoto textures : TexturesAdjustPhoto.values())
			adjustPhotoTextures.put(textures.getRegion(), adjustPhotoAtlas.findRegion(textures.getRegion()));

	}

	public static void disposeAdjustPhotoAssets() {

		if (adjustPhotoTextures == null)
			return;
		for (TextureRegion text : adjustPhotoTextures.values())
			if (text != null && text.getTexture() != null)
				text.getTexture().dispose();
		adjustPhotoTextures = null;
		adjustPhotoAtlas.dispose();
		adjustPhotoAtlas = null;

	}

	public static void loadGameAssets() {

		gameAtlas = new TextureAtlas(resolver.resolve("data/game/game.atlas"));

		gameTextures = new HashMap<String, TextureRegion>();
		for (TexturesGame textures : TexturesGame.values())
			gameTextures.put(textures.getRegion(), gameAtlas.findRegion(textures.getRegion()));

		gameSounds = new HashMap<String, Sound>();
		Sound sound;

		// Expands each entry into numbered files: HIT with 14 yields hit1.mp3 through hit14.mp3,
		// while BELL with 1 yields bell.mp3 unchanged, since its name has no %d.
		for (SoundsGame s : SoundsGame.values())
			for (int i = 1; i <= s.getNumSounds(); i++) {
				sound = Gdx.audio.newSound(resolver.resolve("data/audio/sounds/" + s.getName(i)));
				gameSounds.put(s.getName(i), sound);
			}

	}

	public static void disposeGameAssets() {

		if (gameTextures == null)
			return;
		for (TextureRegion text : gameTextures.values())
			if (text != null && text.getTexture() != null)
				text.getTexture().dispose();
		gameTextures = null;
		gameAtlas.dispose();
		gameAtlas = null;

		// Sounds are only released if the game textures were loaded, because of the early return
		// above.
		for (Sound sound : gameSounds.values())
			sound.dispose();
		gameSounds.clear();
		gameSounds = null;

	}

}
