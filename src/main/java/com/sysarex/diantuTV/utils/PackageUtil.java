/*
 * Returns two paths from the Context: the installed package file and the app's private files
 * directory.
 */
package com.sysarex.diantuTV.utils;

import android.content.Context;

/** 
 * 包名工具类
 */
public class PackageUtil {
	
	/**
	 * 获得项目安装的包路径
	 */
	public static String getPackagePath(Context context){
		return context.getPackageResourcePath();
	}
	
	public static String getCurApplicationPath(Context context){
		return context.getFilesDir().getAbsolutePath();
	}
}
