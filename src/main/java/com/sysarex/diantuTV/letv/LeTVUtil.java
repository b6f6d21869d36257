/*
 * Static wrappers that start and shut down the LeCloud SDK.
 */
package com.sysarex.diantuTV.letv;

import android.content.Context;

import com.lecloud.common.cde.LeCloud;

public class LeTVUtil {
	public static void init(Context mContext) {
		// 初始化乐视云sdk
		LeCloud.init(mContext);
	}

	public static void destory() {
		LeCloud.destory();
	}
}
