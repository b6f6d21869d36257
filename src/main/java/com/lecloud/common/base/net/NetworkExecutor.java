/*
 * Sends requests three ways: queued asynchronous submit, blocking execute that returns the parsed
 * response, and shutdown.
 */
package com.lecloud.common.base.net;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * 用于发送网络请求的执行器
 */
public interface NetworkExecutor {

    void submit(Request<?> request);

    Response<?> execute(Request<?> request);

    void shutdown();
}
