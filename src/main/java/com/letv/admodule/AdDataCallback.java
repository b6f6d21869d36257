/*
 * Receives the result of an ad load and stores the ad URL, the item list and the total duration on
 * the view. With autoplay on, it starts playback and the countdown and reports status 2; a failed
 * load reports status 3.
 */
package com.letv.admodule;

import com.lecloud.ad.AdLoadCallback;
import com.lecloud.ad.model.AdItem;

import java.util.ArrayList;

class AdDataCallback implements AdLoadCallback {
	final ClickableAdView clickableAdView;

	AdDataCallback(ClickableAdView clickableAdView) {
		this.clickableAdView = clickableAdView;
	}

	@Override
	public void onAdLoaded(int resultCode, String adUrl, int duration, ArrayList<AdItem> ads) {
		// Result code 1 means success; any other code leaves the view's earlier ad data as it was.
		if (resultCode == 1) {
			clickableAdView.adUrl = adUrl;
			clickableAdView.adList = ads;
			clickableAdView.totalDuration = duration;
			if(this.clickableAdView.autoPlay) {
				this.clickableAdView.videoView.play(adUrl);
				this.clickableAdView.updateTimer();
				if (clickableAdView.callback != null) {
					clickableAdView.callback.onStatusChanged(2);
					return;
				}
			}
		} else {
			if (clickableAdView.callback != null) {
				clickableAdView.callback.onStatusChanged(3);
				return;
			}
		}
		// Reached when callback is null or autoPlay is off; with no callback nothing is told.
		if (clickableAdView.callback != null) {
			clickableAdView.callback.onStatusChanged(4);
		}
	}
}
