/*
 * Builds the main menu screen and switches between five overlaid groups of buttons drawn over a
 * punching-bag image. init loads the menu assets and creates every actor once. It leaves the four
 * secondary groups transparent and untouchable, syncs the two toggles from GameState and then
 * calls reset, which shows the main group. Every switch goes through openMenu, which tracks the
 * visible group in currentMenu and fades the old one out and the new one in; button listeners, the
 * back key and reset all route through it. A photo handed in through setPhotoBytes waits until
 * resume, where it is passed on once.
 */
package com.zalribex.boxingface.scenes;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.zalribex.boxingface.core.Scene;
import com.zalribex.boxingface.core.actors.Button;
import com.zalribex.boxingface.core.actors.Image;
import com.zalribex.boxingface.core.actors.ToggleButton;
import com.zalribex.boxingface.data.Assets;
import com.zalribex.boxingface.enumeration.TexturesMenu;
import com.zalribex.boxingface.utils.GameState;
import com.zalribex.boxingface.utils.GameUtils;

public class MenuScene extends Scene {

  public MenuScene(Game game) {
    super(game);
  }

  // Menus.
  private Group mainMenu;
  /**
   * Each menu group is built once in init and afterwards is only faded and made touchable or not;
   * none is removed from the stage.
   */
  private Group assaultMenu;
  private Group againstTimeMenu;
  private Group settingsMenu;
  private Group informationMenu;
  /**
   * The group openMenu last showed. It is null until reset first calls openMenu, which is why
   * openMenu checks for null before fading anything out. backPressed compares it with mainMenu to
   * decide between going back and exiting.
   */
  private Group currentMenu;

  // Toggle buttons.
  private ToggleButton btnSound;
  private ToggleButton btnVibration;

  /**
   * Seconds used by the one-argument openMenu for both the fade-out and the fade-in; reset passes
   * 0 instead, so the first menu appears without animation.
   */
  private static final float FADE_DURATION = 0.3f;

  /**
   * Photo delivered through setPhotoBytes and held until the next resume, then cleared, so null
   * means nothing is waiting.
   */
  private byte[] photoBytes;

  @Override
  public void init() {
    super.init();

    // Textures must be loaded before any TexturesMenu region is fetched below; they are released
    // again in dispose.
    Assets.loadMenuAssets();

    // Background.
    Image bgMenu = new Image(TexturesMenu.BG_MENU.getTextureRegion());
    bgMenu.setWidth(SCREEN_WIDTH);
    bgMenu.setHeight(SCREEN_HEIGHT);
    // Added first so that every later actor on the stage draws over it.
    stage.addActor(bgMenu);

    // Punching bag.
    Image punchingBag = new Image(TexturesMenu.PUNCHING_BAG.getTextureRegion());
    // setPosition places the bag's centre, so it is centred horizontally with its top at the top
    // edge; the menus are placed from its Y, in its lower half.
    punchingBag.setPosition(SCREEN_WIDTH / 2, SCREEN_HEIGHT - punchingBag.getHeight() / 2);
    stage.addActor(punchingBag);

    // Settings button.
    Button btnSettings = new Button(TexturesMenu.BTN_SETTINGS_SINGLE.getTextureRegion(), null);
    // setPosition places the button's centre, so its right edge meets the screen's right edge.
    btnSettings.setPosition(SCREEN_WIDTH - btnSettings.getWidth() / 2, SCREEN_HEIGHT * 0.8f);
    btnSettings.setListener(btnSettingsListener);
    stage.addActor(btnSettings);

    // Info button, mirrored at the left edge.
    Button btnInfo = new Button(TexturesMenu.BTN_INFO.getTextureRegion(), null);
    btnInfo.setPosition(btnInfo.getWidth() / 2, SCREEN_HEIGHT * 0.8f);
    btnInfo.setListener(btnInfoListener);
    stage.addActor(btnInfo);

    //===========================================
    // MAIN MENU.
    //===========================================
    mainMenu = new Group();

    // Assault button.
    Button btnAssault = new Button(TexturesMenu.BTN_ASSAULT.getTextureRegion(), null);
    btnAssault.setListener(btnAssaultListener);
    mainMenu.addActor(btnAssault);

    // Against time button.
    Button btnAgainstTime = new Button(TexturesMenu.BTN_AGAINST_TIME.getTextureRegion(), null);
    btnAgainstTime.setListener(btnAgainstTimeListener);
    // Stacks each button below the previous one with a tenth of a button's height as the gap. With
    // a 100-pixel-high assault button at Y 0, this one lands at -110 and the gallery button at
    // -220. These positions are relative to mainMenu, which is moved as a whole further down.
    btnAgainstTime.setPositionY(btnAssault.getPositionY() - btnAssault.getHeight() * 1.1f);
    mainMenu.addActor(btnAgainstTime);

    // Gallery button.
    Button btnGallery = new Button(TexturesMenu.BTN_GALLERY.getTextureRegion(), null);
    btnGallery.setListener(btnGalleryListener);
    btnGallery.setPositionY(btnAgainstTime.getPositionY() - btnAssault.getHeight() * 1.1f);
    mainMenu.addActor(btnGallery);

    //===========================================
    // ASSAULT MENU.
    //===========================================
    assaultMenu = new Group();

    // Assault label & load photo from label.
    Image labelLoadPhotoFrom = new Image(TexturesMenu.LABEL_LOAD_PHOTO_FROM.getTextureRegion());
    Image labelAssault = new Image(TexturesMenu.LABEL_ASSAULT.getTextureRegion());
    // labelLoadPhotoFrom is created first only so that its width can place labelAssault; it is
    // added after it, one label height lower.
    labelAssault.setPositionX(labelLoadPhotoFrom.getWidth() / 2);
    assaultMenu.addActor(labelAssault);
    labelLoadPhotoFrom.setPositionY(labelAssault.getPositionY() - labelAssault.getHeight() * 1.f);
    assaultMenu.addActor(labelLoadPhotoFrom);

    // Album button.
    Button btnAlbum = new Button(TexturesMenu.BTN_ALBUM.getTextureRegion(), null);
    btnAlbum.setListener(btnAlbumListener);
    // A wider gap of 1.5 label heights separates the photo source label from the album button.
    btnAlbum.setPositionY(labelLoadPhotoFrom.getPositionY() - labelLoadPhotoFrom.getHeight() * 1.5f);
    assaultMenu.addActor(btnAlbum);

    // Camera button.
    Button btnCamera = new Button(TexturesMenu.BTN_CAMERA.getTextureRegion(), null);
    btnCamera.setListener(btnCameraListener);
    btnCamera.setPositionY(btnAlbum.getPositionY() - btnAlbum.getHeight() * 1.1f);
    assaultMenu.addActor(btnCamera);

    // Back button.
    Button btnBack = new Button(TexturesMenu.BTN_BACK.getTextureRegion(), null);
    btnBack.setListener(btnBackListener);
    btnBack.setPosition(btnCamera.getWidth() / 2, btnCamera.getPositionY() - btnAlbum.getHeight() * 1.1f);
    assaultMenu.addActor(btnBack);

    //===========================================
    // AGAINST TIME MENU.
    //===========================================
    againstTimeMenu = new Group();

    // Against time label & load photo from label.
    Image labelLoadPhotoFrom1 = new Image(TexturesMenu.LABEL_LOAD_PHOTO_FROM.getTextureRegion());
    Image labelAgainstTime = new Image(TexturesMenu.LABEL_AGAINST_TIME.getTextureRegion());
    labelAgainstTime.setPositionX(labelLoadPhotoFrom1.getWidth() / 2);
    againstTimeMenu.addActor(labelAgainstTime);
    // Here the label gap is 0.8 of the mode label's height, tighter than the 1.0 used in the
    // assault menu.
    labelLoadPhotoFrom1.setPositionY(labelAgainstTime.getPositionY() - labelAgainstTime.getHeight() * 0.8f);
    againstTimeMenu.addActor(labelLoadPhotoFrom1);

    // Album button.
    Button btnAlbum1 = new Button(TexturesMenu.BTN_ALBUM.getTextureRegion(), null);
    // Both photo menus use the same album, camera and back listeners, so the mode is told apart
    // only by GameUtils.gameMode, which is set when the menu is opened.
    btnAlbum1.setListener(btnAlbumListener);
    btnAlbum1.setPositionY(labelLoadPhotoFrom1.getPositionY() - labelLoadPhotoFrom1.getHeight() * 1.5f);
    againstTimeMenu.addActor(btnAlbum1);

    // Camera button.
    Button btnCamera1 = new Button(TexturesMenu.BTN_CAMERA.getTextureRegion(), null);
    btnCamera1.setListener(btnCameraListener);
    btnCamera1.setPositionY(btnAlbum1.getPositionY() - btnAlbum1.getHeight() * 1.1f);
    againstTimeMenu.addActor(btnCamera1);

    // Back button.
    Button btnBack1 = new Button(TexturesMenu.BTN_BACK.getTextureRegion(), null);
    btnBack1.setListener(btnBackListener);
    btnBack1.setPosition(btnCamera1.getWidth() / 2, btnCamera1.getPositionY() - btnAlbum1.getHeight() * 1.1f);
    againstTimeMenu.addActor(btnBack1);

    //===========================================
    // SETTINGS MENU.
    //===========================================
    settingsMenu = new Group();

    // Sound toggle button.
    btnSound = new ToggleButton(
        TexturesMenu.BTN_SOUNDS_OFF.getTextureRegion(),
        TexturesMenu.BTN_SOUNDS_ON.getTextureRegion(),
        null, null);

    // Options label.
    Image labelOptions = new Image(TexturesMenu.LABEL_OPTIONS.getTextureRegion());
    // btnSound is created before the label so that its width can place the label; it joins the
    // group only after the label.
    labelOptions.setPositionX(btnSound.getWidth() / 2);
    settingsMenu.addActor(labelOptions);

    btnSound.setListener(btnSoundListener);
    btnSound.setPositionY(labelOptions.getPositionY() - labelOptions.getHeight() * 1.1f);
    settingsMenu.addActor(btnSound);

    // Vibration toggle button.
    btnVibration = new ToggleButton(
        TexturesMenu.BTN_VIBRATIONS_OFF.getTextureRegion(),
        TexturesMenu.BTN_VIBRATIONS_ON.getTextureRegion(),
        null, null);
    btnVibration.setListener(btnVibrationsListener);
    btnVibration.setPositionY(btnSound.getPositionY() - btnSound.getHeight() * 1.1f);
    settingsMenu.addActor(btnVibration);

    // Back button.
    Button btnBack2 = new Button(TexturesMenu.BTN_BACK.getTextureRegion(), null);
    btnBack2.setListener(btnBackListener);
    btnBack2.setPosition(btnVibration.getWidth() / 2, btnVibration.getPositionY() - btnVibration.getHeight() * 1.1f);
    settingsMenu.addActor(btnBack2);

    //===========================================
    // INFORMATION MENU.
    //===========================================
    informationMenu = new Group();

    // About us button.
    Button btnAboutUs = new Button(TexturesMenu.BTN_ABOUT_US.getTextureRegion(), null);

    // Information label.
    Image labelInformation = new Image(TexturesMenu.LABEL_INFORMATION.getTextureRegion());
    labelInformation.setPositionX(btnAboutUs.getWidth() / 2);
    informationMenu.addActor(labelInformation);

    btnAboutUs.setListener(btnAboutUsListener);
    btnAboutUs.setPositionY(labelOptions.getPositionY() - labelOptions.getHeight() * 1.1f);
    informationMenu.addActor(btnAboutUs);

    // Disclaimers button.
    Button btnDisclaimers = new Button(TexturesMenu.BTN_DISCLAIMERS.getTextureRegion(), null);
    btnDisclaimers.setListener(btnDisclaimersListener);
    btnDisclaimers.setPositionY(btnAboutUs.getPositionY() - btnAboutUs.getHeight() * 1.1f);
    informationMenu.addActor(btnDisclaimers);

    // Back button.
    Button btnBack3 = new Button(TexturesMenu.BTN_BACK.getTextureRegion(), null);
    btnBack3.setListener(btnBackListener);
    btnBack3.setPosition(btnDisclaimers.getWidth() / 2, btnDisclaimers.getPositionY() - btnDisclaimers.getHeight() * 1.1f);
    informationMenu.addActor(btnBack3);

    // Every menu group is centred horizontally using the width of btnAssault. Each is raised above
    // the bag's Y by a fraction of the bag's height: 0.45 here and for the other secondary menus,
    // and 0.47 for the assault menu.
    mainMenu.setPosition((SCREEN_WIDTH - btnAssault.getWidth()) / 2,
        punchingBag.getY() + punchingBag.getHeight() * 0.45f);
    stage.addActor(mainMenu);

    assaultMenu.setPosition((SCREEN_WIDTH - btnAssault.getWidth()) / 2,
        punchingBag.getY() + punchingBag.getHeight() * 0.47f);
    // Secondary menus start fully transparent and ignore touches, so only mainMenu, which keeps
    // its default opaque colour, can be seen and used until openMenu switches.
    assaultMenu.setTouchable(Touchable.disabled);
    assaultMenu.setColor(1.f, 1.f, 1.f, 0.f);
    stage.addActor(assaultMenu);

    againstTimeMenu.setPosition((SCREEN_WIDTH - btnAssault.getWidth()) / 2,
            punchingBag.getY() + punchingBag.getHeight() * 0.45f);
    againstTimeMenu.setTouchable(Touchable.disabled);
    againstTimeMenu.setColor(1.f, 1.f, 1.f, 0.f);
    stage.addActor(againstTimeMenu);

    settingsMenu.setPosition((SCREEN_WIDTH - btnAssault.getWidth()) / 2,
            punchingBag.getY() + punchingBag.getHeight() * 0.45f);
    settingsMenu.setTouchable(Touchable.disabled);
    settingsMenu.setColor(1.f, 1.f, 1.f, 0.f);
    stage.addActor(settingsMenu);

    informationMenu.setPosition((SCREEN_WIDTH - btnAssault.getWidth()) / 2,
            punchingBag.getY() + punchingBag.getHeight() * 0.45f);
    informationMenu.setTouchable(Touchable.disabled);
    informationMenu.setColor(1.f, 1.f, 1.f, 0.f);
    stage.addActor(informationMenu);

    // setDefaults needs btnSound and btnVibration to exist and reset needs mainMenu, so both calls
    // must stay at the end of init.
    setDefaults();
    reset();
  }

  @Override
  public void reset() {
    super.reset();

    // A zero duration makes the switch immediate. If another menu is open it is hidden at once; if
    // main is already current, nothing happens.
    openMenu(mainMenu, 0);
  }

  @Override
  public void show() {
    super.show();
  }

  @Override
  public void hide() {
    super.hide();
  }

  @Override
  public void pause() {
    super.pause();
  }

  @Override
  public void resume() {
    super.resume();

    // A stored photo is forwarded only when the app resumes. Clearing it afterwards keeps later
    // resumes from opening the adjust scene again with the same bytes.
    if (photoBytes != null) {
      getGame().openAdjustPhotoScene(photoBytes);
      photoBytes = null;
    }
  }

  @Override
  public void backPressed() {
    // Back from any secondary menu returns to main; back on main ends the application.
    if (currentMenu != mainMenu) {
      openMenu(mainMenu);
    } else {
      Gdx.app.exit();
    }
  }

  @Override
  public void dispose() {
    super.dispose();

    // Unload assets.
    Assets.disposeMenuAssets();
  }

  //===========================================
  // EVENT LISTENERS
  //===========================================
  Button.ClickListener btnSettingsListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      openMenu(settingsMenu);
    }
  };

  /**
   * Attached to the info button built in init.
   */
  Button.ClickListener btnInfoListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      openMenu(informationMenu);
    }
  };

  Button.ClickListener btnAssaultListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      // Opens the assault submenu and records the mode in the static GameUtils.gameMode, because
      // both photo menus share the album and camera listeners.
      openMenu(assaultMenu);

      // Set game mode.
      GameUtils.gameMode = GameUtils.GameMode.ASALTO;
    }
  };

  Button.ClickListener btnAgainstTimeListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      openMenu(againstTimeMenu);

      // Set game mode.
      GameUtils.gameMode = GameUtils.GameMode.CONTRA_RELOJ;
    }
  };

  Button.ClickListener btnGalleryListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
        getGame().openGalleryScene();
    }
  };

  Button.ClickListener btnAlbumListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      getGame().openAlbum();
    }
  };

  Button.ClickListener btnCameraListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      getGame().openCamera();
    }
  };

  Button.ClickListener btnBackListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      openMenu(mainMenu);
    }
  };

  Button.ClickListener btnSoundListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      soundOnOff();
    }
  };

  Button.ClickListener btnVibrationsListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      vibrationOnOff();
    }
  };

  Button.ClickListener btnAboutUsListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      System.out.println("ABOUT US");
    }
  };

  Button.ClickListener btnDisclaimersListener = new Button.ClickListener() {
    @Override
    public void click(Button button) {
      System.out.println("DISCLAIMERS");
    }
  };

  //===========================================
  // CUSTOM FUNCTIONS
  //===========================================
  public void openMenu(Group menu) {
    openMenu(menu, FADE_DURATION);
  }

  /**
   * Set current visible menu.
   */
  public void openMenu(Group menu, float duration) {
    // Reopening the current menu does nothing, so repeated clicks or back presses don't restart a
    // fade.
    if (currentMenu != menu) {

      if (currentMenu != null) {
        // Touch is cut off before the fade-out starts, so a half-faded menu can't take clicks. The
        // new menu accepts touches at once, even while it is still fading in.
        currentMenu.setTouchable(Touchable.disabled);
        currentMenu.addAction(Actions.fadeOut(duration));
      }

      currentMenu = menu;
      menu.setTouchable(Touchable.enabled);
      menu.addAction(Actions.fadeIn(duration));
    }
  }

  /**
   * Set the bytes of a selected photo.
   * The photo is passed on to the adjust photo scene on resume.
   */
  public void setPhotoBytes(byte[] photoBytes) {
    this.photoBytes = photoBytes;
  }

  /**
   * Enables or disables sound.
   */
  public void soundOnOff() {
    // Reads the current flag and stores its negation, so calls alternate: starting from enabled,
    // one call disables and a second enables again.
    GameState.setSoundEnabled(!GameState.isSoundEnabled);
  }

  /**
   * Enables or disables vibration.
   */
  public void vibrationOnOff() {
    GameState.setVibrationEnabled(!GameState.isVibrationEnabled);
  }

  /**
   * Set default toggle buttons state.
   */
  public void setDefaults() {
    // Makes each toggle show the stored setting; called from init once both toggles exist.
    btnSound.setSwitchedOn(GameState.isSoundEnabled);
    btnVibration.setSwitchedOn(GameState.isVibrationEnabled);
  }
}
