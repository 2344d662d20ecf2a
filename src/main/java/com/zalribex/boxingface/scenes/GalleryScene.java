/*
 * Browses saved photos one at a time: reset fetches the file list from the game, and loadPhoto
 * reads each file's bytes through the game, fits them to the frame width and shows them centered.
 * Prev, next and delete move photoIndex and call updatePhoto, which reloads the image, the n/total
 * counter and the score parsed from the file name. Tapping the invisible frame toggles full
 * screen, which hides the layout group and stretches the photo; the back key leaves full screen
 * before returning to the menu. Share and delete pass the current file name to the game.
 */
package com.zalribex.boxingface.scenes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Align;
import com.zalribex.boxingface.core.Scene;
import com.zalribex.boxingface.core.actors.Button;
import com.zalribex.boxingface.core.actors.Image;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.enumeration.TexturesCommon;
import com.zalribex.boxingface.enumeration.TexturesGallery;

import java.io.File;
import java.util.List;

public class GalleryScene extends Scene {
	private List<File> photoFiles;
	/**
	 * Index into photoFiles of the shown photo, kept inside the list after a delete.
	 */
	private int photoIndex;
	/**
	 * Shown in the counter and used as the bound for next; equals the list size, or 20 when the
	 * game returns no list.
	 */
	private int numPhotos;
	/**
	 * Width every loaded photo is scaled to, taken from the frame image.
	 */
	private int photoWidth;	
	/**
	 * Fitted size of the current photo, restored when leaving full screen; zero until a photo
	 * loads.
	 */
	private Vector2 photoSize;
	private boolean fullScreen = false;
	
	private Group wrapperLayout;
	/**
	 * photo is a Button with no region at first; loadPhoto sets and replaces its region.
	 */
	private Button photo, framePhoto;
	private Image iconScore;	
	private Label labelScore, labelCont;
		
	Button.ClickListener btnBackListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			openMenu();
		}
	};
	
	Button.ClickListener btnPrevListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			prevPhoto();
		}
	};
	
	Button.ClickListener btnNextListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			nextPhoto();
		}
	};	
	
	Button.ClickListener btnFullScreenListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			setFullScreen(!fullScreen);
		}
	};
	
	Button.ClickListener btnDeleteListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			// Does nothing when there is no list or no file at the current index.
			if (photoFiles != null && photoIndex >= 0 && photoIndex < photoFiles.size()) {
				getGame().deletePhoto(photoFiles.get(photoIndex).getName());
				// The game is asked to delete the file by name first, then the entry is dropped
				// from the list and the count lowered to match.
				photoFiles.remove(photoIndex);
				numPhotos -= 1;
				
				// Clears and frees the deleted image before loading the next one; if the list is
				// now empty the photo stays blank.
				if (photo.getRegion() != null) photo.getRegion().getTexture().dispose();
				photo.setRegion(null);
				
				// The index moves back only when the deleted photo was the last one: with 3 photos
				// at index 2 it becomes 1, and deleting the only photo leaves index 0 with an
				// empty list, so loadPhoto shows nothing and the counter reads 0/0.
				if (photoIndex >= photoFiles.size()) 
					photoIndex = Math.max(0, photoIndex - 1);
				
				updatePhoto();
			}
		}
	};
	
	Button.ClickListener btnShareListener = new Button.ClickListener() {
		@Override
		public void click(Button button){
			if (photoFiles != null && photoIndex >= 0 && photoIndex < photoFiles.size()) {
				String photoName = photoFiles.get(photoIndex).getName();
				// The score sent with the share is parsed from the file name, and is 0 if the name
				// has no score part.
				getGame().sharePhoto(photoName, getScore(photoName));
			}
		}
	};
	
	public GalleryScene(Game game) {
		super(game);
	}
	
	@Override
	public void init () {
		super.init();
		
		Assets.loadGalleryAssets();
		
		Image bgTabBar = new Image(TexturesCommon.BG_BOTTOM_BAR.getTextureRegion());
		Image bgNavBar = new Image(TexturesCommon.BG_NAV_BAR.getTextureRegion());
				
		photo = new Button();
		photo.setPosition(
			(SCREEN_WIDTH - photo.getWidth()) / 2,
			(SCREEN_HEIGHT - photo.getHeight()) / 2
		);
		stage.addActor(photo);
		
		wrapperLayout = new Group();
		stage.addActor(wrapperLayout);
		
		Image bgGallery = new Image(TexturesGallery.BG_GALLERY.getTextureRegion());
		bgGallery.setWidth(SCREEN_WIDTH);
		bgGallery.setHeight(SCREEN_HEIGHT - bgTabBar.getHeight() - bgNavBar.getHeight());
		bgGallery.setY(bgTabBar.getHeight());
		wrapperLayout.addActor(bgGallery);
		
		framePhoto = new Button(TexturesGallery.FRAME_PHOTO_GALLERY.getTextureRegion(), null);
		// Fully transparent in both states, so the frame is invisible yet still takes taps that
		// toggle full screen; being on the stage rather than in wrapperLayout, it stays tappable
		// while the layout is hidden.
		framePhoto.setColor(new Color(1, 1, 1, 0));
		framePhoto.setPressedColor(new Color(1, 1, 1, 0));
		framePhoto.setListener(btnFullScreenListener);
		// All photos are fitted to this width in loadPhoto.
		photoWidth = (int)framePhoto.getWidth();
		framePhoto.setPosition(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
		stage.addActor(framePhoto);
		
		iconScore = new Image(TexturesGallery.ICON_SCORE.getTextureRegion());
		iconScore.setPositionX(SCREEN_WIDTH / 2);
		iconScore.setPositionY(
			framePhoto.getPositionY() + framePhoto.getHeight()/2 - iconScore.getHeight()*1.2f
		);
		wrapperLayout.addActor(iconScore);
				
		Label.LabelStyle labelScoreStyle = new Label.LabelStyle(Assets.fontGalleryScore, new Color(1, 1, 1, 1));
		labelScore = new Label("0", labelScoreStyle);
		labelScore.setWidth(iconScore.getWidth());
		labelScore.setX((SCREEN_WIDTH - labelScore.getWidth()) / 2);
		labelScore.setY(iconScore.getY() + iconScore.getHeight()*0.3f);
		labelScore.setAlignment(Align.center);
		wrapperLayout.addActor(labelScore);
		
		Button btnPrev = new Button(TexturesGallery.BTN_PREV.getTextureRegion(), null);
		btnPrev.setPositionX(SCREEN_WIDTH * 0.3f);
		btnPrev.setPositionY(bgTabBar.getHeight() + btnPrev.getHeight());
		btnPrev.setListener(btnPrevListener);
		wrapperLayout.addActor(btnPrev);
		
		Button btnNext = new Button(TexturesGallery.BTN_NEXT.getTextureRegion(), null);
		btnNext.setPositionX(SCREEN_WIDTH - btnPrev.getPositionX());
		btnNext.setPositionY(btnPrev.getPositionY());
		btnNext.setListener(btnNextListener);
		wrapperLayout.addActor(btnNext);
		
		Image iconPhotosCont = new Image(TexturesGallery.ICON_PHOTOS_CONT.getTextureRegion());
		iconPhotosCont.setPositionX(btnPrev.getPositionX() + btnNext.getWidth());
		iconPhotosCont.setPositionY(btnPrev.getPositionY());
		wrapperLayout.addActor(iconPhotosCont);
		
		Label.LabelStyle labelContStyle = new Label.LabelStyle(Assets.fontGalleryCont, new Color(1, 1, 1, 1));
		labelCont = new Label("0/0", labelContStyle);
		labelCont.setWidth(btnNext.getPositionX() - btnPrev.getPositionX() - btnNext.getWidth());
		labelCont.setX((SCREEN_WIDTH - labelCont.getWidth()) / 2);
		labelCont.setY(iconPhotosCont.getY() * 0.98f);
		labelCont.setAlignment(Align.center);
		updateLabelCont();
		wrapperLayout.addActor(labelCont);
		
		bgNavBar.setWidth(SCREEN_WIDTH);
		bgNavBar.setPositionY(SCREEN_HEIGHT - bgNavBar.getHeight()/2);
		wrapperLayout.addActor(bgNavBar);
		
		Image logo = new Image(TexturesCommon.LOGO_NAV_BAR.getTextureRegion());			
		logo.setPositionX(SCREEN_WIDTH / 2);
		logo.setPositionY(bgNavBar.getPositionY());
		wrapperLayout.addActor(logo);
		
		Button btnBack = new Button(TexturesCommon.BTN_BACK.getTextureRegion(), null);
		btnBack.setPosition(btnBack.getWidth()*0.7f, bgNavBar.getPositionY());
		btnBack.setListener(btnBackListener);
		wrapperLayout.addActor(btnBack);
		
		bgTabBar.setWidth(SCREEN_WIDTH);
		wrapperLayout.addActor(bgTabBar);
		
		Button btnDelete = new Button(TexturesGallery.BTN_DELETE.getTextureRegion(), null);
		btnDelete.setPositionX(SCREEN_WIDTH / 2 - btnDelete.getWidth() * 0.7f);
		btnDelete.setPositionY(bgTabBar.getPositionY());
		btnDelete.setListener(btnDeleteListener);
		wrapperLayout.addActor(btnDelete);
		
		Button btnShare = new Button(TexturesGallery.BTN_SHARE.getTextureRegion(), null);
		btnShare.setPositionX(SCREEN_WIDTH / 2 + btnShare.getWidth() * 0.7f);
		btnShare.setPositionY(bgTabBar.getPositionY());
		btnShare.setListener(btnShareListener);
		wrapperLayout.addActor(btnShare);
				
		photoSize = new Vector2();
	}
	
	@Override
	public void reset () {
		super.reset();
		
		photoIndex = 0;
				
		// With a null list numPhotos becomes 20, while loadPhoto and updateScore check photoFiles
		// and so show no image and no score.
		photoFiles = getGame().getPhotoFiles();
		
		if (photoFiles != null) 
			numPhotos = photoFiles.size();
		else 
			numPhotos = 20;
		
		updateScore();		
		loadPhoto(photoIndex);
		updateLabelCont();
		// Always starts outside full screen, after loadPhoto has set photoSize.
		setFullScreen(false);	
	}
	
	@Override
	public void backPressed() {
		// Back first leaves full screen and exits to the menu only from the normal view.
		if (fullScreen) setFullScreen(false);
		else openMenu();
	}
	
	@Override
	public void dispose() {
		super.dispose();
		Assets.disposeGalleryAssets();
	}
	
	public void openMenu() {
		getGame().openMenuScene();
	}
	
	/**
	 * Reads the file's bytes through the game, passing the screen width, decodes them into a
	 * texture and fits it to photoWidth keeping the aspect ratio: a frame 400 wide and an 800 by
	 * 600 image give scale 0.5 and 400 by 300. A null list or an index outside it leaves the photo
	 * as it is.
	 */
	public void loadPhoto(int index) {
		if (photoFiles != null && index >= 0 && index < photoFiles.size()) {
			File file = photoFiles.get(index);			
			byte[] bytes = getGame().getPhotoBytes(file.getAbsolutePath(), SCREEN_WIDTH);
			
			Pixmap pixmap = new Pixmap(bytes, 0, bytes.length);				
			Texture texture = new Texture(pixmap);
			pixmap.dispose();
			// The texture of the photo shown before is freed as this one replaces it.
			if (photo.getRegion() != null) photo.getRegion().getTexture().dispose();
			photo.setRegion(new TextureRegion(texture));					
			float scale = photoWidth / (float)texture.getWidth();
			photoSize = new Vector2(texture.getWidth() * scale, texture.getHeight() * scale);
			photo.setWidth(photoSize.x);
			photo.setHeight(photoSize.y);
			photo.setPosition((SCREEN_WIDTH - photo.getWidth()) / 2, (SCREEN_HEIGHT - photo.getHeight()) / 2);
			
			int score = getScore(file.getName());
			setScore(score);
		}
	}
	
	public void nextPhoto() {
		// Bounded by numPhotos, not by the list size.
		if (photoIndex < numPhotos - 1) {
			photoIndex += 1;	
			updatePhoto();
		}
	}
	
	public void prevPhoto() {
		if (photoIndex > 0) {
			photoIndex -= 1;
			updatePhoto();
		}
	}
	
	public void updatePhoto () {
		loadPhoto(photoIndex);
		updateLabelCont();
		updateScore();
	}
	
	/**
	 * With photos the counter is one-based, so index 0 of 5 reads 1/5; with none it shows the raw
	 * index, which is 0 after a delete, giving 0/0.
	 */
	public void updateLabelCont() {
		int cont;
		if (numPhotos > 0) cont = photoIndex + 1;
		else cont = photoIndex;		
		labelCont.setText(cont + "/" + numPhotos);
	}
	
	public void updateScore () {
		if (photoFiles != null && photoIndex >= 0 && photoIndex < photoFiles.size()) {
			File file = photoFiles.get(photoIndex);
			int score = getScore(file.getName());
			setScore(score);
		} 
		else {
			setScore(0);
		}
	}
	
	/**
	 * A score of zero or less hides both the icon and the label instead of showing 0.
	 */
	public void setScore(int score) {
		if (score > 0) {
			labelScore.setText(score + "");
			iconScore.setVisible(true);
			labelScore.setVisible(true);
		}
		else {
			iconScore.setVisible(false);
			labelScore.setVisible(false);
		}
	}
	
	/**
	 * For example "a_b_c_37.jpg" gives parts a, b, c and 37 and a score of 37; any other part
	 * count gives 0, and a non-numeric fourth part makes parseInt throw NumberFormatException.
	 * split takes a regular expression, so the dot in ".jpg" matches any character.
	 */
	public int getScore(String photoName) {
		int score = 0;
		
		// the score is the fourth underscore-separated part of the file name
		String[] parts = photoName.split(".jpg")[0].split("_");
		if (parts.length == 4) {
			score = Integer.parseInt(parts[3]);
		}
		return score;
	}
	
	/**
	 * Full screen hides wrapperLayout and stretches the photo to the whole screen, ignoring its
	 * aspect ratio; leaving it restores photoSize. Either way the photo is recentered.
	 */
	private void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		
		if (fullScreen) {
			wrapperLayout.setVisible(false);
			photo.setWidth(SCREEN_WIDTH);
			photo.setHeight(SCREEN_HEIGHT);
		} 
		else {
			wrapperLayout.setVisible(true);
			photo.setWidth(photoSize.x);
			photo.setHeight(photoSize.y);
		}
		photo.setPosition((SCREEN_WIDTH - photo.getWidth()) / 2, (SCREEN_HEIGHT - photo.getHeight()) / 2);
	}
}
