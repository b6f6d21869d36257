// Stand-in for the ad SDK's set-up (an ad service that cannot be had here): nothing to set up.
package com.letv.adlib.model.services;

import android.content.Context;

public class CommonAdDataService {

	public static void initAd(Context context, boolean debug, boolean enabled, int platform, String deviceId,
			String p1, String p2, String p3, String version, String extra) {
	}
}
