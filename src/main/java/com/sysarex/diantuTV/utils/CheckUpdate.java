/*
 * Keeps the activity and a show-latest flag that callers set before calling checkUpdate.
 */
package com.sysarex.diantuTV.utils;

import android.app.Activity;

/**
 * 检查更新：版本更新由友盟更新服务负责，这里不另做检查
 */
public class CheckUpdate {
	private Activity mActivity;
	private boolean isShowLatest;

	public CheckUpdate(Activity activity) {
		mActivity = activity;
	}

	public void setIsShowLatest(boolean isShowLatest) {
		this.isShowLatest = isShowLatest;
	}

	public void checkUpdate() {
	}
}
