/*
 * Runnable that StatsReporter posts 15 seconds after start() to begin the periodic time reports.
 */
package com.braroto.sdk.bi;

class PeriodicStarter implements Runnable {
    final StatsReporter owner;
    PeriodicStarter(StatsReporter statsReporter) {
	owner = statsReporter;
    }
    
    @Override
    public void run() {
	owner.startPeriodicReport();
    }
}
