/*
 * Generic holder for a parser's result; data stays null unless set.
 */
package com.lecloud.common.base.net.json;

/**
 * 解析结果
 */
public class ResultJson<T> {
	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
