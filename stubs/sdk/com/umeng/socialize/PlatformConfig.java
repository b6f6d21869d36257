// Stand-in for the Umeng social sign-in SDK, a sign-in service that cannot be had here: the app keys
// are not used.
package com.umeng.socialize;

public class PlatformConfig {

	public static void setSinaWeibo(String key, String secret) {
	}

	public static void setQQZone(String id, String key) {
	}

	public static void setWeixin(String id, String secret) {
	}
}
