/*
 * Draws a water wave inside a circle or a rectangle. Each setter only stores its value and calls
 * invalidate, so the next onDraw reads every field afresh. onDraw builds the outline path and
 * clips the canvas to it. It then paints a back wave and a front wave set half a period apart, and
 * strokes the outline as a border. Both Path objects are reused and reset on each draw.
 */
package com.sysarex.diantuTV.ui.view.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波：圆形或方形里两道错开半个周期的波浪，水位由 waterLevelRatio（0-1）决定
 */
public class WaveView extends View {
	/**
	 * Wave height as a share of view height: a 200 px tall view swings 10 px each way around the
	 * water line.
	 */
	private static final float AMPLITUDE_RATIO = 0.05f;

	public enum ShapeType {
		CIRCLE, SQUARE
	}

	private final Paint mWavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mWave = new Path();
	private final Path mShape = new Path();
	private ShapeType mShapeType = ShapeType.CIRCLE;
	private int mBehindColor = Color.LTGRAY;
	private int mFrontColor = Color.GRAY;
	private float mWaterLevelRatio = 0.5f;
	/**
	 * Phase as a fraction of one period across the width; adding 1 gives the same picture.
	 */
	private float mWaveShiftRatio;

	public WaveView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mBorderPaint.setStyle(Paint.Style.STROKE);
	}

	public void setBorder(int width, int color) {
		mBorderPaint.setStrokeWidth(width);
		mBorderPaint.setColor(color);
		invalidate();
	}

	public void setShapeType(ShapeType shapeType) {
		mShapeType = shapeType;
		invalidate();
	}

	public void setWaveColor(int behindColor, int frontColor) {
		mBehindColor = behindColor;
		mFrontColor = frontColor;
		invalidate();
	}

	public void setWaterLevelRatio(float ratio) {
		mWaterLevelRatio = ratio;
		invalidate();
	}

	public void setWaveShiftRatio(float ratio) {
		mWaveShiftRatio = ratio;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		float border = mBorderPaint.getStrokeWidth();
		mShape.reset();
		if (mShapeType == ShapeType.CIRCLE) {
			// The shape is inset by half the stroke so the border, which is stroked centred on the
			// path, stays inside the view: 300×200 with a 4 px border gives radius 98 at (150,
			// 100).
			mShape.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f - border / 2f, Path.Direction.CW);
		} else {
			mShape.addRect(border / 2f, border / 2f, w - border / 2f, h - border / 2f, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(mShape);
		// The back wave is painted first so the front wave covers it where they overlap.
		drawWave(canvas, mBehindColor, mWaveShiftRatio + 0.5f);
		drawWave(canvas, mFrontColor, mWaveShiftRatio);
		canvas.restore();
		// A stroke width of 0 would draw a one-pixel hairline, so no border is drawn then; it is
		// drawn after restore so its outer half is not clipped away.
		if (border > 0) {
			canvas.drawPath(mShape, mBorderPaint);
		}
	}

	private void drawWave(Canvas canvas, int color, float shift) {
		int w = getWidth();
		int h = getHeight();
		// y grows downward: ratio 0.5 on a 200 px view puts the line at 100, and ratio 1 puts it
		// at the top.
		float level = h * (1 - mWaterLevelRatio);
		float amplitude = h * AMPLITUDE_RATIO;
		mWave.reset();
		mWave.moveTo(0, h);
		for (int x = 0; x <= w; x += 4) {
			// One full sine period spans the width; at x = w/4 with shift 0 the angle is π/2 and
			// the point sits one amplitude below the line.
			double angle = 2 * Math.PI * ((double) x / w + shift);
			mWave.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
		}
		// Going down to the bottom-right corner and closing back to the bottom-left fills the area
		// under the curve; it also reaches x = w when w is not a multiple of 4.
		mWave.lineTo(w, h);
		mWave.close();
		mWavePaint.setColor(color);
		canvas.drawPath(mWave, mWavePaint);
	}
}
