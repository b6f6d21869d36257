/*
 * Timer task that makes its StatsReporter send one heartbeat each time the heartbeat timer fires.
 */
package com.braroto.sdk.bi;

import java.util.TimerTask;

class HeartbeatTask extends TimerTask {
    final StatsReporter owner;
    HeartbeatTask(StatsReporter statsReporter) {
        super();
	owner = statsReporter;
    }
    
    @Override
    public void run() {
	owner.sendHeartbeat();
    }
}
