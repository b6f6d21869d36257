/*
 * Process-wide singleton around a cached thread pool. execute hands each runnable to it, which
 * creates threads on demand and reuses idle ones.
 */
package com.eldanex.player;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 播放器的后台线程池
 */
public class ThreadPool {
	private static final ThreadPool INSTANCE = new ThreadPool();
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();

	public static ThreadPool getInstance() {
		return INSTANCE;
	}

	public void execute(Runnable runnable) {
		mExecutor.execute(runnable);
	}
}
