package com.zalribex.boxingface.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class ImageUtils {

	/**
	 * Encodes the bitmap as JPEG, which libGDX's Pixmap decodes.
	 */
	public static byte[] getBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/**
	 * Decodes the file, scaled down to maxSize wide when it is wider, keeping its aspect ratio.
	 */
	public static Bitmap loadBitmap(String path, float maxSize) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap.getWidth() <= maxSize) {
			return bitmap;
		}
		// Height keeps the ratio: a 200x100 image at maxSize 50 gives round(100 * 50 / 200) = 25.
		int height = Math.round(bitmap.getHeight() * maxSize / bitmap.getWidth());
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) maxSize, height, true);
		// The full-size decode is freed once the scaled copy exists; callers get only the copy.
		bitmap.recycle();
		return scaled;
	}
}
