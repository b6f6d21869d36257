/*
 * Drives a WaveView: start loops the waveShiftRatio property from 0 to 1 every second at a
 * constant speed, cancel stops it, and setWaveHeight sets a clamped water level.
 */
package com.sysarex.diantuTV.ui.view.wave;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

/**
 * 让水波流动，并设置水位
 */
public class WaveHelper {
	private final WaveView mWaveView;
	private ObjectAnimator mShiftAnimator;

	public WaveHelper(WaveView waveView) {
		mWaveView = waveView;
	}

	/** 水位，0-1 */
	public void setWaveHeight(float height) {
		// Values outside the range are clamped, so 1.4 becomes 1 and -0.2 becomes 0.
		mWaveView.setWaterLevelRatio(Math.max(0f, Math.min(1f, height)));
	}

	public void start() {
		// A running animator is cancelled first so repeated start calls never leave two running.
		cancel();
		// ObjectAnimator finds a setWaveShiftRatio(float) setter on WaveView by this property
		// name.
		mShiftAnimator = ObjectAnimator.ofFloat(mWaveView, "waveShiftRatio", 0f, 1f);
		mShiftAnimator.setRepeatCount(ValueAnimator.INFINITE);
		mShiftAnimator.setDuration(1000);
		mShiftAnimator.setInterpolator(new LinearInterpolator());
		mShiftAnimator.start();
	}

	public void cancel() {
		if (mShiftAnimator != null) {
			mShiftAnimator.cancel();
			mShiftAnimator = null;
		}
	}
}
