/*
 * An ImageView subclass that adds nothing beyond the inflation constructor taking attributes.
 */
package com.selnerel.download;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
