/*
 * Callback for a live report. On success it takes no action. On failure it strips the "owner"
 * marker and stores the parameters through PlayerDatabase.saveActionTracker, and
 * StatsReporter.sendHeartbeat later resubmits whatever getActionTracker returns.
 */
package com.braroto.sdk.bi;

import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.braroto.sdk.play.e.PlayerDatabase;

import java.util.Map;

class ReportCallback implements BaseCallback {
    final StatsReporter owner;
    private final Map params;
    ReportCallback(StatsReporter statsReporter, Map params) {
        super();
	owner = statsReporter;
        this.params = params;
    }
    
    @Override
    public void onSuccess(Object result) {
	handleResult((ResultJson) result);
    }
    
    public void handleResult(ResultJson<Object> result) {
    }
    
    @Override
    public void onFail(VolleyError error) {
	if (params != null) {
            // The marker is removed so the stored entry matches the one SaveParamsCallback deletes
            // after a resend, which also lacks "owner".
            if (params.containsKey("owner")) {
                params.remove("owner");
	    }
	    PlayerDatabase.getInstance(owner.context).saveActionTracker(params);
	}
    }
}
