/*
 * Encodes a bitmap as PNG in memory and returns the bytes; PNG is lossless, so quality 100 has no
 * effect.
 */
package com.sysarex.diantuTV.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
