// Stand-in for the iResearch video tracker (its own tracking service cannot be had here): nothing
// is sent, and sending always counts as done.
package cn.com.iresearch.mvideotracker;

import android.content.Context;

public class b {

	public static String a(Context context, c tracker, String data) {
		return "";
	}

	public static int b(Context context, String uri) {
		return 1;
	}
}
