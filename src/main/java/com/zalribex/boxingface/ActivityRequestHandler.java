package com.zalribex.boxingface;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.badlogic.gdx.graphics.Pixmap;
import com.zalribex.boxingface.handler.IActivityRequestHandler;
import com.zalribex.boxingface.utils.Constants;

/**
 * Forwards requests from the game to the Android activity as Handler messages; the what codes
 * (Constants.MESSAGE_*) must match the switch in the handler that AndroidGame installs.
 */
public class ActivityRequestHandler implements IActivityRequestHandler {

	private static ActivityRequestHandler singleton;
	private Handler handler;

	public static Pixmap pixmap;

	private ActivityRequestHandler() {
	}

	/**
	 * Lazy and unsynchronized, so the first call and setHandler should happen on one thread before
	 * any request is sent.
	 */
	public static ActivityRequestHandler getInstance() {
		if (singleton == null)
			singleton = new ActivityRequestHandler();
		return singleton;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public Handler getHandler() {
		return handler;
	}

	@Override
	public void openAlbum() {
		Message msg = new Message();
		msg.what = Constants.MESSAGE_OPEN_GALLERY;
		// Throws NullPointerException if setHandler has not been called yet.
		handler.sendMessage(msg);
	}

	@Override
	public void openCamera() {
		Message msg = new Message();
		msg.what = Constants.MESSAGE_OPEN_CAMERA;
		handler.sendMessage(msg);
	}

	@Override
	public void savePhoto(Pixmap pixmap, String name) {
		Message msg = new Message();
		Bundle params = new Bundle();
		msg.setData(params);
		params.putString(Constants.PARAM_PHOTO_NAME, name);
		// The Pixmap travels through this static field rather than the Bundle; the activity reads
		// it for MESSAGE_SAVE_PIXMAP and then sets it back to null.
		ActivityRequestHandler.pixmap = pixmap;
		msg.what = Constants.MESSAGE_SAVE_PIXMAP;
		handler.sendMessage(msg);
	}
	
	@Override
	public void deletePhoto(String photo) {
		Message msg = new Message();
		Bundle params = new Bundle();
		params.putString(Constants.PARAM_PHOTO_NAME, photo);
		msg.setData(params);
		msg.what = Constants.MESSAGE_DELETE_PHOTO;
		handler.sendMessage(msg);
	}

	@Override
	public void sharePhoto(String photo, int score) {
		Message msg = new Message();
		Bundle params = new Bundle();
		params.putString(Constants.PARAM_PHOTO_NAME, photo);
		msg.setData(params);
		msg.what = Constants.MESSAGE_SHARE_PHOTO;
		msg.arg1 = score;
		handler.sendMessage(msg);
	}
	
	@Override
	public void showBanner(boolean show) {
		Message msg = new Message();
		msg.what = Constants.MESSAGE_SHOW_BANNER;
		// The receiver only checks arg1 == 1, so 1 means show and 0 means hide.
		msg.arg1 = show? 1 : 0;
		handler.sendMessage(msg);
	}

	@Override
	public void showLoading(boolean show) {
		Message msg = new Message();
		msg.what = Constants.MESSAGE_SHOW_LOADING;
		msg.arg1 = show? 1 : 0;
		handler.sendMessage(msg);
	}
}
