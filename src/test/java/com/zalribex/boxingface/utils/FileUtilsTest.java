/*
 * Checks FileUtils' save, delete and download against the shared root folder on Robolectric's file
 * system. saveFile must replace an existing file's content. deleteFile takes a bare name or an
 * absolute path depending on its flag. downloadRemoteFile must write into the root folder and then
 * call its listener.
 */
package com.zalribex.boxingface.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

/** The photo folder that saving, the gallery and deleting share. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void savedFilesLandInTheRootFolderAndDeleteByNameOrPath() throws Exception {
		FileUtils.saveFile(new byte[] { 1, 2, 3 }, "a.jpg");
		// Saving the same name twice keeps only the second content, {9}.
		FileUtils.saveFile(new byte[] { 9 }, "a.jpg");
		FileUtils.saveFile(new byte[] { 4 }, "b.jpg");
		File a = new File(FileUtils.getRootFolder(), "a.jpg");
		File b = new File(FileUtils.getRootFolder(), "b.jpg");
		assertArrayEquals(new byte[] { 9 }, Files.readAllBytes(a.toPath()));

		// With false the argument is a name inside the root folder; with true it is a full path.
		FileUtils.deleteFile("a.jpg", false);
		FileUtils.deleteFile(b.getAbsolutePath(), true);

		assertFalse(a.exists());
		assertFalse(b.exists());
	}

	@Test
	public void downloadLandsInTheRootFolderAndCallsItsListener() throws Exception {
		File remote = File.createTempFile("remote", ".jpg");
		Files.write(remote.toPath(), new byte[] { 5, 6, 7 });
		// The root folder does not exist yet, so the download must create it.
		assertFalse(new File(FileUtils.getRootFolder()).exists());
		final boolean[] completed = { false };
		// AsyncTask work runs on the calling thread, so the download finishes inside
		// downloadRemoteFile and only main-looper callbacks remain for idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// A file: URL of a temp file serves as the remote source, so no network is used.
		FileUtils.downloadRemoteFile(remote.toURI().toURL().toString(), "downloaded.jpg", new FileUtils.FileUtilsListener() {
			@Override
			public void downloadComplete() {
				completed[0] = true;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(completed[0]);
		assertArrayEquals(new byte[] { 5, 6, 7 }, Files.readAllBytes(new File(FileUtils.getRootFolder(), "downloaded.jpg").toPath()));
	}
}
