package com.lecloud.common.base.net;

import com.android.volley.toolbox.HurlStack;

/**
 * volley 的 HTTP 栈（HttpURLConnection）；超时由请求的重试策略给出
 */
class HttpClient extends HurlStack {
}
