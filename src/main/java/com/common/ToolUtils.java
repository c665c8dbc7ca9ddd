package com.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ToolUtils
{
	/**
	 * Decodes the image file at path; null when it can't be read.
	 */
	public static Bitmap createBitmapWithFilePath(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
