/*
 * Handler bound to the Looper of the thread that constructs it. StatsReporter uses it to delay and
 * cancel the start of the periodic reports.
 */
package com.braroto.sdk.bi;

import android.os.Handler;

class ReportHandler extends Handler {
    final StatsReporter owner;
    ReportHandler(StatsReporter statsReporter) {
        super();
	owner = statsReporter;
    }
}
