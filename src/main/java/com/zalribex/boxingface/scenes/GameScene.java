/*
 * Runs the punching round on a photo taken from AdjustPhotoScene. init builds the actors once, and
 * reset loads the photo and sets the counters for the current GameMode; the StartLayer's start
 * button then leads through a 3-2-1 countdown to startPunching. In ASALTO mode each touch release
 * deforms the face and spends one of a fixed number of hits, while in CONTRA_RELOJ mode render
 * counts the clock down and turns accelerometer shakes into scored hits. The flags gameStarted,
 * gameIsRunning and gameIsOver gate input between these phases, and each hit blocks further hits
 * until its marker animation finishes. init must run before reset, since reset uses the widgets
 * and tutorial images it creates.
 */
package com.zalribex.boxingface.scenes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.AlphaAction;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.zalribex.boxingface.core.Scene;
import com.zalribex.boxingface.core.actors.Button;
import com.zalribex.boxingface.core.actors.Button.ClickListener;
import com.zalribex.boxingface.core.actors.Image;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.enumeration.SoundsGame;
import com.zalribex.boxingface.enumeration.TexturesCommon;
import com.zalribex.boxingface.enumeration.TexturesGame;
import com.zalribex.boxingface.sprites.DeformableImage;
import com.zalribex.boxingface.utils.AudioUtils;
import com.zalribex.boxingface.utils.Constants;
import com.zalribex.boxingface.utils.GameUtils;
import com.zalribex.boxingface.utils.GameUtils.GameMode;

import java.util.ArrayList;
import java.util.List;

public class GameScene extends Scene{

	/**
	 * The deformable face built from the photo bytes, recreated by each loadPhotoBytes that finds
	 * an adjusted photo; newHit, prepareGameOver and savePhoto read it and need it non-null.
	 */
	private DeformableImage photo;
	/**
	 * wrapperPhoto holds the face and the short-lived hit markers, so markers draw over the face
	 * but under the score widgets; wrapperTabBar groups the bottom buttons so showTabBar can hide
	 * them together.
	 */
	private Group wrapperPhoto, wrapperTabBar;
	/**
	 * Added to the stage after the counters and before the banner, so the start layer covers the
	 * face and counters while the banner and tab bar stay above it.
	 */
	private Group wrapperStartLayer;
	private String photoName;
	private StartLayer startLayer;
	
	// Punches count
	private Image iconGloves;
	private Image slotNumber1, slotNumber2;
	private Image digit1, digit2;
	/**
	 * Hits left in ASALTO mode, shown in the green digit1 and digit2; newHit lowers it by one per
	 * accepted hit.
	 */
	private int numHits;
	/**
	 * Set by startPunching and cleared at game over; render ticks the clock and reads the
	 * accelerometer only while it is true.
	 */
	private boolean gameStarted;
	/**
	 * gameIsRunning decides whether hits are accepted and is cleared during each hit animation;
	 * gameIsOver stays true from prepareGameOver until the next reset and makes render wait to
	 * save the photo.
	 */
	private boolean gameIsRunning, gameIsOver;
	
	// Score
	private Image iconChrono;
	private Image slotNumber3, slotNumber4, slotNumber5, slotNumber6;
	private Image digit3, digit4, digit5, digit6;	
	/**
	 * Points in CONTRA_RELOJ mode, ten per unit of hit strength, shown as four yellow digits and
	 * used for the saved file name and for sharing.
	 */
	private int score;
	
	// Caricatures
	private Texture textureCaricature1, textureCaricature2, textureCaricature3,
				textureCaricature4, textureCaricature5;
	/**
	 * Holds the five caricature textures so prepareGameOver can pick one at random and dispose can
	 * free them all.
	 */
	private Texture[] arrayTexturesCaricatures;
	
	// Countdown
	Group countDown;
	
	// Time
	private float time;
	
	// Tutorial
	private Image tutorial1, tutorial2;
	
	// Shake
	private static final long KEEP_DATA_POINTS_FOR = 1500L;

	/**
	 * A shake needs at least this many positive and this many negative swings on one axis within
	 * the kept window.
	 */
	private static final long MINIMUM_EACH_DIRECTION = 2L;

	/**
	 * Minimum gap in milliseconds between shake checks; samples in between are only recorded.
	 */
	private static final int SHAKE_CHECK_THRESHOLD = 150;

	/**
	 * Per-sample change below which a negative swing is counted on an axis.
	 */
	private static final float NEGATIVE_COUNTER_THRESHHOLD = -2f;

	/**
	 * Per-sample change above which a positive swing is counted on an axis.
	 */
	private static final float POSITIVE_COUNTER_THRESHHOLD = 2f;

	/**
	 * Time of the last detected shake in milliseconds; zero means none yet, which lets the first
	 * sample through the gate in processAccelerometer.
	 */
	private long lastShake = 0;

	/**
	 * Previous accelerometer readings; all are set back to zero after a shake, so the next sample
	 * only reseeds them and records no data point.
	 */
	private float last_x = 0, last_y = 0, last_z = 0;

	/**
	 * Time of the last checkForShake call, used to space checks by SHAKE_CHECK_THRESHOLD.
	 */
	private long lastUpdate;

	/**
	 * Changes between consecutive readings, appended in time order with the oldest first, which
	 * lets checkForShake trim expired entries from the head.
	 */
	private List<DataPoint> dataPoints = new ArrayList<DataPoint>();
	
	public GameScene(Game game) {
		super(game);
	}
	
	@Override
	public void init() {
		super.init();
		
		// Loads the game assets before the TexturesGame regions below are read.
		Assets.loadGameAssets();
		
		wrapperPhoto = new Group();
		// Actors draw in the order they are added, so the face group added first sits under every
		// other layer.
		stage.addActor(wrapperPhoto);		
		
		// The banner is positioned now so the score box can hang below it, but it joins the stage
		// later so it draws over the start layer.
		Image bgBanner = new Image(TexturesGame.BG_BANNER.getTextureRegion());
		bgBanner.setWidth(SCREEN_WIDTH);
		bgBanner.setY(SCREEN_HEIGHT - bgBanner.getHeight());		
		
		Image bgScore = new Image(TexturesGame.BG_SCORE.getTextureRegion());
		bgScore.setPositionX(SCREEN_WIDTH / 2);
		bgScore.setY(bgBanner.getY() - bgScore.getHeight());
		
		stage.addActor(bgScore);
			iconGloves = new Image(TexturesGame.ICON_GLOVES.getTextureRegion());		
			iconGloves.setX(bgScore.getX() + iconGloves.getWidth() * 0.7f);
			iconGloves.setPositionY(bgScore.getPositionY() - bgScore.getHeight() * 0.1f);
			stage.addActor(iconGloves);
		
			slotNumber1 = new Image(TexturesGame.SLOT_NUMBER.getTextureRegion());
			slotNumber1.setX(iconGloves.getX() + iconGloves.getWidth() * 1.2f);
			slotNumber1.setPositionY(iconGloves.getPositionY());
			stage.addActor(slotNumber1);
			
			slotNumber2 = new Image(TexturesGame.SLOT_NUMBER.getTextureRegion());
			slotNumber2.setX(slotNumber1.getX() + slotNumber1.getWidth() * 1.2f);
			slotNumber2.setPositionY(iconGloves.getPositionY());
			stage.addActor(slotNumber2);
			
			iconChrono = new Image(TexturesGame.ICON_CHRONO.getTextureRegion());
			iconChrono.setX(iconGloves.getX());
			iconChrono.setY(iconGloves.getY());
			stage.addActor(iconChrono);
			
			slotNumber5 = new Image(TexturesGame.SLOT_NUMBER.getTextureRegion());
			// The score slots are laid out around slotNumber5, which sits five and a half slot
			// widths right of slotNumber2; slotNumber6 follows it and slotNumber4 and slotNumber3
			// step leftwards, giving left-to-right order 3, 4, 5, 6.
			slotNumber5.setX(slotNumber2.getX() + slotNumber2.getWidth() * 5.5f);
			slotNumber5.setY(slotNumber1.getY());
			stage.addActor(slotNumber5);
			
			slotNumber6 = new Image(TexturesGame.SLOT_NUMBER.getTextureRegion());
			slotNumber6.setX(slotNumber5.getX() + slotNumber5.getWidth() * 1.2f);
			slotNumber6.setY(slotNumber1.getY());
			stage.addActor(slotNumber6);
			
			slotNumber4 = new Image(TexturesGame.SLOT_NUMBER.getTextureRegion());
			slotNumber4.setX(slotNumber5.getX() - slotNumber5.getWidth() * 1.2f);
			slotNumber4.setY(slotNumber1.getY());
			stage.addActor(slotNumber4);
			
			slotNumber3 = new Image(TexturesGame.SLOT_NUMBER.getTextureRegion());
			slotNumber3.setX(slotNumber4.getX() - slotNumber5.getWidth() * 1.2f);
			slotNumber3.setY(slotNumber1.getY());
			stage.addActor(slotNumber3);
		
			// Each digit image sits on its slot; digit1 and digit2 show hits or seconds in green,
			// and digit3 to digit6 show the score in yellow.
			digit1 = new Image(TexturesGame.GREEN_NUMBER_0.getTextureRegion());
			digit1.setPositionX(slotNumber1.getPositionX());
			digit1.setPositionY(slotNumber1.getPositionY());
			stage.addActor(digit1);
			digit2 = new Image(TexturesGame.GREEN_NUMBER_0.getTextureRegion());
			digit2.setPositionX(slotNumber2.getPositionX());
			digit2.setPositionY(slotNumber2.getPositionY());
			stage.addActor(digit2);
			
			digit3 = new Image(TexturesGame.YELLOW_NUMBER_0.getTextureRegion());
			digit3.setPositionX(slotNumber3.getPositionX());
			digit3.setPositionY(slotNumber3.getPositionY());
			stage.addActor(digit3);
			digit4 = new Image(TexturesGame.YELLOW_NUMBER_0.getTextureRegion());
			digit4.setPositionX(slotNumber4.getPositionX());
			digit4.setPositionY(slotNumber4.getPositionY());
			stage.addActor(digit4);
			digit5 = new Image(TexturesGame.YELLOW_NUMBER_0.getTextureRegion());
			digit5.setPositionX(slotNumber5.getPositionX());
			digit5.setPositionY(slotNumber5.getPositionY());
			stage.addActor(digit5);
			digit6 = new Image(TexturesGame.YELLOW_NUMBER_0.getTextureRegion());
			digit6.setPositionX(slotNumber6.getPositionX());
			digit6.setPositionY(slotNumber6.getPositionY());
			stage.addActor(digit6);
			
		wrapperStartLayer = new Group();
		stage.addActor(wrapperStartLayer);			
			// StartLayer.init also creates tutorial1 and tutorial2, which showTutorial needs; the
			// layer is attached to wrapperStartLayer by showTutorial, not here.
			startLayer = new StartLayer(this);
			startLayer.init();

		stage.addActor(bgBanner);		
			Image labelAdvertising = new Image(TexturesGame.LABEL_ADVERTISING_HERE.getTextureRegion());		
			labelAdvertising.setPositionX(SCREEN_WIDTH / 2);
			labelAdvertising.setPositionY(bgBanner.getPositionY());
			stage.addActor(labelAdvertising);		
		
			// The tab bar is added after the banner, so its buttons draw above it and all earlier
			// layers.
			wrapperTabBar = new Group();
			stage.addActor(wrapperTabBar);
			Image bgTabBar = new Image(TexturesCommon.BG_BOTTOM_BAR.getTextureRegion());
			bgTabBar.setWidth(SCREEN_WIDTH);
			wrapperTabBar.addActor(bgTabBar);
			
			Button btnHome = new Button(TexturesGame.BTN_HOME.getTextureRegion(), null);
			btnHome.setPositionX(SCREEN_WIDTH * 0.2f);
			btnHome.setPositionY(bgTabBar.getPositionY());
			btnHome.setListener(btnHomeListener);
			wrapperTabBar.addActor(btnHome);
			
			Button btnShare = new Button(TexturesGame.BTN_SHARE.getTextureRegion(), null);
			btnShare.setPositionX(SCREEN_WIDTH * 0.5f);
			btnShare.setPositionY(bgTabBar.getPositionY());
			btnShare.setListener(btnShareListener);
			wrapperTabBar.addActor(btnShare);
			
			Button btnRestart = new Button(TexturesGame.BTN_RESTART_PUNCH.getTextureRegion(), null);
			btnRestart.setPositionX(SCREEN_WIDTH * 0.8f);
			btnRestart.setPositionY(bgTabBar.getPositionY());
			btnRestart.setListener(btnRestartPunchListener);
			wrapperTabBar.addActor(btnRestart);
			
		// The countdown images are named by their number so countDown can find them with
		// findActor; the group joins the stage only in startCountDown, which puts it on top of
		// everything.
		countDown = new Group();
			Image countDown3 = new Image(TexturesGame.COUNT_DOWN_3.getTextureRegion());
			countDown3.setName("3");
			countDown3.setPosition(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
			countDown.addActor(countDown3);
			Image countDown2 = new Image(TexturesGame.COUNT_DOWN_2.getTextureRegion());
			countDown2.setName("2");
			countDown2.setPosition(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
			countDown.addActor(countDown2);
			Image countDown1 = new Image(TexturesGame.COUNT_DOWN_1.getTextureRegion());
			countDown1.setName("1");
			countDown1.setPosition(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
			countDown.addActor(countDown1);
			Image countDownPunch = new Image(TexturesGame.COUNT_DOWN_PUNCH.getTextureRegion());
			// Named 0 so the countdown chain reaches this punch image after 1.
			countDownPunch.setName("0");
			countDownPunch.setPosition(SCREEN_WIDTH / 2, SCREEN_HEIGHT / 2);
			countDown.addActor(countDownPunch);
		
		// The caricature textures are created directly here, so dispose frees them itself; linear
		// filtering smooths them when scaled.
		textureCaricature1 = new Texture(Assets.resolver.resolve("data/game/caricature1.png"));
		textureCaricature1.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureCaricature2 = new Texture(Assets.resolver.resolve("data/game/caricature2.png"));
		textureCaricature2.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureCaricature3 = new Texture(Assets.resolver.resolve("data/game/caricature3.png"));
		textureCaricature3.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureCaricature4 = new Texture(Assets.resolver.resolve("data/game/caricature4.png"));
		textureCaricature4.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		textureCaricature5 = new Texture(Assets.resolver.resolve("data/game/caricature5.png"));
		textureCaricature5.setFilter(TextureFilter.Linear, TextureFilter.Linear);
		
		arrayTexturesCaricatures = new Texture[] {textureCaricature1, textureCaricature2, textureCaricature3, 
				textureCaricature4, textureCaricature5};
	}
	
	/**
	 * Starts a new round with the given photo bytes, which must be non-null; the restart button
	 * calls it again with AdjustPhotoScene.photoBytes.
	 */
	public void reset(byte[] photoBytes) {		
		super.reset();
		
		// Clearing the name keeps the share button inert until this round's photo is saved.
		photoName = null;

		loadPhotoBytes(photoBytes);		
		
		// Show and set the UI components for each gamemode		
		if(GameMode.ASALTO.equals(GameUtils.gameMode)){
			// ASALTO shows the gloves and the hit count in the green digits; CONTRA_RELOJ shows
			// the chrono, the green digits as seconds left, and the yellow score.
			showScoreChrono(false);
			setNumberOfHits(Constants.NUMBER_OF_HITS);
			
		} else {
			showScoreChrono(true);
			setTime(Constants.TIME_LIMIT);	
		}
		
		// The tab bar stays hidden until gameOver, and render relies on that to decide when to
		// save.
		showTabBar(false);						
		setScore(0);

		gameStarted = false;
		gameIsOver = false;
		
		setGameIsRunning(false);
		
		// Stops a countdown left running from an earlier start, so its completion actions cannot
		// call startPunching in the new round.
		if (countDown != null){
			for (Actor act : countDown.getChildren()){
				act.clearActions();
			}
		}
		
		// Re-attaches the start layer and removes the countdown group, returning the scene to the
		// tutorial screen.
		showTutorial();	
		
		// Show banner
		getGame().showBanner(true);
	}
	
	@Override
	public void render(float delta) {
		super.render(delta);
		
		// The clock and the accelerometer are read only between the end of the countdown and game
		// over; in ASALTO mode hits come from touchUp instead.
		if (gameStarted){
			if (GameMode.CONTRA_RELOJ.equals(GameUtils.gameMode)){
				// Clamped at zero so the display never goes negative and the equality test below
				// can fire; for example, 0.01 left with a 0.016 frame becomes 0. prepareGameOver
				// clears gameStarted, so it runs once.
				time = Math.max(0f, time - delta);
				setTime(time);
				if (time == 0){
					prepareGameOver();
				}			
				
				// Read accelerometer
				processAccelerometer();
			}			
		}		
			
		// Game over waits until photo.capture is false while the tab bar is still hidden; since
		// gameOver shows the tab bar, the save happens once per round.
		if (gameIsOver){
			if (!photo.capture && !wrapperTabBar.isVisible()){							
				gameOver();
			}			
		}
	}

	@Override
	public void resume() {
		super.resume();
	}
	
	@Override
	public boolean touchDown(int x, int y, int pointer, int button) {
		return super.touchDown(x, y, pointer, button);
	}
	
	@Override
	public boolean touchDragged(int x, int y, int pointer) {		
		return super.touchDragged(x, y, pointer);
	}

	@Override
	public boolean touchUp(int x, int y, int pointer, int button) {
		
		// Touch positions become fractions of the screen, so x = 240 on a 480-wide screen gives
		// 0.5; they are passed as the deformation point with a fixed strength of 5, which scores
		// nothing in this mode.
		if (gameIsRunning && GameMode.ASALTO.equals(GameUtils.gameMode)){
			float shaderX = x / SCREEN_WIDTH;
			float shaderY = y / SCREEN_HEIGHT;
			newHit(new Vector2(shaderX, shaderY), 5);
			
		}
		
		return super.touchUp(x, y, pointer, button);
	}

	@Override
	public void backPressed() {
		getGame().openAdjustPhotoScene(null);
	}	
	
	@Override
	public void dispose() {
		// Frees the shared game assets and the five caricature textures created in init.
		super.dispose();
		
		Assets.disposeGameAssets();
		for (Texture texture : arrayTexturesCaricatures)
			texture.dispose();
	}
	
	/**
	 * Samples the accelerometer once per frame in CONTRA_RELOJ mode, records the change since the
	 * previous sample as a DataPoint, and runs checkForShake at most once every
	 * SHAKE_CHECK_THRESHOLD milliseconds.
	 */
	public void processAccelerometer() {
		
		long curTime = System.currentTimeMillis();
		// lastShake is in milliseconds, so comparing the gap with TIME_BETWEEN_HITS (0.4) lets any
		// sample at least 1 ms after the last shake through. After a shake the counters restart
		// from zero readings.
		if ((lastShake == 0) || (curTime - lastShake) >= Constants.TIME_BETWEEN_HITS) {
			float x = Gdx.input.getAccelerometerX();
			float y = Gdx.input.getAccelerometerY();
			float z = Gdx.input.getAccelerometerZ();
			// Record the acceleration data.
			if (last_x != 0 && last_y != 0 && last_z != 0
					&& (last_x != x || last_y != y || last_z != z)) {
						// A change is recorded only when the previous readings are all nonzero and
						// differ from the current ones; values are previous minus current, so a
						// reading going from 5 to 1 stores +4.
						DataPoint dp = new DataPoint(last_x - x, last_y - y, last_z - z, curTime);
						dataPoints.add(dp);
							
				if ((curTime - lastUpdate) > SHAKE_CHECK_THRESHOLD) {
						lastUpdate = curTime;
						checkForShake();
			}
			}
			// Every sample that passes the gate becomes the previous reading, including the
			// seeding sample after a shake.
			last_x = x;
			last_y = y;
			last_z = z;
		}
	}		

	/**
	 * The algorithm for detecting when a shake has been done. The actual work
	 * is done here.
	 * 
	 */
	public void checkForShake() {
		
		// Points older than 1500 ms are dropped from the front, which works because points are
		// appended in time order.
		long cutOffTime = System.currentTimeMillis() - KEEP_DATA_POINTS_FOR;

		// Clean array
		while (dataPoints.size() > 0 && dataPoints.get(0).atTimeMilliseconds < cutOffTime) {
			dataPoints.remove(0);
		}
		
		// Counters
		int x_pos = 0, x_neg = 0, x_dir = 0, 
			y_pos = 0, y_neg = 0, y_dir = 0,
			z_pos = 0, z_neg = 0, z_dir = 0;				

		// Count how many times the axis changes
		for (DataPoint dp : dataPoints) {

			// Each axis counts swings, not samples: a positive swing is counted only when the last
			// counted swing was not positive, and likewise for negative. So x changes of +3, +4,
			// -3, +3, -5 give x_pos 2 and x_neg 2, and values between -2 and 2 change nothing.
			if ((dp.x > POSITIVE_COUNTER_THRESHHOLD) && (x_dir < 1)) {
				x_pos++;
				x_dir = 1;
			}
			
			if ((dp.x < NEGATIVE_COUNTER_THRESHHOLD) && (x_dir > -1)) {
				x_neg++;
				x_dir = -1;
			}
			
			if ((dp.y > POSITIVE_COUNTER_THRESHHOLD) && (y_dir < 1)) {
				y_pos++;
				y_dir = 1;
			}
							
			if ((dp.y < NEGATIVE_COUNTER_THRESHHOLD) && (y_dir > -1)) {
				y_neg++;
				y_dir = -1;
			}
			
			if ((dp.z > POSITIVE_COUNTER_THRESHHOLD) && (z_dir < 1)) {
				z_pos++;
				z_dir = 1;
			}
					
			if ((dp.z < NEGATIVE_COUNTER_THRESHHOLD) && (z_dir > -1)) {
				z_neg++;
				z_dir = -1;
			}
		}

		// A shake is two or more swings each way on any one axis; the shake time, the previous
		// readings and the window are then reset before the hit is reported, so the next shake is
		// built from fresh samples.
		if (((x_pos >= MINIMUM_EACH_DIRECTION) && (x_neg >= MINIMUM_EACH_DIRECTION)) 
			|| ((y_pos >= MINIMUM_EACH_DIRECTION) && (y_neg >= MINIMUM_EACH_DIRECTION))
			|| ((z_pos >= MINIMUM_EACH_DIRECTION) && (z_neg >= MINIMUM_EACH_DIRECTION))) {
			
			lastShake = System.currentTimeMillis();
			last_x = 0; last_y = 0; last_z = 0;
			dataPoints.clear();		
			
			// Only the positive swing counts are passed on as the strength inputs.
			triggerShakeDetected(x_pos, y_pos, z_pos);
		}
	}
	
	/**
	 * Turns a shake into a hit in CONTRA_RELOJ mode: strength is the sum of the swings, and the
	 * multiplier grows by one for each axis with more than two. For example, x 3, y 1, z 0 gives 4
	 * times 2, so newHit adds 80 points.
	 */
	public void triggerShakeDetected(int x, int y, int z){
		if (GameMode.CONTRA_RELOJ.equals(GameUtils.gameMode)){
			int strength = (x + y + z);
			int multiplier = 1;
			if (x > MINIMUM_EACH_DIRECTION) multiplier++;
			if (y > MINIMUM_EACH_DIRECTION) multiplier++;
			if (z > MINIMUM_EACH_DIRECTION) multiplier++;

			newHit(strength * multiplier);
		}
	}
	
	/**
	 * One recorded change between consecutive readings on each axis, stamped with its sample time
	 * so checkForShake can expire it.
	 */
	private class DataPoint {
		
		public float x, y, z;
		public long atTimeMilliseconds;

		public DataPoint(float x, float y, float z, long atTimeMilliseconds) {
			this.x = x;
			this.y = y;
			this.z = z;
			this.atTimeMilliseconds = atTimeMilliseconds;
		}
		
	}
	
	// Methods
	public void loadPhotoBytes(final byte[] photoBytes) {	
		// The work runs synchronously through run() on the calling thread, so the new face exists
		// when reset continues.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				
				// Decodes the encoded image bytes; the source pixmap is freed at the end whether
				// or not a face is built.
				Pixmap srcPixmap = new Pixmap(photoBytes, 0, photoBytes.length);
				Image adjustedPhoto = AdjustPhotoScene.photo;
				// Without an adjusted photo no new face is made, and any earlier one stays in
				// place.
				if (adjustedPhoto != null) {
					
					// Builds a screen-sized copy of what was visible in the adjust scene by
					// mapping each destination pixel back through that photo's position and scale.
					Pixmap dstPixmap = new Pixmap((int) SCREEN_WIDTH, (int) SCREEN_HEIGHT, Format.RGBA8888);

					// jInit is the photo's scaled height minus the screen height plus its y
					// offset. For example, height 400 at scale 2 with y -100 on a 600-high screen
					// gives 100, so j runs from 100 to 699.
					int jInit = (int) (adjustedPhoto.getHeight() * adjustedPhoto.getScaleY() 
							- SCREEN_HEIGHT + adjustedPhoto.getY());
					int jEnd = jInit + (int) SCREEN_HEIGHT;
					
					for (int i = 0; i < Constants.SCREEN_WIDTH; i++) {
						for (int j = jInit; j < jEnd; j++) {								
							// Each pixel is unscaled back to source coordinates: with x offset 40
							// and scale 2, column 140 reads source column 50, and j 300 reads row
							// 150. Rows are written shifted by jInit so the output starts at row
							// 0.
							int x = (int) ((i - adjustedPhoto.getX()) / adjustedPhoto.getScaleX());
							int y = (int) (j / adjustedPhoto.getScaleY());
							int color = srcPixmap.getPixel(x, y);
							dstPixmap.drawPixel(i, j - jInit, color);
						}
					}
					
					// The texture and dstPixmap go to the new DeformableImage; dstPixmap is passed
					// to setOriginalPixmap below rather than disposed here.
					Texture texture = new Texture(dstPixmap);
					
					if (photo != null) {
						// Replaces any earlier photo actor so that a restart does not stack a
						// second face under the new one, and frees its texture and pixmap.
						photo.getParent().removeActor(photo);
						photo.region.getTexture().dispose();
						photo.getPixmap().dispose();
					}
					
					// The four bounds passed are derived from the dotted guide of the adjust
					// scene, at 1.1 times its x plus 0.9 of its width, and from 0.3 and 0.8 of the
					// screen height.
					photo = new DeformableImage(texture, AdjustPhotoScene.dottedLines.getX() * 1.1f, SCREEN_HEIGHT * 0.3f,
							AdjustPhotoScene.dottedLines.getX()*1.1f + AdjustPhotoScene.dottedLines.getWidth()*0.9f, 
							SCREEN_HEIGHT * 0.8f);
					wrapperPhoto.addActor(photo);
					
					photo.setOriginalPixmap(dstPixmap);
					
				}
				
				srcPixmap.dispose();
						
				// Hides the loading indicator once decoding and copying finish.
				getGame().showLoading(false);				
			}
		};
		runnable.run();
	}
	
	/**
	 * Slots 1 and 2 and their digits stay visible in both modes, holding hits or seconds.
	 */
	public void showScoreChrono(boolean show){
		// Show score or chrono according to game mode		
		if (show){						
			iconChrono.setVisible(true);
			iconGloves.setVisible(false);
			
			slotNumber3.setVisible(true);
			slotNumber4.setVisible(true);
			slotNumber5.setVisible(true);
			slotNumber6.setVisible(true);
				
			digit3.setVisible(true);
			digit4.setVisible(true);
				
			digit5.setVisible(true);
			digit6.setVisible(true);
			
		} else {
			iconChrono.setVisible(false);
			iconGloves.setVisible(true);					
				
			slotNumber3.setVisible(false);
			slotNumber4.setVisible(false);
			slotNumber5.setVisible(false);
			slotNumber6.setVisible(false);
				
			digit3.setVisible(false);
			digit4.setVisible(false);
				
			digit5.setVisible(false);
			digit6.setVisible(false);
			
		}
	}
	
	public void showTabBar(boolean show){
		wrapperTabBar.setVisible(show);
	}
	
	/**
	 * Each setter stores its value and redraws its digits at once.
	 */
	public void setNumberOfHits(int numHits){
		this.numHits = numHits;
		updateHitCont();
	}
	
	public void setScore(int score){
		this.score = score;
		updateScoreCont();
	}	
	
	public void setTime(float time){
		this.time = time;
		updateTimeCont();
	}
	
	/**
	 * Reads the first two characters of the count formatted by GameUtils.intToString, so that
	 * string must have at least two; each character picks a green digit frame.
	 */
	public void updateHitCont(){
		String hitsString = GameUtils.intToString(numHits, 2);
		digit1.setDisplayFrame(TexturesGame.getGreenNumber(hitsString.charAt(0)));
		digit2.setDisplayFrame(TexturesGame.getGreenNumber(hitsString.charAt(1)));		
	}
	
	/**
	 * Works like updateHitCont for the score over four yellow digits, with digit3 taking the first
	 * character.
	 */
	public void updateScoreCont(){
		String scoreString = GameUtils.intToString(score, 4);
		digit3.setDisplayFrame(TexturesGame.getYellowNumber(scoreString.charAt(0)));
		digit4.setDisplayFrame(TexturesGame.getYellowNumber(scoreString.charAt(1)));
		digit5.setDisplayFrame(TexturesGame.getYellowNumber(scoreString.charAt(2)));
		digit6.setDisplayFrame(TexturesGame.getYellowNumber(scoreString.charAt(3)));
	}
	
	/**
	 * The fraction of the remaining time is dropped, so 9.7 seconds shows the digits of 9; seconds
	 * use the same green digit1 and digit2 as the ASALTO hit count.
	 */
	public void updateTimeCont(){
		String timeString = GameUtils.intToString((int) time, 2);
		digit1.setDisplayFrame(TexturesGame.getGreenNumber(timeString.charAt(0)));
		digit2.setDisplayFrame(TexturesGame.getGreenNumber(timeString.charAt(1)));
	}
	
	/**
	 * This overload writes a given whole number into the yellow digit5 and digit6 instead, the
	 * last two score positions.
	 */
	public void updateTimeCont(int time){
		String timeString = GameUtils.intToString(time, 2);
		digit5.setDisplayFrame(TexturesGame.getYellowNumber(timeString.charAt(0)));
		digit6.setDisplayFrame(TexturesGame.getYellowNumber(timeString.charAt(1)));
	}
	
	/**
	 * A hit without a position uses the photo's default deformation.
	 */
	public void newHit(int strength){
		newHit(null, strength);
	}
	
	public void newHit(Vector2 pos, int strength){
		// A hit counts only while hits or time remain for the mode, the round is not over, and no
		// earlier hit is still animating.
		if (((GameMode.ASALTO.equals(GameUtils.gameMode) && numHits > 0) 
				|| (GameMode.CONTRA_RELOJ.equals(GameUtils.gameMode) && time > 0)) 
				&& !gameIsOver && gameIsRunning){
			
			// Blocks further hits until the marker's finish action re-enables them after its 0.2 s
			// delay and 0.2 s fade.
			setGameIsRunning(false);
			
			// Vibrate
			AudioUtils.vibrate(300);
			
			// Sound
			AudioUtils.playSound(SoundsGame.HIT.getName(), SoundsGame.HIT.getNumSounds());			
			
			// Add to score
			if (GameMode.CONTRA_RELOJ.equals(GameUtils.gameMode)){
				// Only CONTRA_RELOJ scores; for example, strength 8 adds 80.
				setScore(score + strength * 10);			
			}
			
			// Default
			if (pos == null){
				photo.newDeformation();
			} else {
				photo.newDeformation(pos.x, pos.y);
			}
			
			// BOOM!			
			Image hitMarker = new Image(TexturesGame.getHit());		
			if (hitMarker != null){								
				// The marker goes to the face's center with y flipped, because the center is
				// measured from the top while stage y grows upward; the rotation is a random whole
				// angle from -20 to 20 degrees.
				hitMarker.setPositionX(photo.getCenter().x * SCREEN_WIDTH);
				hitMarker.setPositionY((1.0f - photo.getCenter().y) * SCREEN_HEIGHT);
				hitMarker.setRotation(GameUtils.rand.nextInt(41) - 20);
				
				// Actions
				DelayAction delay = Actions.delay(0.2f);
				AlphaAction fadeOut = Actions.alpha(0f, 0.2f);
				Action finishAction = new Action(){					
					@Override
					public boolean act(float delta) {	
						// Re-enables hits, though a game over reached meanwhile still blocks them
						// through the gameIsOver check. In ASALTO the count was already lowered,
						// so after the last hit numHits is 0 here and game over starts.
						gameIsRunning = true;
						if (GameMode.ASALTO.equals(GameUtils.gameMode) && numHits == 0){
							prepareGameOver();							
						}
						return true;
					}
				};
				
				hitMarker.addAction(Actions.sequence(delay, fadeOut, finishAction));
				
				wrapperPhoto.addActor(hitMarker);
			}
			
			// Update counters				
			if (GameMode.ASALTO.equals(GameUtils.gameMode)){
				// Runs before the queued finish action fires, which is why that action sees the
				// new count, for example going from 1 to 0.
				setNumberOfHits(numHits - 1);
			}
		}
	}
	
	/**
	 * Ends play: the flags stop the clock, the shake reading and hits, and a random one of the
	 * five caricatures becomes the face's wound; render then finishes the round with gameOver.
	 */
	public void prepareGameOver(){
		
		AudioUtils.playSound(SoundsGame.BELL_LONG.getSound());			
		gameStarted = false;
		gameIsOver = true;	
		setGameIsRunning(false);
		photo.setWound(new TextureRegion(arrayTexturesCaricatures[GameUtils.rand.nextInt(arrayTexturesCaricatures.length)]));								
	}
	
	/**
	 * Saves before showing the tab bar, so the share button finds photoName set.
	 */
	public void gameOver(){	
		savePhoto();
		
		showTabBar(true);
	}
	
	public void savePhoto(){
		// The file name depends on the score, and setting photoName enables the share button.
		photoName = GameUtils.generateFileName(score);
		getGame().savePhoto(photo.getPixmap(), photoName);		
	}
	
	/**
	 * Ends the countdown chain by removing the countdown images and opening the round to hits.
	 */
	public void startPunching(){
		AudioUtils.playSound(SoundsGame.BELL.getSound());			
		countDown.remove();	
		setGameIsRunning(true);
		
		gameStarted = true;
	}
	
	public void setGameIsRunning(boolean running) {
		this.gameIsRunning = running;
	}
	
	public void showTutorial(){
		// Adds the start layer back, since its start button removed it at the previous start.
		wrapperStartLayer.addActor(startLayer);
		if (GameMode.ASALTO.equals(GameUtils.gameMode)){
			tutorial1.setVisible(true);
			tutorial2.setVisible(false);
			
		} else {
			tutorial1.setVisible(false);
			tutorial2.setVisible(true);
		}		
		// Removes a countdown group left on the stage from an earlier round.
		countDown.remove();
	}
	
	public void startCountDown(){		
		AudioUtils.playSound(SoundsGame.COUNT_DOWN.getSound());
		// The group is added once and stays until startPunching or showTutorial removes it.
		if (countDown.getParent() == null){
			stage.addActor(countDown);
		}
		// Hides every image and resets its scale from an earlier run, then shows 3 as the first.
		for (Actor actor : countDown.getChildren()){
			actor.getColor().a = 0f;
			actor.setScale(1.0f);
			if ("3".equals(actor.getName())){
				actor.getColor().a = 1.0f;
			}
		}
		countDown(3);
	}	
	
	/**
	 * Animates one countdown image and chains to the next: each number grows to 1.5 times while
	 * fading over 1 s, then calls countDown(number - 1); the punch image 0 grows for 0.5 s and
	 * then calls startPunching, so the countdown lasts 3.5 s.
	 */
	public void countDown(final int number){
		// The lookup and cast rely on the Image children named 0 to 3 in init.
		final Image numberSprite = (Image) countDown.findActor(""+number);
		numberSprite.getColor().a = 1.0f;
		float duration = 1f;
		if (number == 0){
			duration = 0.5f;
		}
		ScaleToAction scaleTo = Actions.scaleTo(1.5f, 1.5f, duration);
		scaleTo.setInterpolation(Interpolation.sineOut);
		AlphaAction fadeOut = Actions.fadeOut(duration);
		fadeOut.setInterpolation(Interpolation.sineOut);
		
		ParallelAction spawn;
		// The punch image does not fade, so it stays visible until startPunching removes the
		// group.
		if (number == 0){
			spawn = Actions.parallel(scaleTo);
		} else {
			spawn = Actions.parallel(scaleTo, fadeOut);
		}
				
		Action completeAction = new Action(){
			@Override
			public boolean act(float delta) {
				if (number > 0){
					countDown(number-1);
				} else {
					startPunching();
				}
				return true;
			}
		};
		
		numberSprite.addAction(Actions.sequence(spawn, completeAction));					
	}
	
	// Listeners
	ClickListener btnHomeListener = new ClickListener(){
		@Override
		public void click(Button button) {
			getGame().openMenuScene(true);
		}
	};
	
	ClickListener btnNewFaceListener = new ClickListener(){
		@Override
		public void click(Button button) {
			getGame().openAdjustPhotoScene(null);
		}
	};
	
	/**
	 * Sharing does nothing until gameOver has saved the photo and set photoName.
	 */
	ClickListener btnShareListener = new ClickListener(){
		@Override
		public void click(Button button) {
			if (photoName != null){
				getGame().sharePhoto(photoName, score);
			}
		}
	};
	
	/**
	 * Restart replays the round with the bytes kept by AdjustPhotoScene, rebuilding the face.
	 */
	ClickListener btnRestartPunchListener = new ClickListener(){
		@Override
		public void click(Button button) {
			GameScene.this.reset(AdjustPhotoScene.photoBytes);
		}
	};
	
	// Inner Classes
	class StartLayer extends Group{
		
		/**
		 * The scene whose startCountDown the start button calls.
		 */
		private GameScene gameScene;
		
		public StartLayer(GameScene gameScene){
			this.gameScene = gameScene;
		}
		
		/**
		 * Builds the tutorial overlay: a full-screen background at 80 percent opacity, the start
		 * button at a quarter of the screen height, and both tutorial images stacked above it, of
		 * which showTutorial shows one.
		 */
		public void init(){
			Image background = new Image(TexturesGame.BG_TUTORIAL.getTextureRegion());
			background.setSize(SCREEN_WIDTH, SCREEN_HEIGHT);
			background.getColor().a = 0.8f;
			this.addActor(background);
			
			Button btnStart = new Button(TexturesGame.BTN_START.getTextureRegion(), null);
			btnStart.setPositionX(SCREEN_WIDTH / 2);
			btnStart.setPositionY(SCREEN_HEIGHT * 0.25f);
			btnStart.setListener(btnStartListener);
			this.addActor(btnStart);
			
			// These assign the outer scene's tutorial fields.
			tutorial1 = new Image(TexturesGame.TUTORIAL_1.getTextureRegion());
			tutorial1.setPositionX(btnStart.getPositionX());
			tutorial1.setPositionY(btnStart.getPositionY() + btnStart.getHeight() * 1.5f);
			this.addActor(tutorial1);
			
			tutorial2 = new Image(TexturesGame.TUTORIAL_2.getTextureRegion());
			tutorial2.setPositionX(btnStart.getPositionX());
			tutorial2.setPositionY(btnStart.getPositionY() + btnStart.getHeight() * 1.5f);
			this.addActor(tutorial2);
		}
		
		// Listeners
		Button.ClickListener btnStartListener = new Button.ClickListener(){
			@Override
			public void click(Button button) {
				// Starting runs the countdown, and the layer removes itself from wrapperStartLayer
				// until showTutorial adds it back.
				gameScene.startCountDown();
				StartLayer.this.getParent().removeActor(StartLayer.this);
			}
		};		
	}	
}
