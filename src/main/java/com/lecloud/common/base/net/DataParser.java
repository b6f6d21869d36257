package com.lecloud.common.base.net;

import com.android.levolley.m;

/**
 * Turns a raw network response into the value handed to Callback.onSuccess.
 */
public interface DataParser<T> {

	T parse(m response);
	
}
