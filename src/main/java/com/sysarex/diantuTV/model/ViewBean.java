/*
 * Links a node-choice View to its value and to whether it is checked, which is false by default.
 */
package com.sysarex.diantuTV.model;

import android.view.View;

/**
 * 节点选择view实体类
 *
 */
public class ViewBean {
	
	public String value;
	
	public View view;
	
	public boolean isCheck = false;
}
