/*
 * A request filter whose apply returns true for every request, so cancelAll with it cancels the
 * whole queue.
 */
package com.lecloud.common.base.net;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class VolleyExecutorFilter implements RequestQueue.RequestFilter {
    final VolleyExecutor owner;

    VolleyExecutorFilter(VolleyExecutor owner) {
        this.owner = owner;
    }

    @Override
    public boolean apply(Request<?> request) {
    	return true;
    }
}
