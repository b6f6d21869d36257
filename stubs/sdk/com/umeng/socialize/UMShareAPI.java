// Stand-in for the Umeng social sign-in SDK, a sign-in service that cannot be had here. Every
// platform counts as installed and the user as agreeing: both calls answer onComplete on the main
// thread, the profile made from the platform's name and this device's ANDROID_ID.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
	private static final int ACTION_AUTH = 0;
	private static final int ACTION_INFO = 2;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static UMShareAPI get(Context context) {
		return new UMShareAPI();
	}

	/**
	 * Always true; Umeng checks that the platform's app is installed.
	 */
	public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
		return true;
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(activity, platform, ACTION_AUTH, listener);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		answer(activity, platform, ACTION_INFO, listener);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private void answer(Activity activity, final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
		String id = platform.name().toLowerCase() + "_"
				+ Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String name = platform.name() + "用户";
		final Map<String, String> data = new HashMap<String, String>();
		data.put("uid", id);
		data.put("openid", id);
		data.put("screen_name", name);
		data.put("nickname", name);
		data.put("profile_image_url", "");
		data.put("headimgurl", "");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(platform, action, data);
			}
		});
	}
}
