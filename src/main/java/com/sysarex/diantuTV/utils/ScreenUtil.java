/*
 * Screen size in pixels and conversion from dp to px.
 */
package com.sysarex.diantuTV.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static int getWidth(Activity activity) {
		return metrics(activity).widthPixels;
	}

	public static int getHeight(Activity activity) {
		return metrics(activity).heightPixels;
	}

	public static int dip2px(Context context, float dp) {
		// Adding 0.5 before truncating rounds: 3 dp at density 1.5 is 4.5, which becomes 5.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	private static DisplayMetrics metrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}
}
