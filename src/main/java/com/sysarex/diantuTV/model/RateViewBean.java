/*
 * Links a clarity-choice View to its rate and term string values.
 */
package com.sysarex.diantuTV.model;

import android.view.View;

/**
 * 清晰度选择view实体类
 *
 */
public class RateViewBean {
	
	public View view;
	
	public String rate_value;
	
	public String term_value;
}
