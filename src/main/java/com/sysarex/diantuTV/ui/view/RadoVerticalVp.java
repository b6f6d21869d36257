/*
 * A vertical swipe container for one content view. The intercept step claims a gesture once it
 * moves beyond the touch slop, and onTouchEvent then makes the content follow the finger. On
 * release the distance decides whether the content is animated off-screen with the direction
 * reported, or animated back to zero. setContentViewGroup must be called first, since without
 * content every touch is ignored.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 上下拖动内容卡片：拖过高度的四分之一松手后卡片飞出并回调（向上为感兴趣，向下为不感兴趣），否则弹回
 */
public class RadoVerticalVp extends FrameLayout {
	private static final int ANIM_DURATION = 200;

	private ViewGroup mContent;
	private OnScrollOutCallBack mCallBack;
	/**
	 * Minimum movement in pixels before a drag counts, so taps still reach the children.
	 */
	private final int mTouchSlop;
	private float mDownY;
	private boolean mDragging;

	public interface OnScrollOutCallBack {
		void afterScrollOut(boolean isInteresting);
	}

	public RadoVerticalVp(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setContentViewGroup(ViewGroup content, OnScrollOutCallBack callBack) {
		mContent = content;
		mCallBack = callBack;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The down position is stored here because a child usually takes the DOWN, so
			// onTouchEvent may never see it.
			mDownY = event.getY();
			mDragging = false;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getY() - mDownY) > mTouchSlop) {
			mDragging = true;
		}
		// Once this is true, the rest of the gesture goes to onTouchEvent; until then the children
		// receive the events.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mContent == null) {
			return false;
		}
		// dy is measured from the down position and is positive downward.
		float dy = event.getY() - mDownY;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Reached when no child took the DOWN, so the gesture comes straight here.
				mDownY = event.getY();
				return true;
			case MotionEvent.ACTION_MOVE:
				mContent.setTranslationY(dy);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				// Example: in an 800 px high view the threshold is 200, so a release at dy = -250
				// flies the content up to -800 and reports true, while dy = 150 springs back.
				if (Math.abs(dy) > getHeight() / 4f) {
					final boolean interesting = dy < 0;
					mContent.animate().translationY(interesting ? -getHeight() : getHeight())
							.setDuration(ANIM_DURATION).withEndAction(new Runnable() {
								@Override
								public void run() {
									// The offset is reset after the fly-out so the content is back
									// at its resting position before the callback runs.
									mContent.setTranslationY(0);
									if (mCallBack != null) {
										mCallBack.afterScrollOut(interesting);
									}
								}
							});
				} else {
					mContent.animate().translationY(0).setDuration(ANIM_DURATION);
				}
				return true;
			default:
				// Other actions, such as a second pointer, are not consumed.
				return false;
		}
	}
}
