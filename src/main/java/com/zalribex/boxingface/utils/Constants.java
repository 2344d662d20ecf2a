/*
 * Shared values for the game: screen size, hit and time tuning, storage names, Android request
 * codes and message keys.
 */
package com.zalribex.boxingface.utils;

import com.badlogic.gdx.Gdx;

public class Constants {

	//CONSTANTES
	public static final int SCREEN_WIDTH = Gdx.graphics.getWidth();
	/**
	 * Both sizes are read once, when the class is first initialized. Constants must not load
	 * before libGDX has set Gdx.graphics, and later resizes never update them.
	 */
	public static final int SCREEN_HEIGHT = Gdx.graphics.getHeight(); 
	
	public static final int NUMBER_OF_HITS = 10;
	public static final float TIME_BETWEEN_HITS = 0.4f;
	public static final int TIME_LIMIT = 10;
	
	public static final String LOG_TAG = "BoxingFace";
	public static final boolean DEBUG_MODE = false;
	
	/**
	 * Name of the libGDX Preferences store that GameState reads and writes.
	 */
	public static final String GAME_STATE_FILE = "gamestate.bf";
	
	public static final float WOUND_SCALE = 0.8f;
	public static final float MIN_PHOTO_SCALE = 1.f;
	public static final float MAX_PHOTO_SCALE = 2.f;
	
	public static final String PARAM_PHOTO_NAME = "photoName";
	/**
	 * These are Android activity request codes. The message keys below reuse the values 1000 and
	 * 2000, so the two sets can only be told apart by context.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE = 1000;	
	public static final int REQUEST_CODE_CAPTURE_IMAGE_ACTIVITY = 2000;	
	public static final int MEDIA_TYPE_IMAGE = 1;	
	
	//MESSAGE KEYS
	public static final int MESSAGE_OPEN_GALLERY = 1000;
	public static final int MESSAGE_OPEN_CAMERA = 2000;
	public static final int MESSAGE_GET_PHOTO_FILES = 3000;
	public static final int MESSAGE_SAVE_PIXMAP = 4000;
	public static final int MESSAGE_DELETE_PHOTO = 5000;
	public static final int MESSAGE_SHARE_PHOTO = 6000;
	public static final int MESSAGE_SHOW_BANNER = 7000;
	public static final int MESSAGE_SHOW_LOADING = 8000;
}
