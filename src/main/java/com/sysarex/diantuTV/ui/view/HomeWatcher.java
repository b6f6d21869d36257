/*
 * Registers a receiver for system-dialog-close broadcasts between startWatch and stopWatch and
 * forwards each one to a single listener according to its reason. stopWatch unregisters through
 * the same context that registered it.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听 Home 键：系统关闭对话框的广播，reason 为 homekey（按下）或 recentapps（长按）
 */
public class HomeWatcher {
	private Context mContext;
	private OnHomePressedListener mListener;
	private BroadcastReceiver mReceiver;

	public interface OnHomePressedListener {
		void onHomePressed();

		void onHomeLongPressed();
	}

	public HomeWatcher(Context context) {
		mContext = context;
	}

	public void setOnHomePressedListener(OnHomePressedListener listener) {
		mListener = listener;
	}

	/**
	 * The field keeps only the latest receiver, so startWatch should be called once for each
	 * stopWatch.
	 */
	public void startWatch() {
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String reason = intent.getStringExtra("reason");
				// The listener is read on every broadcast, so one set after startWatch is still
				// used; broadcasts without a reason are dropped.
				if (mListener == null || reason == null) {
					return;
				}
				if (reason.equals("homekey")) {
					mListener.onHomePressed();
				} else if (reason.equals("recentapps")) {
					mListener.onHomeLongPressed();
				}
			}
		};
		mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	public void stopWatch() {
		// The guard makes stopWatch before startWatch, or a second stopWatch, do nothing instead
		// of letting unregisterReceiver throw IllegalArgumentException.
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}
}
