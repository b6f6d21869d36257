/*
 * Decompresses a whole gzip byte array into memory.
 */
package com.lecloud.common.base.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * gzip 解压
 */
public class ZipUtils {

	public static byte[] unCompress(byte[] data) throws IOException {
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		// Reads up to 4096 bytes at a time until read returns -1 at the end of the stream.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		in.close();
		// ByteArrayOutputStream holds no resource, so it needs no close.
		return out.toByteArray();
	}
}
