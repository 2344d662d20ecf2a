/*
 * Answers ISynchronousHandler requests on the calling thread: photo files are listed through
 * FileUtils only while external storage is mounted, else a new empty list is returned, and photo
 * bytes come from a bitmap that ImageUtils loads within maxSize.
 */
package com.zalribex.boxingface;

import android.graphics.Bitmap;
import android.os.Environment;

import com.zalribex.boxingface.handler.ISynchronousHandler;
import com.zalribex.boxingface.utils.FileUtils;
import com.zalribex.boxingface.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SynchronousHandler implements ISynchronousHandler
{
	
	@Override
	public List<File> getPhotoFiles() 
	{
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return FileUtils.getFiles(""); 
		else
			return new ArrayList<File>();
	}

	@Override
	public byte[] getPhotoBytes(String filename, float maxSize) {
		
		Bitmap bitmap = ImageUtils.loadBitmap(filename, maxSize);
		
		return ImageUtils.getBytes(bitmap);
	}

}
