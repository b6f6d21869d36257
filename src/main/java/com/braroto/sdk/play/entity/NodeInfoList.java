/*
 * Dispatch response holding an error code and message, the server time and the list of candidate
 * nodes, all read-only through getters.
 */
package com.braroto.sdk.play.entity;

import java.util.List;

/**
 * 调度结果
 */
public class NodeInfoList {
	private String ercode;
	private String errinfo;
	private long curtime;
	private List<Node> nodelist;

	public String getErcode() {
		return ercode;
	}

	public String getErrinfo() {
		return errinfo;
	}

	public long getCurtime() {
		return curtime;
	}

	public List<Node> getNodelist() {
		return nodelist;
	}
}
