/*
 * Runnable base whose run calls runInBackground and logs any RuntimeException instead of letting
 * it reach the executor thread.
 */
package com.lecloud.common.base.comm;

import com.lecloud.common.base.util.LeLog;

/**
 * 后台任务：出错只记日志
 */
public abstract class SilentTask implements Runnable {

	public abstract void runInBackground();

	@Override
	public final void run() {
		try {
			runInBackground();
		} catch (RuntimeException e) {
			LeLog.e(LeLog.LeLogMode.KLogConsoleOnly, "SilentTask", "runInBackground", e);
		}
	}
}
