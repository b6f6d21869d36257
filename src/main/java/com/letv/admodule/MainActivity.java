/*
 * Demo screen hosting a ClickableAdView: it wires an event forwarder, sends an initial AdEvent,
 * schedules a logger after one second, and forwards lifecycle pause and resume to the ad.
 */
package com.letv.admodule;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;

import com.lecloud.ad.model.AdEvent;

public class MainActivity extends Activity {

	private String videoUrl =  "http://v1.media.example/vod/2015/08/20/7f90c6743660406485593791fe133ead/h264_1500k_mp4.mp4";

	ClickableAdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ClickableAdView.initView(this.getApplicationContext());

		adView = (ClickableAdView) findViewById(R.id.ad);
		adView.setCallback(new AdEventForwarder(this));
		adView.onAdEvent(new AdEvent());
		Handler handler = new Handler();
		// Runs once, 1000 ms after creation, on the looper of the thread running onCreate.
		handler.postDelayed(new MainActivityDurationLogger(this), 1000);
	}

	final void dispatchEvent(int eventType) {
		switch (eventType) {
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(adView != null) {
			// AdView.resume acts only after a pause, so the first onResume leaves a fresh ad
			// untouched.
			adView.resume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(adView != null) {
			adView.pause();
		}
	}
}
