/*
 * An AbsSeekBar laid out and drawn turned a quarter turn, so progress runs from the bottom up.
 * Measuring and resizing swap width and height before the base class sees them, onDraw rotates the
 * canvas, and touches are mapped from the Y coordinate. Private base-class members are reached by
 * reflection; a failed lookup prints its stack trace and a default is used. A drag is reported to
 * the listener as start, then progress changes, then stop.
 */
package com.lecloud.skin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsSeekBar;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class VerticalSeekBar extends AbsSeekBar {

	private SeekBarListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setListener(SeekBarListener listener) {
		this.listener = listener;
	}

	void notifyStart() {
		if (listener != null) {
			listener.onStartTrackingTouch(this);
		}
	}

	void notifyStop() {
		if (listener != null) {
			listener.onStopTrackingTouch(this);
		}
	}

	void updateThumb(float scale, boolean fromUser) {
		Drawable thumb = null;
		try {
			// getClass().getSuperclass() is AbsSeekBar only when the runtime class is exactly this
			// one. A subclass would fail the lookup, leave thumb null, and positionThumb would
			// then catch the error.
			Field f = getClass().getSuperclass().getDeclaredField("mThumb");
			f.setAccessible(true);
			thumb = (Drawable) f.get(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int dw = getWidth();
		positionThumb(dw, thumb, scale, Integer.MIN_VALUE);
		invalidate();

		if (listener != null) {
			listener.onProgressChanged(this, getProgress(), fromUser);
		}
	}

	/**
	 * Moves the thumb drawable along the bar by the given scale. An offset of
	 * Integer.MIN_VALUE keeps the thumb's current top and bottom.
	 */
	private void positionThumb(int width, Drawable thumb, float scale, int offset) {
		try {
			int paddingTop = getPaddingTop();
			int paddingBottom = getPaddingBottom();
			int height = getHeight() - paddingTop - paddingBottom;
			int dw = 0;
			int dh = 0;
			dw = thumb.getIntrinsicWidth();
			dh = thumb.getIntrinsicHeight();

			// In the rotated frame, left runs along the long side. Example: padded height 360,
			// thumb width 40 and thumb offset 20 give a travel of 360, so scale 0.5 puts left at
			// 180.
			int left = (int) (scale * (height - dw + 2 * getThumbOffset()));
			int top, bottom;
			if (offset == Integer.MIN_VALUE) {
				final Rect oldBounds = thumb.getBounds();
				top = oldBounds.top;
				bottom = oldBounds.bottom;
			} else {
				top = offset;
				bottom = offset + dh;
			}
			thumb.setBounds(left, top, left + dw, bottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The specs are passed in swapped and the measured size is swapped back, so the base class
		// measures a horizontal bar and the view takes the transposed size.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onDraw(Canvas c) {
		c.rotate(-90);
		// After rotating by -90 degrees and shifting by the height, a drawing x of 0 lands at the
		// bottom edge and an x equal to the height lands at the top.
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The base class receives the height as its width, so its track spans the view's long
		// side.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override 
	public boolean onTouchEvent(MotionEvent event) {
		// Defaults to true if the field cannot be read. A disabled or non-seekable bar returns
		// false and leaves the touch unhandled.
		boolean userSeekable = true;
		try {
			Field f = getClass().getSuperclass().getDeclaredField("mIsUserSeekable");
			f.setAccessible(true);
			userSeekable = f.getBoolean(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (!userSeekable || !isEnabled()) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			// Start is reported before the first progress change.
			notifyStart();
			handleTouch(event);
			break;

		case MotionEvent.ACTION_MOVE:
			handleTouch(event);
			try {
				// attemptClaimDrag is a private AbsSeekBar method, invoked on each move so that
				// the parent does not take over the gesture.
				Method method = getClass().getSuperclass().getDeclaredMethod("attemptClaimDrag");
				method.setAccessible(true);
				method.invoke(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case MotionEvent.ACTION_UP:
			handleTouch(event);
			notifyStop();
			setPressed(false);
			invalidate();
			break;

		case MotionEvent.ACTION_CANCEL:
			// A cancel reports stop without applying a final position.
			notifyStop();
			setPressed(false);
			invalidate();
			break;
		}
		return true;
	}

	protected void handleTouch(MotionEvent event) {
		float touchProgressOffset = 0;
		int height = getHeight();
		// Left and right padding lie along the long side in the rotated frame, so they bound the
		// usable length; x measures upward from the bottom edge.
		int available = height - getPaddingLeft() - getPaddingRight();
		int x = (int) (height - event.getY());
		float scale;
		float progress = 0;
		if (x < getPaddingLeft()) {
			scale = 0.0f;
		} else if (x > height - getPaddingRight()) {
			scale = 1.0f;
		} else {
			// Example: height 400, paddings of 20 and a touch at y 130 give x 270 and scale
			// 250/360, about 0.69; with max 100 the progress is 69 after truncation. Only this
			// middle branch adds mTouchProgressOffset.
			scale = (float) (x - getPaddingLeft()) / (float) available;
			try {
				Field f = getClass().getSuperclass().getDeclaredField("mTouchProgressOffset");
				f.setAccessible(true);
				touchProgressOffset = f.getFloat(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		progress = touchProgressOffset + scale * getMax();

		try {
			// Two levels up from this class is ProgressBar; its setProgress(int, boolean) is
			// called with true as the second argument.
			Method method = getClass().getSuperclass().getSuperclass().getDeclaredMethod("setProgress", int.class, boolean.class);
			method.setAccessible(true);
			method.invoke(this, (int) progress, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		updateThumb(scale, true);
	}
}
