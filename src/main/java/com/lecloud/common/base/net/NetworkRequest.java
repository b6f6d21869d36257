/*
 * A Volley request whose subclass fills in the body, headers, timeouts, parser and callback before
 * it is queued. parseNetworkResponse checks the parser and status code, inflates gzip bodies and
 * calls the parser. Volley then passes the result or error to deliverResponse or deliverError, and
 * each forwards to the callback when one is set. The timeouts are only stored and exposed through
 * getters.
 */
package com.lecloud.common.base.net;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.Response;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LeLog.LeLogMode;
import com.lecloud.common.base.util.ZipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkRequest<T> extends Request<T> {

    private static final String TAG = "NetworkRequest";

    private static final String GZIP = "gzip";

    protected boolean mUseGzip;

    protected String mCharset;

    protected int mConnectTimeout;

    protected int mReadTimeout;

    protected String mPostBody;

    protected Map<String, String> mHeaders;

    protected Callback<T> mCallback;

    protected DataParser<T> mDataParser;

    protected NetworkRequest(int method, String url) {
        // Volley's own error listener is null, so errors reach the caller only through
        // deliverError and the callback.
        super(method, url, null);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {

        if (mDataParser == null) {
            return Response.error(new ParseDataError("The parser is not setted"));
        }
        // 判断请求的响应状态
        if (response.statusCode != 200 && response.statusCode != 400) {
            return Response.error(new RespStatusError(response.statusCode));
        }

        try {
            // gzip解压缩
            if (GZIP.equalsIgnoreCase(response.headers.get("Content-Encoding"))) {
                response = new NetworkResponse(response.statusCode, ZipUtils.unCompress(response.data), response.headers, response.notModified, response.networkTimeMs);
            }
            // A parser that returns null still produces a success with a null result. The cache
            // entry comes from the response headers.
            return Response.success(mDataParser.parse(response), HttpHeaderParser.parseCacheHeaders(response));

        } catch (RuntimeException e) {
            return Response.error(new ParseDataError(e));
        } catch (IOException e) {
            return Response.error(new ParseDataError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mCallback != null) {
            mCallback.onSuccess(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mCallback != null) {
            mCallback.onFail(error);
        }
    }

    @Override
    public byte[] getBody() {
        byte[] data = null;
        // A null or empty body yields no bytes. An unsupported charset is logged and also yields
        // null.
        if (!TextUtils.isEmpty(mPostBody)) {
            LeLog.d(LeLogMode.KLogConsoleOnly, TAG, "\u7f51\u7edc\u8bf7\u6c42\u4e3b\u4f53\uff0cRequest body : " + mPostBody);
            try {
                data = mPostBody.getBytes(mCharset);
            } catch (UnsupportedEncodingException e) {
                LeLog.e(LeLogMode.KLogConsoleOnly, TAG, "getBody", e);
            }
        }
        return data;
    }

    @Override
    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }
}
