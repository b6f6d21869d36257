/*
 * Turns a date-time text into date only, by parsing it with one SimpleDateFormat pattern and
 * formatting it with another.
 */
package com.sysarex.diantuTV.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DatetimeUtil {

	/** "yyyy-MM-dd HH:mm:ss" → "yyyy-MM-dd"；无法解析时原样返回 */
	public static String convertYMDHMSToYMD(String time) {
		try {
			SimpleDateFormat from = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(from.parse(time));
		} catch (ParseException e) {
			return time;
		} catch (NullPointerException e) {
			return time;
		}
	}
}
