// Stand-in for the ad SDK's loader (an ad service that cannot be had here). It answers on the main
// thread: an event with an ad id gets one ad of its own (a 15 s clip whose URL says its length, a
// click URL, shown in the app's web page), any other event no ad.
package com.lecloud.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.lecloud.ad.model.AdEvent;
import com.lecloud.ad.model.AdItem;

import java.util.ArrayList;

public class AdLoader {
	private static final int DURATION_SECONDS = 15;

	public void load(Context context, final AdEvent event, final AdLoadCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (event == null || TextUtils.isEmpty(event.adId)) {
					callback.onAdLoaded(0, null, 0, new ArrayList<AdItem>());
					return;
				}
				ArrayList<AdItem> ads = new ArrayList<AdItem>();
				ads.add(new AdItem(DURATION_SECONDS, "http://api.streamhub.example/ad/" + event.adId,
						new AdItem.AdElement(2, DURATION_SECONDS)));
				callback.onAdLoaded(1, "http://api.live.videoservice.example/ad/" + event.adId + ".mp4?duration="
						+ DURATION_SECONDS * 1000, DURATION_SECONDS, ads);
			}
		});
	}
}
