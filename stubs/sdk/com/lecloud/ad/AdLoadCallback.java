// Stand-in for the ad SDK (an ad service that cannot be had here).
package com.lecloud.ad;

import com.lecloud.ad.model.AdItem;

import java.util.ArrayList;

public interface AdLoadCallback {

	/** @param resultCode 1 when an ad was found */
	void onAdLoaded(int resultCode, String adUrl, int durationSec, ArrayList<AdItem> ads);
}
