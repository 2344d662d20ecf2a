/*
 * Declares the requests the game sends to its host: open the camera or album, show or hide the
 * banner and loading indicator, and save, delete or share photos by name.
 */
package com.zalribex.boxingface.handler;

import com.badlogic.gdx.graphics.Pixmap;

public interface IActivityRequestHandler {
	void openCamera ();
	void openAlbum ();
	void showBanner(boolean show);
	void showLoading(boolean show);
	
	void savePhoto(Pixmap pixmap, String photoName);
	
	void deletePhoto(String photoName);
	void sharePhoto(String photoName, int score);
}
