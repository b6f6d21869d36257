// Stand-in for the Umeng push SDK, which cannot be had here: no push registration, so no id.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

	public static String getRegistrationId(Context context) {
		return "";
	}
}
