/*
 * Lets the user position a chosen photo before play: the photo is decoded from bytes, shown under
 * a mask, a dotted face outline and the bars, and can be dragged and pinch-scaled. loadPhotoBytes,
 * called by reset, stores the bytes and the photo actor in static fields that outlive any one
 * scene object. The OK button hands those same bytes to the game scene, and the back button or
 * back key returns to the menu. getFrameBufferTexture is a static helper that copies part of the
 * screen into a texture.
 */
package com.zalribex.boxingface.scenes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.zalribex.boxingface.core.Scene;
import com.zalribex.boxingface.core.actors.Button;
import com.zalribex.boxingface.core.actors.Image;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.enumeration.TexturesAdjustPhoto;
import com.zalribex.boxingface.enumeration.TexturesCommon;
import com.zalribex.boxingface.utils.Constants;

import java.nio.ByteBuffer;

public class AdjustPhotoScene extends Scene {
	private Image bgNavBar, tabBar;	
	private Group wrapperPhoto;
	
	/**
	 * Static, so the outline and the last photo outlive this scene object and can be reached
	 * through the class.
	 */
	public static Image dottedLines;
	public static Image photo;
	/**
	 * Encoded bytes of the last loaded photo, set by loadPhotoBytes and passed unchanged to the
	 * game scene when OK is pressed.
	 */
	public static byte[] photoBytes;
	
	Button.ClickListener btnBackListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			getGame().openMenuScene();
		}
	};
	
	Button.ClickListener btnOkListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			getGame().showLoading(true);
			getGame().openGameScene(photoBytes);
		}
	};
	
	public AdjustPhotoScene(Game game) {
		super(game);
	}
	
	@Override
	public void init () {
		super.init();
		
		Assets.loadAdjustPhotoAssets();
		
		// Added to the stage first so the photo it holds is drawn beneath the mask, outline and
		// bars added after it, since stage actors draw in the order they were added.
		wrapperPhoto = new Group();			
		stage.addActor(wrapperPhoto);
		
		tabBar = new Image(TexturesCommon.BG_BOTTOM_BAR.getTextureRegion());
		
		Image mask = new Image(TexturesAdjustPhoto.MASK.getTextureRegion());
		mask.setPositionY((SCREEN_HEIGHT + tabBar.getHeight())/2);
		mask.setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
		stage.addActor(mask);
		
		dottedLines = new Image(TexturesAdjustPhoto.FACE_DOTTED_LINES.getTextureRegion());
		dottedLines.setPositionX(SCREEN_WIDTH / 2);
		dottedLines.setPositionY(0.7f*mask.getPositionY());
		stage.addActor(dottedLines);
		
		bgNavBar = new Image(TexturesCommon.BG_NAV_BAR.getTextureRegion());
		bgNavBar.setWidth(SCREEN_WIDTH);
		bgNavBar.setPositionY(SCREEN_HEIGHT - bgNavBar.getHeight()/2);
		stage.addActor(bgNavBar);
		
		Image logo = new Image(TexturesCommon.LOGO_NAV_BAR.getTextureRegion());			
		logo.setPositionX(SCREEN_WIDTH / 2);
		logo.setPositionY(bgNavBar.getPositionY());
		stage.addActor(logo);
		
		Button btnOk = new Button(TexturesAdjustPhoto.BTN_OK.getTextureRegion(), null);
		btnOk.setPosition(
			SCREEN_WIDTH - btnOk.getWidth()*0.7f, 
			bgNavBar.getPositionY()
		);
		btnOk.setListener(btnOkListener);
		stage.addActor(btnOk);
		
		Button btnBack = new Button(TexturesCommon.BTN_BACK.getTextureRegion(), null);
		btnBack.setPosition(btnBack.getWidth()*0.7f, bgNavBar.getPositionY());
		btnBack.setListener(btnBackListener);
		stage.addActor(btnBack);
		
		tabBar.setWidth(SCREEN_WIDTH);
		stage.addActor(tabBar);
		
		Image labelAdjustPhoto = new Image(TexturesAdjustPhoto.LABEL_ADJUST_PHOTO.getTextureRegion());
		labelAdjustPhoto.setPositionX(SCREEN_WIDTH / 2);
		labelAdjustPhoto.setPositionY(tabBar.getPositionY());
		stage.addActor(labelAdjustPhoto);
	}
	
	/**
	 * Base reset runs before the new photo is loaded; photoBytes must be non-null because its
	 * length is read when decoding.
	 */
	public void reset(byte[] photoBytes) {
		super.reset();
		loadPhotoBytes(photoBytes);
	}
		
	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public boolean touchDragged (int x, int y, int pointer) {
		boolean res = super.touchDragged(x, y, pointer);
		// The photo moves only while the touch is between the bottom bar and the nav bar, so drags
		// over the bars do not pan it.
		if (y > tabBar.getHeight() && y < SCREEN_HEIGHT - bgNavBar.getHeight()) {
			// Each axis is clamped to the range from screen size minus scaled photo size up to 0,
			// so the photo keeps covering the screen: screen width 480 and photo width 600 at
			// scale 1 allow X from -120 to 0, and a photo smaller than the screen is pinned at 0.
			// Height uses the X scale because setScale keeps both equal; offset comes from the
			// base scene's drag handling.
			int newX = (int) Math.min(0, Math.max(SCREEN_WIDTH - photo.getWidth() * photo.getScaleX(), photo.getPositionX() - offset.x));
			int newY = (int) Math.min(0, Math.max(SCREEN_HEIGHT - photo.getHeight() * photo.getScaleX(), photo.getPositionY() + offset.y));
			photo.setX(newX);
			photo.setY(newY);
		}
		return res;
	}
	
	@Override 
	public void pinchIn (float factor) {
		// Multiplies the current scale by the pinch factor and clamps it between MIN_PHOTO_SCALE
		// and MAX_PHOTO_SCALE; pinchOut uses the same formula, so only the factor decides the
		// direction.
		photo.setScale(Math.max(Constants.MIN_PHOTO_SCALE, Math.min(Constants.MAX_PHOTO_SCALE, photo.getScaleX() * factor)));
	}
	
	@Override 
	public void pinchOut (float factor) {
		photo.setScale(Math.max(Constants.MIN_PHOTO_SCALE, Math.min(Constants.MAX_PHOTO_SCALE, photo.getScaleX() * factor)));
	}
	
	@Override
	public void backPressed() {
		getGame().openMenuScene();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		Assets.disposeAdjustPhotoAssets();
		// Frees the photo texture only while the photo is still a child of this scene's group,
		// meaning this object created it.
		if (photo != null && photo.getParent() == wrapperPhoto) photo.region.getTexture().dispose();
	}
			
	/**
	 * Decodes the encoded bytes into a new texture, swaps it in as the only photo actor, and
	 * centers it at its natural size with scale reset to 1, discarding any earlier drag or pinch.
	 */
	public void loadPhotoBytes(byte[] photoBytes) {
		AdjustPhotoScene.photoBytes = photoBytes;
		
		Pixmap srcPixmap = new Pixmap(photoBytes, 0, photoBytes.length);		
		Texture texture = new Texture(srcPixmap);	
		// Only one photo actor is kept; the previous one is detached before the new one is added,
		// and its texture is disposed when this scene made it (one left by an earlier activity
		// belongs to a GL context that is gone).
		if (photo != null && photo.getParent() == wrapperPhoto) photo.region.getTexture().dispose();
		// Detaches it from whichever group holds it, which can belong to an earlier scene object
		// because photo is static.
		if (photo != null) photo.getParent().removeActor(photo);
		photo = new Image(texture);
		wrapperPhoto.addActor(photo);	
		photo.setPositionX((SCREEN_WIDTH - photo.getWidth()) / 2);
		photo.setPositionY((SCREEN_HEIGHT - photo.getHeight()) / 2);		
		photo.setScale(1);
		
		// The pixmap is only needed to build the texture, so it is freed here.
		srcPixmap.dispose();
	}

	/**
	 * Copies the w by h screen area whose lower-left corner is at x, y into a new texture and
	 * returns a region of that size. The pixmap is rounded up to powers of two, so 300 by 200
	 * gives 512 by 256 and the region covers only the first w by h texels. The caller owns the
	 * returned texture and must dispose it.
	 */
	public static TextureRegion getFrameBufferTexture (int x, int y, int w, int h) {
		int potW = MathUtils.nextPowerOfTwo(w);
		int potH = MathUtils.nextPowerOfTwo(h);
		Pixmap pixmap = new Pixmap(potW, potH, Pixmap.Format.RGBA8888);		
		ByteBuffer pixels = pixmap.getPixels();					
		Gdx.gl.glReadPixels(x, y, w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, pixels);		
		Texture texture = new Texture(pixmap);
		// negative height flips the region vertically
		TextureRegion textureRegion = new TextureRegion(texture, 0, h, w, -h); 		
		pixmap.dispose();
		
		return textureRegion;
	}
}
