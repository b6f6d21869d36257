/*
 * Plain holder that groups a BitmapDrawable, its raw bytes, a url string and an ImageView.
 */
package com.sysarex.diantuTV.model;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

public class BitmapObj {
	
	public BitmapDrawable bitmap;
	
	public byte[] data;
	
	public String url;
	
	public ImageView img;
}
