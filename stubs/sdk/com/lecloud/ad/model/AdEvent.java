// Stand-in for the ad SDK (an ad service that cannot be had here): the request for an ad.
package com.lecloud.ad.model;

import android.content.Context;

import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

public class AdEvent {
	public String adId;

	public AdEvent buildParams(Context context, IPlayerStatusDelegate delegate) {
		return this;
	}
}
