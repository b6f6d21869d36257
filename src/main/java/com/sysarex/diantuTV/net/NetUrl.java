package com.sysarex.diantuTV.net;

public class NetUrl {

	/*网络访问使用的域名地址*/
	
	private static final String ONLINE_HOST = "api.streamhub.example/";

	private static final String TEST_HOST = "test.api.streamhub.example/";
	
	/** 调试网络 */
	private static final boolean isTestNet = false;
	
	public static String getHost(){
		
		// Ends in "/", so action paths are appended without a leading slash.
		return "http://" + (isTestNet ? TEST_HOST : ONLINE_HOST);
	}

	/** webSocket 请求连接*/
	public static String getWebSocketUrl() {
		String url = "";
		url = "ws://streamhub.example";
	    return url;
	}
	
}
