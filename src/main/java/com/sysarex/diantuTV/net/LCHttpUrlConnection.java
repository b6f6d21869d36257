/*
 * Static helpers that open an HttpURLConnection and read a response body as text.
 * getHttpConnection joins a host and an optional path into a URL and opens a connection without
 * setting any options on it. getHttpConnectionWithHeader hands the whole job to HttpRequestHeader
 * so the connection comes back with headers. decodeConnectionToString then reads the connection's
 * input stream fully and decodes it as UTF-8.
 */
package com.sysarex.diantuTV.net;

import android.content.Context;

import com.sysarex.diantuTV.utils.StreamUtil;
import com.sysarex.diantuTV.utils.StringUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class LCHttpUrlConnection {
	
	/**
	 * The private constructor means the class is only used through its static methods.
	 */
	private LCHttpUrlConnection(){}
	
	/**
	 * @Title: getHttpConnection
	 * @Description: 根据host和路径打开Httpconnection，host为空时返回null
	 * @throws IOException 
	 * @throws MalformedURLException 
	 */
	public static HttpURLConnection getHttpConnection(String host, String urlPath) throws MalformedURLException, IOException{
		if (!StringUtil.checkStr(host)) {
			return null;
		}
		URL url = null;
		if (StringUtil.checkStr(urlPath)) {
			url = new URL(host + urlPath);
		} else {
			url = new URL(host);
		}
		HttpURLConnection conn = (HttpURLConnection)url.openConnection();
		return conn;
	}
	
	
	/**
	 * @Title: getHttpConnectionWithHeader
	 * @Description: 
	 * 获取携带头部的远程连接请求并返回连接
	 * @throws IOException 
	 * @throws MalformedURLException 
	 */
	public static HttpURLConnection getHttpConnectionWithHeader(Context cox, String host, String urlPath) throws MalformedURLException, IOException{
		return HttpRequestHeader.constructHeader(cox, host, urlPath);
	}
	
	/**
	 * @Title: decodeConnectionToString
	 * @Description: con连接转化成String字符串
	 * @throws IOException 
	 */
	public static String decodeConnectionToString(HttpURLConnection con) throws IOException{
		byte[] data = StreamUtil.readStream(con.getInputStream());
		// An empty body gives null rather than an empty string, so callers must check for null.
		if(data == null || data.length == 0){
			return null;
		}
		String backDate = new String(data, "UTF-8");
		return backDate;
	}
}
