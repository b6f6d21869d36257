/*
 * Scheduling node from the dispatch result; only its location string is readable.
 */
package com.braroto.sdk.play.entity;

/**
 * 调度返回的节点
 */
public class Node {
	private String location;

	public String getLocation() {
		return location;
	}
}
