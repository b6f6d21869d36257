/*
 * Reports device capabilities; isSupportM3u8 returns true unconditionally.
 */
package com.lecloud.common.base.util;

/**
 * 系统能力
 */
public class SystemUtils {

	/** 系统播放器能否播放 m3u8（HLS） */
	public static boolean isSupportM3u8() {
		return true;
	}
}
