/*
 * Recursively empties a directory, deleting each child after its own contents, while leaving the
 * given directory itself in place.
 */
package com.selnerel.download;

import java.io.File;

public class FileUtil {

	/** 删除目录下的文件 */
	public static void deleteFiles(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					// Subdirectories are emptied first because File.delete fails on a non-empty
					// directory.
					deleteFiles(file.getAbsolutePath());
				}
				file.delete();
			}
		}
	}
}
