/*
 * A BitmapDrawable whose owner reports cache membership; when it is marked as no longer cached,
 * its bitmap is recycled at once, so the drawable cannot be drawn after that.
 */
package com.selnerel.download;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * 记录是否还在缓存中的 BitmapDrawable，不在缓存时回收位图
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {
	private boolean isCached;

	public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
		super(res, bitmap);
	}

	public synchronized void setIsCached(boolean isCached) {
		this.isCached = isCached;
		Bitmap bitmap = getBitmap();
		// The isRecycled check keeps a second call with false from recycling the same bitmap
		// twice.
		if (!isCached && bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
