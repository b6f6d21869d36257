package com.braroto.sdk.bi;

import com.lecloud.common.base.util.LeLog;

class IrSendThread extends Thread {
    final IrTracker owner;
    private final String URI;
    private final String key;
    IrSendThread(IrTracker irTracker, String uri, String param3) {
        super();
	owner = irTracker;
        URI = uri;
        key = param3;
    }
    
    @Override
    public void run() {
        // A result of 0 counts as failure and any other value as success; either way it is only
        // logged and never retried.
        if (cn.com.iresearch.mvideotracker.b.b(owner.context, URI) == 0) {
                LeLog.d("IRTracker", "IR统计上报失败:" + key + ",Fail");
	} else {
                LeLog.d("IRTracker", "IR统计上报成功:" + key + ",Success");
	}
    }
}
