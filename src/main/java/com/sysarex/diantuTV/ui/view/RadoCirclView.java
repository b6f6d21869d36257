/*
 * An image view clipped either to a centred circle or to a rounded rectangle over its whole
 * bounds, as chosen by setType; the corner radius is given in dp and converted to pixels.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 雷达图片：类型 1 为圆形，其他为圆角矩形
 */
public class RadoCirclView extends ImageView {
	public static final int TYPE_CIRCLE = 1;

	private final Path mClip = new Path();
	private final RectF mBounds = new RectF();
	private int mType = TYPE_CIRCLE;
	/**
	 * In pixels; it stays 0 until setRoundBorderRadius is called, which gives square corners in
	 * the rounded-rectangle mode.
	 */
	private float mRadius;

	public RadoCirclView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setType(int type) {
		mType = type;
		invalidate();
	}

	/** 圆角半径，dp */
	public void setRoundBorderRadius(int radius) {
		// At density 2, a radius of 8 dp becomes 16 px.
		mRadius = radius * getResources().getDisplayMetrics().density;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas) {
		mBounds.set(0, 0, getWidth(), getHeight());
		mClip.reset();
		// Any type other than TYPE_CIRCLE, such as 0, takes the rounded rectangle.
		if (mType == TYPE_CIRCLE) {
			mClip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			mClip.addRoundRect(mBounds, mRadius, mRadius, Path.Direction.CW);
		}
		// save and restore keep the clip from carrying over into later drawing on the same canvas.
		canvas.save();
		canvas.clipPath(mClip);
		super.draw(canvas);
		canvas.restore();
	}
}
