/*
 * Sets up the application: it creates the shared image loader and WebSocket service, loads the
 * saved login into the static user fields, and keeps the latest created or resumed activity in a
 * static field. Screens reach the loader through this object, as BaseFragment does in onAttach.
 */
package com.sysarex.diantuTV;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.selnerel.download.ImageLoad;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.WebSocketService;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks {

	/** 当前在前台的界面，供后台线程回到主线程 */
	public static Activity mContext;

	public ImageLoad mImgLoad;

	public WebSocketService mWebSocketServices;

	@Override
	public void onCreate() {
		super.onCreate();
		mImgLoad = new ImageLoad(this);
		mWebSocketServices = new WebSocketService();
		// 恢复上次保存的登录信息
		new UserData(this).setUserData();
		registerActivityLifecycleCallbacks(this);
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// Setting the field on both create and resume keeps it on the latest screen, even when the
		// user returns to an older one; no other callback changes it.
		mContext = activity;
	}

	@Override
	public void onActivityResumed(Activity activity) {
		mContext = activity;
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
	}
}
