package com.lecloud.common.base.net;

import android.content.Context;

import com.android.levolley.j;
import com.android.levolley.q;
import com.android.levolley.t;
import com.android.levolley.toolbox.a;
import com.android.levolley.toolbox.d;
import com.android.levolley.v;

import java.io.File;

/**
 * volley的请求代理
 */
public class VolleyExecutor implements NetworkExecutor {

	private static final String DEFAULT_CACHE_DIR = "volley";

	/**
	 * Four independent lazy singletons, each with its own queue, cache and network.
	 */
	private static VolleyExecutor mInstance = null;
	private static VolleyExecutor mActionInstance = null;
	private static VolleyExecutor mOtherInstance = null;
	private static VolleyExecutor mDownloadInstance = null;

	/**
	 * Holds the first Context passed in; later calls with another Context get the existing
	 * instance.
	 */
	private Context context;
	private t mRequestQueue = null;
	public j mNetwork = null;

	private VolleyExecutor(Context context) {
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
		// Double-checked lock on the class; these fields are not volatile.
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
	public void submit(q<?> request) {

		mRequestQueue.a(request);
	}

	@Override
	public v<?> execute(q<?> request) {
		// Bypasses the queue and cache, fetching directly with the network of the most recent
		// queue.
		return request.parseNetworkResponse(mNetwork.a(request));
	}

	@Override
	public void shutdown() {
		// The filter matches every request, so all pending requests are cancelled.
		mRequestQueue.a(new VolleyExecutorFilter(this));
		try {
			// Stops the queue; any exception is ignored so a fresh queue is still created.
			mRequestQueue.b();
		} catch (Exception e) {
		}
		if (context != null) {
			mRequestQueue = newRequestQueue(context);
		}
	}

	/**
	 * 创建请求队列
	 *
	 */
	public t newRequestQueue(Context context) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);

		HttpClient httpClient = new HttpClient();
		// Overwrites mNetwork on each call, so execute always uses the newest queue's network.
		mNetwork = new a(httpClient);

		// All instances share the same "volley" cache directory.
		t queue = new t(new d(cacheDir), mNetwork);
		queue.a();

		return queue;
	}
}
