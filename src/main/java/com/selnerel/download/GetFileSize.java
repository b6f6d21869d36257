/*
 * Sums the byte length of a file, or of every regular file under a directory tree, by recursion.
 */
package com.selnerel.download;

import java.io.File;

public class GetFileSize {

	/** 文件或目录（含子目录）的字节数 */
	public long getFileSize(File file) throws Exception {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		// listFiles returns null on an I/O error or when access is refused, and such a directory
		// then adds zero bytes.
		if (files != null) {
			for (File child : files) {
				size += getFileSize(child);
			}
		}
		return size;
	}
}
