/*
 * Sends requests through four lazily created singletons. Each has its own started Volley queue,
 * with a disk cache in the app cache directory and a BasicNetwork. submit queues a request for
 * asynchronous handling, and execute performs and parses a request on the calling thread. shutdown
 * cancels and stops the queue, then starts a fresh one so the instance stays usable.
 */
package com.lecloud.common.base.net;

import android.content.Context;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.Response;

import java.io.File;

/**
 * volley的请求代理
 */
public class VolleyExecutor implements NetworkExecutor {

	private static final String DEFAULT_CACHE_DIR = "volley";

	/**
	 * The four slots are independent, and each getter fills only its own. Up to four queues can
	 * run at once, all using the same "volley" cache directory name.
	 */
	private static volatile VolleyExecutor mInstance = null;
	private static volatile VolleyExecutor mActionInstance = null;
	private static volatile VolleyExecutor mOtherInstance = null;
	private static volatile VolleyExecutor mDownloadInstance = null;

	/**
	 * Holds the application of the first Context passed in; later calls with another Context get
	 * the existing instance.
	 */
	private Context context;
	private RequestQueue mRequestQueue = null;
	public Network mNetwork = null;

	private VolleyExecutor(Context context) {
		// The parameter is rebound to the application context before use, so neither the queue nor
		// the field holds the caller's Context, such as an Activity.
		context = context.getApplicationContext();
		this.mRequestQueue = newRequestQueue(context);
		this.context = context;
	}

	/**
	 * 单例模式
	 *
	 * 播放器信息查询请求代理实例
	 */
	public static VolleyExecutor getPlayerRequestInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("argument is null");
		}
		// Double-checked lock on the class, on volatile fields.
		if (mInstance == null) {
			synchronized (VolleyExecutor.class) {
				if (mInstance == null) {
					mInstance = new VolleyExecutor(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * 单例模式
	 *
	 * 下载相关请求代理实例
	 */
	public static VolleyExecutor getDownloadRequestInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("argument is null");
		}
		if (mDownloadInstance == null) {
			synchronized (VolleyExecutor.class) {
				if (mDownloadInstance == null) {
					mDownloadInstance = new VolleyExecutor(context);
				}
			}
		}
		return mDownloadInstance;
	}

	/**
	 * 单例模式
	 *
	 * 添加，取消请求相关的请求代理实例
	 */
	public static VolleyExecutor getActionInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("argument is null");
		}
		if (mActionInstance == null) {
			synchronized (VolleyExecutor.class) {
				if (mActionInstance == null) {
					mActionInstance = new VolleyExecutor(context);
				}
			}
		}
		return mActionInstance;
	}

	/**
	 * 单例模式
	 *
	 * 其他情况下的请求代理实例
	 */
	public static VolleyExecutor getOtherInstance(Context context) {
		if (context == null) {
			throw new IllegalArgumentException("argument is null");
		}
		if (mOtherInstance == null) {
			synchronized (VolleyExecutor.class) {
				if (mOtherInstance == null) {
					mOtherInstance = new VolleyExecutor(context);
				}
			}
		}
		return mOtherInstance;
	}

	@Override
	public void submit(Request<?> request) {

		// Queued requests go through Volley's cache and network threads. Results come back through
		// the request's deliver methods.
		mRequestQueue.add(request);
	}

	@Override
	public Response<?> execute(Request<?> request) {
		try {
			// Blocks the caller, skips the queue and cache, and must not run on the main thread.
			// The request must be a NetworkRequest, or the cast throws ClassCastException. A
			// network failure returns an error response instead of throwing.
			return ((NetworkRequest<?>) request).parseNetworkResponse(mNetwork.performRequest(request));
		} catch (VolleyError e) {
			return Response.error(e);
		}
	}

	@Override
	public void shutdown() {
		// The filter matches every request, so every pending request on this queue is cancelled.
		// Any exception from stop is ignored.
		mRequestQueue.cancelAll(new VolleyExecutorFilter(this));
		try {
			mRequestQueue.stop();
		} catch (Exception e) {
		}
		if (context != null) {
			// The replacement queue also replaces mNetwork, so later execute calls use the new
			// network.
			mRequestQueue = newRequestQueue(context);
		}
	}

	/**
	 * 创建请求队列
	 *
	 */
	public RequestQueue newRequestQueue(Context context) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

		HttpClient httpClient = new HttpClient();
		// This assignment overwrites mNetwork on every call, and execute always uses the most
		// recent network.
		mNetwork = new BasicNetwork(httpClient);

		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), mNetwork);
		// The queue is started before it is returned, so submit works straight away.
		queue.start();

		return queue;
	}
}
