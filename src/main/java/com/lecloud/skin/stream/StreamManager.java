/*
 * Singleton that maps the rate keys "10", "16" and "19" to display names and builds "key;name"
 * entries for a list of keys.
 */
package com.lecloud.skin.stream;

import java.util.HashMap;
import java.util.Map;

/**
 * 码率名称
 */
public class StreamManager {
	private static final StreamManager INSTANCE = new StreamManager();
	private final Map<String, String> mNames = new HashMap<String, String>();

	private StreamManager() {
		mNames.put("10", "流畅");
		mNames.put("16", "高清");
		mNames.put("19", "超清");
	}

	public static StreamManager getInstance() {
		return INSTANCE;
	}

	/** 每个码率一项 "码率;名称"，不认识的码率为 null */
	public String[] getStreamEntries(String[] streams, boolean isLive) {
		String[] entries = new String[streams.length];
		for (int i = 0; i < streams.length; i++) {
			String name = mNames.get(streams[i]);
			// For example, {"16", "22"} gives {"16;高清", null}. The isLive argument is not used.
			entries[i] = name == null ? null : streams[i] + ";" + name;
		}
		return entries;
	}
}
