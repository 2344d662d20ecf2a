/*
 * Drives each request that ActivityRequestHandler exposes (camera, save, delete, share, banner and
 * loading dialog) against a freshly started AndroidGame. Each effect is checked through
 * Robolectric shadows: started intents, toasts, files, broadcasts, view visibility and dialog
 * state. Each check follows an idle of the main looper, so work queued for the UI thread has run.
 * The @Before method starts a new activity for every test.
 */
package com.zalribex.boxingface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAds;
import com.zalribex.boxingface.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;

/** The requests that the game sends through ActivityRequestHandler, as AndroidGame carries them out. */
@RunWith(RobolectricTestRunner.class)
public class AndroidGameTest {

	/**
	 * Set anew before each test by startGame, together with requests.
	 */
	private AndroidGame activity;
	private ActivityRequestHandler requests;

	@Before
	public void startGame() {
		activity = GameStarter.start();
		requests = ActivityRequestHandler.getInstance();
	}

	/**
	 * Runs every message queued on the main looper; requests are only checked after this.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void cameraWritesToANewFileInExternalStorageOrSaysTheCardIsMissing() {
		// With storage mounted, the camera intent must name an output file directly under the
		// external storage root, named IMG_ plus eight digits, an underscore, six digits and .jpg.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		requests.openCamera();
		idle();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		assertEquals(2000, started.requestCode);
		Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("file", output.getScheme());
		File target = new File(output.getPath());
		assertEquals(Environment.getExternalStorageDirectory(), target.getParentFile());
		assertTrue(target.getName(), target.getName().matches("IMG_\\d{8}_\\d{6}\\.jpg"));

		// Once storage is unmounted, no activity may start, and the sd_card_not_mounted toast must
		// be shown instead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		requests.openCamera();
		idle();

		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(activity.getString(R.string.sd_card_not_mounted), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveWithoutAPixmapSaysTheSaveFailed() {
		// A null pixmap must end in the error_saving_photo toast; an exception would fail the
		// test.
		requests.savePhoto(null, "IMG_20260101_120000_50.jpg");
		idle();

		assertEquals(activity.getString(R.string.error_saving_photo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteRemovesTheSavedPhotoAndTellsTheMediaScanner() throws Exception {
		// The file is written through FileUtils first, so it sits where deletePhoto looks it up by
		// name.
		FileUtils.saveFile(new byte[] { 1, 2, 3 }, "IMG_20260101_120000_50.jpg");
		File photo = new File(FileUtils.getFileFullPath("IMG_20260101_120000_50.jpg"));
		assertTrue(photo.exists());
		// Earlier broadcasts are cleared so that index 0 below is the one the delete sent.
		shadowOf(activity.getApplication()).clearBroadcastIntents();

		requests.deletePhoto("IMG_20260101_120000_50.jpg");
		idle();

		assertFalse(photo.exists());
		Intent broadcast = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcast.getAction());
		// The scan broadcast must carry the file Uri of the photo that was just deleted.
		assertEquals(Uri.fromFile(photo), broadcast.getData());
	}

	@Test
	public void shareOffersTheSavedPhotoWithTheScoreOrWithoutPoints() {
		// The name is resolved against FileUtils.getRootFolder, and a nonzero score selects
		// share_message formatted with that score.
		requests.sharePhoto("IMG_20260101_120000_350.jpg", 350);
		idle();

		Intent send = sharedIntent();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(new File(FileUtils.getRootFolder(), "IMG_20260101_120000_350.jpg"), new File(stream.getPath()));
		assertEquals(activity.getString(R.string.share_message, 350), send.getStringExtra(Intent.EXTRA_TEXT));

		// A score of 0 switches the text to share_message_no_points.
		requests.sharePhoto("IMG_20260101_120000_0.jpg", 0);
		idle();

		assertEquals(activity.getString(R.string.share_message_no_points), sharedIntent().getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * The share is started wrapped in a chooser; this unwraps the inner send intent from
	 * EXTRA_INTENT. Because getNextStartedActivity consumes what it returns, each call reads the
	 * next share.
	 */
	private Intent sharedIntent() {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void bannerShowsAndHidesTheAdContainerAndFetchesOnlyToShow() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The ad container is the second child of the activity's layout, the FrameLayout that
		// AndroidGameStartTest checks.
		View adView = ((ViewGroup) content.getChildAt(0)).getChildAt(1);
		final int[] fetches = { 0 };
		// The proxy counts spaceDidFailToReceiveAd calls, which FlurryAds.fetchAd makes once per
		// fetch. Boolean methods answer false and the rest null, since a proxy may not return null
		// for a primitive.
		FlurryAds.setAdListener((FlurryAdListener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FlurryAdListener.class }, (proxy, method, args) -> {
					if (method.getName().equals("spaceDidFailToReceiveAd")) {
						fetches[0]++;
					}
					return method.getReturnType() == boolean.class ? false : null;
				}));

		requests.showBanner(true);
		idle();
		assertEquals(View.VISIBLE, adView.getVisibility());

		requests.showBanner(false);
		idle();
		assertEquals(View.INVISIBLE, adView.getVisibility());
		// Show followed by hide gives exactly one fetch, so the hide must not fetch.
		assertEquals(1, fetches[0]);
	}

	@Test
	public void loadingDialogStaysUntilEveryShowIsHidden() {
		// An extra hide first: it must not swallow one of the shows that follow.
		requests.showLoading(false);
		// After hide, show, show, hide, one show is still unmatched, so the dialog must remain up.
		requests.showLoading(true);
		requests.showLoading(true);
		requests.showLoading(false);
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());

		// This hide matches the remaining show and must close the dialog.
		requests.showLoading(false);
		idle();
		assertFalse(dialog.isShowing());
	}
}
