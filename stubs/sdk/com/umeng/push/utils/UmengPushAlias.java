// Stand-in for the Umeng push alias helper, which cannot be had here: the called members, doing nothing.
package com.umeng.push.utils;

import android.content.Context;

public class UmengPushAlias {

	public static void addAlias(Context context, String alias, String type) {
	}

	public static void removeAlias(Context context, String alias, String type) {
	}
}
