/*
 * An image view whose drawing is clipped to a rounded rectangle over its full bounds, with a fixed
 * corner radius of 6 dp.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片
 */
public class RoundAngleImageView extends ImageView {
	private final Path mClip = new Path();
	private final RectF mBounds = new RectF();
	private final float mRadius;

	public RoundAngleImageView(Context context) {
		this(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Computed once from the density; 6 dp at density 3 is 18 px.
		mRadius = 6 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	public void draw(Canvas canvas) {
		mBounds.set(0, 0, getWidth(), getHeight());
		mClip.reset();
		// The bounds are read again on each draw so the clip follows the current size.
		mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClip);
		super.draw(canvas);
		canvas.restore();
	}
}
