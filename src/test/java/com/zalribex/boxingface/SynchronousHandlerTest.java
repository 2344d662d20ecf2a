/*
 * Checks the two SynchronousHandler reads that the gallery uses: listing the photo files under
 * FileUtils' root folder, and reading a photo as bytes scaled to a given width. External storage
 * is mounted before each test, because the listing depends on that state.
 */
package com.zalribex.boxingface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zalribex.boxingface.utils.FileUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

/** The gallery's data: the saved photos and their bytes, scaled for the screen. */
@RunWith(RobolectricTestRunner.class)
public class SynchronousHandlerTest {

	private final SynchronousHandler handler = new SynchronousHandler();

	@Before
	public void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void photoFilesAreTheFilesInTheGalleryFolderWithoutItsFolders() throws Exception {
		FileUtils.saveFile(new byte[] { 1 }, "IMG_20260101_120000_10.jpg");
		FileUtils.saveFile(new byte[] { 2 }, "IMG_20260101_120100_20.jpg");
		// A subfolder in the root must be left out, so only the two saved files count.
		assertTrue(new File(FileUtils.getRootFolder(), "thumbs").mkdir());

		List<File> files = handler.getPhotoFiles();

		assertEquals(2, files.size());
		for (File file : files) {
			assertTrue(file.getName(), file.isFile());
		}

		// Unmounting alone must empty the listing, even though the two files are still on disk.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertTrue(handler.getPhotoFiles().isEmpty());
	}

	@Test
	public void photoBytesAreAnImageNoWiderThanAsked() throws Exception {
		File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
		Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(photo)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		// Asking for width 50 from a 200x100 image keeps its 2:1 ratio, so the height is 100 * 50
		// / 200 = 25.
		byte[] bytes = handler.getPhotoBytes(photo.getPath(), 50);

		// The returned bytes are decoded again to read the size that getPhotoBytes produced.
		Bitmap decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		assertEquals(50, decoded.getWidth());
		assertEquals(25, decoded.getHeight());
	}
}
