/*
 * SurfaceView that stacks its surface as a media overlay and listens to its own holder, tracking
 * whether the surface currently exists. setFixedSize pins the buffer size and records it in public
 * fields for callers.
 */
package com.letv.admodule;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BaseSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {
	
	public BaseSurfaceView(Context context) {
		super(context);
		// Media-overlay z-order puts this surface above another SurfaceView in the same window
		// while keeping it below the window itself.
		setZOrderMediaOverlay(true);
		getHolder().addCallback(this);
	}
	
	public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setZOrderMediaOverlay(true);
		getHolder().addCallback(this);
    }

	private boolean surfaceReady = false;
	
	public int fixedWidth = 0;
	public int fixedHeight = 0;
	
	public void setFixedSize(int fixedWidth, int fixedHeight) {
		getHolder().setFixedSize(fixedWidth, fixedHeight);
		this.fixedWidth = fixedWidth;
		this.fixedHeight = fixedHeight;
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		logState("surfaceCreated ");
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		logState("surface destory");
		surfaceReady = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}

	private void logState(String text) {
		Log.v("VideoView", "[surfaceView]" + text);
	}

}
