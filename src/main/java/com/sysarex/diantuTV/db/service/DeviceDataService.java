/*
 * Saves device information as string pairs into the "sxjs_device" preferences file through
 * SharePreferDB and returns whether the commit succeeded.
 */
package com.sysarex.diantuTV.db.service;

import android.content.Context;

import com.sysarex.diantuTV.db.SharePreferDB;

import java.util.Map;

public class DeviceDataService {
	private SharePreferDB mSharePreferDB;

	public DeviceDataService(Context context) {
		mSharePreferDB = new SharePreferDB(context, "sxjs_device");
	}

	/** 保存设备信息 */
	public boolean saveData(Map<String, String> map) {
		return mSharePreferDB.saveData(map);
	}
}
