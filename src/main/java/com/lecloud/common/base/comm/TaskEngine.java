/*
 * Singleton that runs submitted SilentTasks one at a time, in submission order, on a single
 * background thread.
 */
package com.lecloud.common.base.comm;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 后台任务执行器（单线程）
 */
public class TaskEngine {
	private static final TaskEngine INSTANCE = new TaskEngine();
	private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

	public static TaskEngine getInstance() {
		return INSTANCE;
	}

	public void submit(SilentTask task) {
		mExecutor.execute(task);
	}
}
