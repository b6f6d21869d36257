/*
 * Builds an absolute path under external storage and creates that directory when it is missing.
 */
package com.selnerel.download;

import android.os.Environment;

import java.io.File;

public class SDCardUtil {

	/** 外部存储下的目录（不存在时创建） */
	public static String getStoragePath(String sub) {
		File dir = new File(Environment.getExternalStorageDirectory(), sub);
		// The path is returned whatever mkdirs reports; mkdirs also returns false when the
		// directory already exists.
		dir.mkdirs();
		return dir.getAbsolutePath();
	}
}
