// Stand-in for the iResearch video tracker (its own tracking service cannot be had here): no-ops.
package cn.com.iresearch.mvideotracker;

import android.content.Context;

public class a_2 {
	private static final a_2 INSTANCE = new a_2();

	public static a_2 a(Context context) {
		return INSTANCE;
	}

	public String a() {
		return "";
	}

	public void a(String id) {
	}

	public String b() {
		return "";
	}
}
