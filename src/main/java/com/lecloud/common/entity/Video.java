/*
 * One on-demand definition, holding a Base64 main URL, store path, video type and definition; only
 * the definition can be set.
 */
package com.lecloud.common.entity;

/**
 * 点播的一种清晰度
 */
public class Video {
	private String main_url;
	private String storePath;
	private String vtype;
	private String definition;

	/** Base64 编码的播放地址 */
	public String getMain_url() {
		return main_url;
	}

	public String getStorePath() {
		return storePath;
	}

	public String getVtype() {
		return vtype;
	}

	public String getDefinition() {
		return definition;
	}

	public void setDefinition(String definition) {
		this.definition = definition;
	}
}
