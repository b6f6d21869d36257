/*
 * Starts an activity through an explicit Intent.
 */
package com.sysarex.diantuTV.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IntentUtil {

	/** 打开界面，可带参数，可关闭当前界面 */
	public static void activityForward(Activity activity, Class<?> clazz, Bundle bundle, boolean finishSelf) {
		Intent intent = new Intent(activity, clazz);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivity(intent);
		if (finishSelf) {
			// Finishing after the start removes the current screen from the back stack.
			activity.finish();
		}
	}
}
