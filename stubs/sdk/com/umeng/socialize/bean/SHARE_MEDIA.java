// Stand-in for the Umeng social sign-in SDK, a sign-in service that cannot be had here.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA, QQ, WEIXIN
}
