/*
 * An EditText that hands Back key releases to a listener before the input method handles them.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 输入时按返回键会通知监听者（返回键先收起输入法，普通界面收不到）
 */
public class ResumeEditText extends EditText {
	private OnEditBackListener mListener;

	public interface OnEditBackListener {
		void onBackPress();
	}

	public ResumeEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnEditBackListener(OnEditBackListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Only the UP event triggers the listener, so one press calls it once; the DOWN still goes
		// to super, and with no listener Back behaves as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mListener != null) {
			mListener.onBackPress();
			// Returning true consumes the release, so the input method does not handle it.
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
