/*
 * Callback for the heartbeat resend of one stored report. On success it deletes that entry from
 * the database. On failure it does nothing, so the entry stays for the next heartbeat to try
 * again.
 */
package com.braroto.sdk.bi;

import com.android.volley.VolleyError;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.braroto.sdk.play.e.PlayerDatabase;

import java.util.Map;

class SaveParamsCallback implements BaseCallback {
    final StatsReporter owner;
    private final PlayerDatabase cache;
    private final Map params;
    SaveParamsCallback(StatsReporter statsReporter, PlayerDatabase playerDatabase, Map params) {
        super();
	owner = statsReporter;
        cache = playerDatabase;
        this.params = params;
    }

    @Override
    public void onSuccess(Object result) {
	handleResult((ResultJson) result);
    }

    public void handleResult(ResultJson<Object> result) {
	// The stored entry is deleted only once the server has accepted it; it was stored without "owner".
	params.remove("owner");
	cache.deleteActionTracker(params);
    }

    @Override
    public void onFail(VolleyError volleyError) {
    }
}
