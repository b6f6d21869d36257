/*
 * Gathers device and environment facts (identifiers, network type, OS, model, screen size and
 * time) into a parameter map and sends them once as a GET request. sendEnvReport drives the whole
 * path. buildParams calls every getter, filterParams keeps only the whitelisted keys in whitelist
 * order, and the request is submitted with no callback, so the response is ignored. Each getter
 * recomputes its value on every call and stores it in the matching field, so the fields only
 * mirror the last value returned.
 */
package com.braroto.sdk.bi;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.android.volley.Request;

import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.util.DataUtils;
import com.braroto.sdk.play.ParamNames;
import com.braroto.sdk.play.util.NetworkUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeviceInfoCollector {
	/**
	 * Used by the mac, network and resolution getters. getResolution, and through it
	 * sendEnvReport, requires it to be an Activity.
	 */
	private Context context;
	private String uuid;
	private String mac;
	private String networkType;
	private String osType;
	private String osVersion;
	private String appVersion;
	private String deviceModel;
	private String hardwareModel;
	private String resolution;
	private String timestamp;

	public DeviceInfoCollector(Context context) {
		this.context = context;
	}

	public String getUuid() {
		// Read from StatsReporter's static field, so it is null until StatsReporter.initUuid or
		// refreshUuid has run.
		uuid = StatsReporter.uuid;
		return uuid;
	}

	public String getMac() {
		mac = DataUtils.getData(DataUtils.generateDeviceId(context));
		return mac;
	}

	public String getNetworkType() {
		networkType = NetworkUtils.getNetworkType(context);
		return networkType;
	}

	public String getOsType() {
		osType = "android";
		return osType;
	}

	public String getOsVersion() {
		// Build.VERSION.SDK is the API level as a string, for example "19".
		osVersion = android.os.Build.VERSION.SDK;
		return osVersion;
	}

	public String getAppVersion() {
		appVersion = "LeCloud_Android_SDK_3.1.0";
		return appVersion;
	}

	public String getDeviceModel() {
		deviceModel = android.os.Build.MODEL;
		return deviceModel;
	}

	public String getHardwareModel() {
		// Reads the same source as getDeviceModel, so "bd" and "xh" carry identical values.
		hardwareModel = android.os.Build.MODEL;
		return hardwareModel;
	}

	public String getResolution() {
		// The cast below throws ClassCastException when context is not an Activity, for example an
		// Application context.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int h = dm.heightPixels;
		int w = dm.widthPixels;
		// Width comes first, so a 1080x1920 portrait screen gives "1080_1920". The metrics follow
		// the current orientation, so rotating the screen swaps the two numbers.
		resolution = w + "_" + h;
		return resolution;
	}

	public String getTimestamp() {
		timestamp = String.valueOf(System.currentTimeMillis());
		return timestamp;
	}

	private Map<String, String> buildParams() {
		// A HashMap is enough here because filterParams rebuilds the map in whitelist order.
		Map<String, String> params = new HashMap<String, String>();
		// These fixed p1, p2 and p3 values match the ones ReportParams.buildBaseParams sends.
		params.put("p1", "3");
		params.put("p2", "32");
		params.put("p3", "322");
		params.put("uuid", getUuid());
		params.put("mac", getMac());
		params.put("nt", getNetworkType());
		params.put("os", getOsType());
		params.put("osv", getOsVersion());
		params.put("app", getAppVersion());
		params.put("bd", getDeviceModel());
		params.put("xh", getHardwareModel());
		// This calls getResolution, so building these parameters also requires an Activity
		// context.
		params.put("ro", getResolution());
		params.put("r", getTimestamp());
		return params;
	}

	public void sendEnvReport() {
		Map<String, String> params = filterParams(buildParams());
		BaseRequest envRequest = new BaseRequest.Builder()
				.setParameters(params)
				.setUrl("http://apple.www.letv.com/env/").setMethod(Request.Method.GET)
				.build();
		// No callback is set, so a failed request is neither stored nor retried, unlike the
		// reports StatsReporter sends.
		VolleyExecutor.getActionInstance(context).submit(envRequest);
	}

	private Map<String, String> filterParams(Map<String, String> params) {
		Map<String, String> validParams = new LinkedHashMap<String, String>();
		// Only keys listed in ParamNames.DEVICE_PARAM_NAMES are sent, in that array's order; all other keys
		// are dropped.
		for (String key : ParamNames.DEVICE_PARAM_NAMES) {
			if (params.containsKey(key)) {
				validParams.put(key, params.get(key));
			}
		}
		return validParams;
	}
}
