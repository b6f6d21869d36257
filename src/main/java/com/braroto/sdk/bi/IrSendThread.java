/*
 * Thread that submits one prepared tracking URI for IrTracker off the caller's thread and logs the
 * outcome with the event key.
 */
package com.braroto.sdk.bi;

import com.lecloud.common.base.util.LeLog;

class IrSendThread extends Thread {
    final IrTracker owner;
    private final String uri;
    private final String key;
    IrSendThread(IrTracker irTracker, String uri, String key) {
        super();
	owner = irTracker;
        this.uri = uri;
        this.key = key;
    }
    
    @Override
    public void run() {
        // A return value of 0 is logged as failure, and any other value as success.
        if (cn.com.iresearch.mvideotracker.b.b(owner.context, uri) == 0) {
                LeLog.d("IRTracker", "IR统计上报失败:" + key + ",Fail");
	} else {
                LeLog.d("IRTracker", "IR统计上报成功:" + key + ",Success");
	}
    }
}
