// Stand-in for the ad SDK's tracking (an ad service that cannot be had here): the calls do nothing.
package com.letv.adlib.managers.status.ad;

public class AdStatusManager {

	public AdStatusManager(Object adInfo) {
	}

	public void onAdPlayStart() {
	}

	public void onAdPlayComplete() {
	}

	public void onAdLoadError() {
	}

	public void onAdClicked() {
	}

	public void onAdPaused() {
	}

	public void onAdResumed() {
	}
}
