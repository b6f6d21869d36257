package com.lecloud.common.base.net;

import com.android.levolley.q;
import com.android.levolley.u_2;

/**
 * Filter that accepts every request; shutdown uses it to cancel them all.
 */
class VolleyExecutorFilter implements u_2 {
    final VolleyExecutor owner;

    VolleyExecutorFilter(VolleyExecutor owner) {
        this.owner = owner;
    }

    @Override
    public boolean apply(q<?> request) {
    	return true;
    }
}
