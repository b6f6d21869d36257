/*
 * Reads an input stream fully into a byte array.
 */
package com.sysarex.diantuTV.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {

	/** 读出流中的全部内容并关闭流 */
	public static byte[] readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		try {
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} finally {
			// The input is closed even when a read fails; the in-memory output needs no closing.
			in.close();
		}
		return out.toByteArray();
	}
}
