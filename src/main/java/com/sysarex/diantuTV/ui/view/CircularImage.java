/*
 * Clips all drawing to a circle centred in the view, with a radius of half the shorter side.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：内容裁成圆形
 */
public class CircularImage extends ImageView {
	private final Path mClip = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void draw(Canvas canvas) {
		mClip.reset();
		// Example: a 100 by 60 view gets centre (50, 30) and radius 30; the path is rebuilt on
		// each draw so size changes take effect.
		mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// save and restore keep the clip from carrying over into later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mClip);
		super.draw(canvas);
		canvas.restore();
	}
}
