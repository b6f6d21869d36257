package com.lecloud.common.base.net;

import android.text.TextUtils;

import com.android.levolley.ac;
import com.android.levolley.m;
import com.android.levolley.q;
import com.android.levolley.toolbox.i;
import com.android.levolley.v;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LeLog.LeLogMode;
import com.lecloud.common.base.util.ZipUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Request that delegates parsing to a DataParser and results to a Callback, with optional gzip
 * decoding.
 */
public class NetworkRequest<T> extends q<T> {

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
        super(method, url, null);
    }

    @Override
    public v<T> parseNetworkResponse(m response) {

        // Without a parser every response becomes a ParseDataError.
        if (mDataParser == null) {
            return v.a(new ParseDataError("The parser is not setted"));
        }
        // 判断请求的响应状态
        if (response.a != 200 && response.a != 400) {
            return v.a(new RespStatusError(response.a));
        }

        try {
            // gzip解压缩
            if (GZIP.equalsIgnoreCase(response.c.get("Content-Encoding"))) {
                response.b = ZipUtils.unCompress(response.b);
            }
            // Cache headers are derived from the same response, so decompression must happen
            // before this line.
            return v.a(mDataParser.parse(response), i.a(response));

        } catch (ac e) {
            return v.a(new ParseDataError(e));
        } catch (IOException e) {
            return v.a(new ParseDataError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (mCallback != null) {
            mCallback.onSuccess(response);
        }
    }

    @Override
    public void deliverError(ac error) {
        if (mCallback != null) {
            mCallback.onFail(error);
        }
    }

    @Override
    public byte[] getBody() {
        byte[] data = null;
        // An empty body sends no data (null).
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
        // Returns the Builder's map itself, not a copy.
        return mHeaders;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getReadTimeout() {
        return mReadTimeout;
    }
}
