/*
 * Declares calls that return their results directly: photo bytes for a path and screen width, and
 * the saved photo files.
 */
package com.zalribex.boxingface.handler;

import java.io.File;
import java.util.List;

public interface ISynchronousHandler {
	byte[] getPhotoBytes(String photoPath, float screenWidth);
	List<File> getPhotoFiles();
}
