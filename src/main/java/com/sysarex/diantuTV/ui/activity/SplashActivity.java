/*
 * Full-screen splash that records the push registration id in UserData.device_token, logs the
 * package paths, then after 2.5 seconds opens MainHomeActivity through a Handler message whose
 * what is 1.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.DeviceData;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.PackageUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.umeng.message.UmengRegistrar;

import java.io.FileInputStream;

public class SplashActivity extends BaseActivity implements Handler.Callback {
	private static final String TAG = "SplashActivity";
	private Handler mHandler;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setFullScreen();
		setContentView(R.layout.splash);
		UserData.device_token = UmengRegistrar.getRegistrationId(mActivity);
		LogUtil.d(TAG, "device_token is " + UserData.device_token);
		if (!StringUtil.checkStr(UserData.userId)) {
			StringUtil.checkStr(DeviceData.device_token);
		}
		
		String path = PackageUtil.getPackagePath(mActivity);
		String curApplicationPath = PackageUtil.getCurApplicationPath(mActivity);
		LogUtil.d(TAG, "path is " + path + ",curApplicationPath is " + curApplicationPath);
		mHandler = new Handler(this);
		// Message 1 is the only one handled; handleMessage forwards to the home screen when it
		// arrives 2500 ms later.
		mHandler.sendEmptyMessageDelayed(1, 2500);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			IntentUtil.activityForward(mActivity, MainHomeActivity.class,
					null, true);
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well, which a plain Handler
		// leaves empty.
		return false;
	}

	private void device_register() {
		// Runs device registration off the main thread with a fresh UserJsonService.
		new Thread() {
			public void run() {
				UserJsonService userService = new UserJsonService(mContext);
				userService.device_register();
			};
		}.start();
	}

	/**
	 * Reads up to 1024 bytes from the private file 1020.txt and returns true when
	 * StringUtil.checkStr accepts the text; a missing file or read error is caught and gives
	 * false.
	 */
	private boolean isNotFirst() {
		boolean isFirst = false;
		try {
			FileInputStream fis = openFileInput("1020.txt");
			if (fis != null) {
				byte[] buffer = new byte[1024];
				fis.read(buffer);
				String fileContent = new String(buffer);
				fis.close();
				LogUtil.d(TAG, "fileContent is " + fileContent);
				if (StringUtil.checkStr(fileContent)) {
					isFirst = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isFirst;
	}

	@Override
	protected void onDestroy() {
		// Leaving during the splash cancels the home screen.
		mHandler.removeMessages(1);
		super.onDestroy();
	}
 
}
