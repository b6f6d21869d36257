// Stand-in for the ad SDK (an ad service that cannot be had here): one ad.
package com.lecloud.ad.model;

public class AdItem {
	public int durationSeconds;
	public AdElement adElement;
	public Object adInfo;
	private String clickUrl;

	public AdItem(int durationSeconds, String clickUrl, AdElement adElement) {
		this.durationSeconds = durationSeconds;
		this.clickUrl = clickUrl;
		this.adElement = adElement;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	/** How the ad shows when clicked: 2 in the app's own web page, otherwise the browser. */
	public static class AdElement {
		public int clickShowType;
		public int duration;

		public AdElement(int clickShowType, int duration) {
			this.clickShowType = clickShowType;
			this.duration = duration;
		}
	}
}
