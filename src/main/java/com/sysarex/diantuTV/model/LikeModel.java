/*
 * Groups a like icon and its label view with the current like status and count.
 */
package com.sysarex.diantuTV.model;

import android.widget.ImageView;
import android.widget.TextView;

public class LikeModel {
	
	public ImageView like_img;
	
	public TextView like_text;
	
	public int like_status;
	
	public int like_count;
}
