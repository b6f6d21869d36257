// Stand-in for the Umeng update SDK, which cannot be had here: the called members, doing nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void forceUpdate(Context context) {
	}

	public static void update(Context context) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
