/*
 * Turns a raw Volley response into the value that a request passes to its callback.
 */
package com.lecloud.common.base.net;

import com.android.volley.NetworkResponse;

public interface DataParser<T> {

	T parse(NetworkResponse response);
	
}
