package com.lecloud.common.base.net;

import com.android.levolley.q;
import com.android.levolley.v;

/**
 * 用于发送网络请求的执行器
 */
public interface NetworkExecutor {

    /**
     * Queues the request for asynchronous delivery through its callback.
     */
    void submit(q<?> request);

    /**
     * Runs the request on the calling thread and returns the parsed result.
     */
    v<?> execute(q<?> request);

    void shutdown();
}
