/*
 * Timer task that sends one "time" report through StatsReporter each time the report timer fires.
 */
package com.braroto.sdk.bi;

import java.util.TimerTask;

class TimeReportTask extends TimerTask {
    final StatsReporter owner;
    TimeReportTask(StatsReporter statsReporter) {
        super();
	owner = statsReporter;
    }
    
    @Override
    public void run() {
	owner.sendTimeReport();
    }
}
