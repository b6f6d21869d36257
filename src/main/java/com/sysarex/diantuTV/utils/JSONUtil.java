/*
 * Filters a JSON array down to its object elements.
 */
package com.sysarex.diantuTV.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class JSONUtil {

	/** 取出数组里的对象，其他元素跳过 */
	public static ArrayList<JSONObject> arrayToList(JSONArray array) {
		// A null array gives null, not an empty list.
		if (array == null) {
			return null;
		}
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < array.length(); i++) {
			// optJSONObject yields null for numbers, strings and nulls, so [{...}, 3, null] gives
			// one item.
			JSONObject object = array.optJSONObject(i);
			if (object != null) {
				list.add(object);
			}
		}
		return list;
	}
}
