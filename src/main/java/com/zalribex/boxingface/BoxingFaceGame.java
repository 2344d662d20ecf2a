/*
 * Runs the libGDX game: it owns the shared SpriteBatch and font, builds each of its four scenes
 * lazily on first use, switches between them and sends all input to the current Scene. Platform
 * work goes through two handlers supplied by the host activity. IActivityRequestHandler takes
 * fire-and-forget requests such as picking, saving or sharing photos and toggling the banner.
 * ISynchronousHandler answers calls that return data, such as the photo file list. Every wrapper
 * does nothing or returns null when its handler is null. Startup photo bytes, if given, make
 * create open the adjust-photo scene instead of the menu.
 */
package com.zalribex.boxingface;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.FPSLogger;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.zalribex.boxingface.core.Scene;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.handler.IActivityRequestHandler;
import com.zalribex.boxingface.handler.ISynchronousHandler;
import com.zalribex.boxingface.scenes.AdjustPhotoScene;
import com.zalribex.boxingface.scenes.GalleryScene;
import com.zalribex.boxingface.scenes.GameScene;
import com.zalribex.boxingface.scenes.MenuScene;
import com.zalribex.boxingface.utils.Constants;
import com.zalribex.boxingface.utils.GameState;
import com.zalribex.boxingface.utils.GameUtils;

import java.io.File;
import java.util.List;

public class BoxingFaceGame extends Game implements InputProcessor  {

	public SpriteBatch batch;
	public BitmapFont fpsFont;
	public FPSLogger fps;

	private MenuScene menuScene;
	private GameScene gameScene;
	private GalleryScene galleryScene;
	private AdjustPhotoScene adjustPhotoScene;
	private IActivityRequestHandler requestHandler;
	private ISynchronousHandler synchronousHandler;
	/**
	 * Held only until create, which passes the bytes to the adjust scene and then nulls this
	 * field.
	 */
	private byte[] photoBytes;

	public BoxingFaceGame(IActivityRequestHandler requestHandler, ISynchronousHandler synchronousHandler, byte[] photoBytes) {
		this.requestHandler = requestHandler;
		this.synchronousHandler = synchronousHandler;
		this.photoBytes = photoBytes;
		GameUtils.init();
	}

	@Override
	public void create() {
		Gdx.app.setLogLevel(Application.LOG_NONE);
		Gdx.graphics.setVSync(true);
		batch = new SpriteBatch();
		fpsFont = new BitmapFont();
		fps = new FPSLogger();
		// Saved state and common assets are loaded before the first scene is opened below.
		GameState.load();
		Assets.loadCommonAssets();

		if (photoBytes == null) {
			openMenuScene(true);
		} else {
			openAdjustPhotoScene(photoBytes);
			photoBytes = null;
		}
		
		// The game is its own input processor and forwards events to the current Scene. Catching
		// the back key hands it to the scenes instead of letting the system close the activity.
		Gdx.input.setInputProcessor(this);
		Gdx.input.setCatchBackKey(true);
		
		Gdx.graphics.getGL20().glViewport(0, 0, Constants.SCREEN_WIDTH, Constants.SCREEN_HEIGHT);
	}

	public void pause() {
		getScreen().pause();
		super.pause();
	}

	public void resume() {
		super.resume();
		getScreen().resume();
	}

	@Override
	public void dispose() {
		// Disposes every scene that was ever created, current or not, then the batch and font;
		// scenes that were never built are skipped.
		super.dispose();

		Assets.disposeCommonAssets();

		if (menuScene != null) {
			menuScene.dispose();
		}

		if (galleryScene != null) {
			galleryScene.dispose();
		}

		if (gameScene != null) {
			gameScene.dispose();
		}

		if (adjustPhotoScene != null) {
			adjustPhotoScene.dispose();
		}

		batch.dispose();
		fpsFont.dispose();
	}

	@Override
	public boolean keyDown(int keycode) {
		return getScreen().keyDown(keycode);
	}

	@Override
	public boolean keyUp(int keycode) {
		return getScreen().keyUp(keycode);
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return getScreen().touchDown(x, y, pointer, button);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		return getScreen().touchUp(x, y, pointer, button);
	}

	@Override
	public boolean touchDragged(int x, int y, int pointer) {
		return getScreen().touchDragged(x, y, pointer);
	}

	@Override
	public boolean mouseMoved(int x, int y) {
		return getScreen().mouseMoved(x, y);
	}

	@Override
	public boolean scrolled(int amount) {
		return false;
	}
	
	/**
	 * Input forwarding and pause/resume rely on the current screen being a Scene, and this cast
	 * fails for any other screen.
	 */
	public Scene getScreen() {
		return (Scene) super.getScreen();
	}
	
	/**
	 * The first call builds and initialises the scene and later calls reuse it, so its state
	 * persists between visits unless reset. The other scene getters follow the same pattern.
	 */
	public MenuScene getMenuScene() {
		if (menuScene == null) {
			menuScene = new MenuScene(this);
			menuScene.init();
		}
		return menuScene;
	}

	public void openMenuScene() {
		openMenuScene(false);
	}
	
	/**
	 * The banner is hidden first. Passing true calls the menu's reset before it is shown; passing
	 * false shows it as it was left.
	 */
	public void openMenuScene(boolean reset) {
		showBanner(false);
		if (reset) {
			getMenuScene().reset();
		}
		this.setScreen(getMenuScene());
	}
	
	public GalleryScene getGalleryScene() {
		if (galleryScene == null) {
			galleryScene = new GalleryScene(this);
			galleryScene.init();
		}
		return galleryScene;
	}
	
	public void openGalleryScene() {
		showBanner(false);
		getGalleryScene().reset();
		// galleryScene is non-null here because getGalleryScene created it just above.
		this.setScreen(galleryScene);
	}
	
	public AdjustPhotoScene getAdjustPhotoScene() {
		if (adjustPhotoScene == null) {
			adjustPhotoScene = new AdjustPhotoScene(this);
			adjustPhotoScene.init();
		}
		return adjustPhotoScene;
	}
	
	/**
	 * Null bytes reopen the scene with whatever photo it already holds instead of resetting it.
	 */
	public void openAdjustPhotoScene(byte[] photoBytes) {
		showBanner(false);
		if (photoBytes != null) {
			getAdjustPhotoScene().reset(photoBytes);
		}
		this.setScreen(getAdjustPhotoScene());
	}
	
	public GameScene getGameScene() {
		if (gameScene == null) {
			gameScene = new GameScene(this);
			gameScene.init();
		}
		return gameScene;
	}
	
	/**
	 * Unlike the other open methods, this one leaves the banner as it is.
	 */
	public void openGameScene(byte[] photoBytes) {
		if (photoBytes != null) {
			getGameScene().reset(photoBytes);
		}
		this.setScreen(getGameScene());
	}
	
	public void openAlbum() {
		if (requestHandler != null) {
			requestHandler.openAlbum();
		}
	}
	
	public void openCamera() {
		if (requestHandler != null) {
			requestHandler.openCamera();
		}
	}
	
	/**
	 * Returns null when no synchronous handler was supplied, so callers must handle that case.
	 */
	public List<File> getPhotoFiles() {
		List<File> res = null;
		if (synchronousHandler != null) {
			res = synchronousHandler.getPhotoFiles();
		}
		return res;
	}
	
	public byte[] getPhotoBytes(String name, float width) {
		byte[] res = null;
		if (synchronousHandler != null) {
			res = synchronousHandler.getPhotoBytes(name, width);
		}
		return res;
	}

	public void savePhoto(Pixmap pixmap, String name) {
		if (requestHandler != null) {
			requestHandler.savePhoto(pixmap, name);
		}
	}
	
	public void deletePhoto(String photo) {
		if (requestHandler != null) {
			requestHandler.deletePhoto(photo);
		}
	}
	
	public void sharePhoto(String photo, int score) {
		if (requestHandler != null) {
			requestHandler.sharePhoto(photo, score);
		}
	}

	public void showBanner(boolean show) {
		if (requestHandler != null) {
			requestHandler.showBanner(show);
		}
	}

	public void showLoading(boolean show) {
		if (requestHandler != null) {
			requestHandler.showLoading(show);
		}		
	}
}
