/*
 * Starts AndroidGame through GameStarter under Robolectric and checks three things in order. The
 * application must be the ZSApplication that getInstance exposes. The content view must hold a
 * layout with the GL surface first and a FrameLayout second. An openAlbum request sent through
 * ActivityRequestHandler must reach the activity as a pick intent.
 */
package com.zalribex.boxingface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AndroidGameStartTest {

	@Test
	public void startsTheGameAndHandsRequestsToTheActivity() {
		AndroidGame activity = GameStarter.start();

		assertTrue(activity.getApplication() instanceof ZSApplication);
		// instance is assigned only in ZSApplication.onCreate, so this sameness shows that
		// onCreate ran before the activity was built.
		assertSame(activity.getApplication(), ZSApplication.getInstance());

		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) content.getChildAt(0);
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(0) instanceof GLSurfaceView);
		assertTrue(layout.getChildAt(1) instanceof FrameLayout);

		ActivityRequestHandler.getInstance().openAlbum();
		// Runs the main looper's queued messages so that any work the request posted to the UI
		// thread has finished before the started intent is read.
		shadowOf(Looper.getMainLooper()).idle();

		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, started.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started.intent.getData());
		// The album pick is expected with request code 1000; the camera in AndroidGameTest is
		// expected with 2000.
		assertEquals(1000, started.requestCode);
	}
}
