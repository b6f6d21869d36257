/*
 * Keeps report parameters in the order they were added; add is put.
 */
package com.braroto.sdk.bi;

import java.util.LinkedHashMap;

/**
 * 保持加入顺序的上报参数
 */
class ParamMap extends LinkedHashMap<String, String> {

	void add(String key, String value) {
		put(key, value);
	}
}
