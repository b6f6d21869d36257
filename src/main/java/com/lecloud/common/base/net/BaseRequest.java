/*
 * Builds requests whose responses parse into ResultJson. The Builder collects URL parts,
 * parameters, headers, timeouts, charset, version, callback and parser through chained setters,
 * and build() copies them into a BaseRequest. The URL is resolved once, inside the constructor, by
 * getUrl, so every setter must be called before build(). GET parameters go into the query string.
 * The body is either the text set on the builder or a generated JSON object that holds only the
 * version.
 */
package com.lecloud.common.base.net;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LeLog.LeLogMode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class BaseRequest extends NetworkRequest<ResultJson<?>> {

    private static final String TAG = "BaseRequest";

    private final String mVersion;

    /**
     * super receives builder.getUrl(), which may add the GET query to the builder's cached URL.
     * The URL is null when neither setUrl nor both scheme and domain were given. mHeaders is the
     * builder's own map, not a copy.
     */
    BaseRequest(Builder builder) {
        super(builder.mMethod, builder.getUrl());
        mHeaders = builder.mHeaders;
        mConnectTimeout = builder.mConnectTimeout;
        mReadTimeout = builder.mReadTimeout;
        mPostBody = builder.mBody;
        mCharset = builder.mCharset;
        mCallback = builder.mCallback;
        mDataParser = builder.mDataParser;
        mUseGzip = builder.mUseGzip;
        mVersion = builder.mVersion;
        setShouldCache(builder.mShouldCache);
        // A null policy keeps the retry policy that Volley's Request sets by default.
        if (builder.mRetryPolicy != null) {
            setRetryPolicy(builder.mRetryPolicy);
        }
    }

    @Override
    public byte[] getBody() {
        // When no body was set, the generated one is stored in mPostBody, so later calls send the
        // same bytes; version "1.0" gives {"version":"1.0"}. An unsupported charset is logged and
        // null is returned.
        if (TextUtils.isEmpty(mPostBody)) {
            mPostBody = getTimeStampParam();
        }
        byte[] body = null;
        try {
            body = mPostBody.getBytes(mCharset);
        } catch (UnsupportedEncodingException e) {
            LeLog.e(LeLogMode.KLogConsoleOnly, TAG, "getBody e " + e);
        }
        return body;
    }

    /**
     * 生成只含版本号的默认请求体
     */
    private String getTimeStampParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\"version\":\"").append(mVersion).append("\"}");
        // The field is written here as well as returned, so the generated body stays in mPostBody
        // whichever caller triggers it.
        mPostBody = sb.toString();

        return mPostBody;
    }

    /**
     * Defaults are POST, http, UTF-8, an empty version, no gzip and no caching. The resolved URL
     * is cached in the builder, so a second build() from the same builder reuses the first URL and
     * the same header map.
     */
    public static class Builder {

        /**
         * 请求方法
         */
        int mMethod = Request.Method.POST;
        /**
         * http
         */
        private String mScheme = "http";
        /**
         * 服务器域名
         */
        private String mDomain;
        /**
         * 端口, none by default: each scheme's own
         */
        private String mPort;
        /**
         * 路径
         */
        private String mPath;
        private boolean mQueryAdded;
        /**
         * 完整路径
         */
        private String mUrl;
        /**
         * 请求参数
         */
        private Map<String, String> mParams;
        /**
         * 客户端与服务端建立连接的timeout
         */
        int mConnectTimeout;
        /**
         * 客户端向服务端读取数据的timeout
         */
        int mReadTimeout;
        /**
         * 字符集
         */
        String mCharset = "UTF-8";
        /**
         * 客户端版本
         */
        String mVersion = "";
        /**
         * 请求体
         */
        String mBody;
        /**
         * 请求头
         */
        final Map<String, String> mHeaders = new HashMap<String, String>();
        /**
         * 回调
         */
        Callback mCallback;

        /**
         * Raw type, so any parser is accepted; the request constructor assigns it unchecked to a
         * DataParser of ResultJson.
         */
        DataParser mDataParser;
        /**
         * 是否使用gzip
         */
        boolean mUseGzip = false;
        /**
         * 是否支持缓存
         */
        boolean mShouldCache = false;

        /**
         * Null means the request keeps its default retry policy.
         */
        RetryPolicy mRetryPolicy;

        public Builder() {
        }

        public Builder setMethod(int method) {
            mMethod = method;
            return this;
        }

        public Builder setScheme(String scheme) {
            mScheme = scheme;
            return this;
        }

        public Builder setDomain(String domain) {
            mDomain = domain;
            return this;
        }

        public Builder setPort(String port) {
            mPort = port;
            return this;
        }

        public Builder setPath(String path) {
            mPath = path;
            return this;
        }

        /**
         * For GET, parameters are appended after this URL starting with '?', whatever the URL
         * already contains.
         */
        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            mConnectTimeout = timeout;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            mReadTimeout = timeout;
            return this;
        }

        public Builder setCharset(String charset) {
            mCharset = charset;
            return this;
        }

        public Builder setBody(String body) {
            mBody = body;
            return this;
        }

        public Builder setVersion(String version) {
            mVersion = version;
            return this;
        }

        public Builder setShouldCache(boolean shouldCache) {
            mShouldCache = shouldCache;
            return this;
        }

        public Builder setRetryPolicy(RetryPolicy retryPolicy) {
            mRetryPolicy = retryPolicy;
            return this;
        }

        public Builder addHeader(String key, String value) {
            mHeaders.put(key, value);
            return this;
        }

        /**
         * Creates the map on first use; a repeated key replaces the earlier value.
         */
        public Builder addParameter(String key, String value) {
            if (mParams == null) {
                mParams = new HashMap<String, String>();
            }
            mParams.put(key, value);
            return this;
        }

        /**
         * Replaces any pairs added by addParameter and keeps the caller's map itself rather than a
         * copy.
         */
        public Builder setParameters(Map<String, String> params) {
            mParams = params;
            return this;
        }

        /**
         * Stored in the raw Callback field, so the compiler cannot check that its type matches
         * what the parser yields.
         */
        public Builder setCallback(BaseCallback<?> callback) {
            mCallback = callback;
            return this;
        }

        public Builder setDataParser(BaseJsonParser<?> parser) {
            mDataParser = parser;
            return this;
        }

        /**
         * gzip压缩
         */
        public Builder useGzip() {
            // Sets the flag and the Accept-Encoding header together. NetworkRequest inflates only
            // responses whose Content-Encoding is gzip.
            mUseGzip = true;
            mHeaders.put("Accept-Encoding", "gzip,deflate,sdch");
            return this;
        }

        /**
         * An explicit setUrl wins over scheme, domain, port and path. The result is cached in
         * mUrl, and with GET the query is appended to it once.
         */
        final String getUrl() {
            // On failure the error is logged and mUrl stays null.
            if (mUrl == null) {
                try {
                    mUrl = buildUrl();
                } catch (UnsupportedEncodingException e) {
                    LeLog.e(LeLogMode.KLogConsoleOnly, TAG, "getUrl", e);
                }
            }
            // GET请求把参数拼接到url上
            if (mMethod == Request.Method.GET && !mQueryAdded) {
                // The flag is set before building, so a query that fails or comes out empty is not
                // attempted again.
                mQueryAdded = true;
                try {
                    mUrl = buildParameter();
                } catch (UnsupportedEncodingException e) {
                    LeLog.e(LeLogMode.KLogConsoleOnly, TAG, "getUrl", e);
                }
            }
            return mUrl;
        }

        private String buildUrl() throws UnsupportedEncodingException {
            // Scheme and domain are both required. Without them the URL is null, and
            // buildParameter then returns it unchanged.
            if (TextUtils.isEmpty(mScheme) || TextUtils.isEmpty(mDomain)) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(mScheme).append("://").append(mDomain);
            if (!TextUtils.isEmpty(mPort)) {
                sb.append(":").append(mPort);
            }
            if (!TextUtils.isEmpty(mPath)) {
                sb.append("/").append(mPath);
            }
            return sb.toString();
        }

        private String buildParameter() throws UnsupportedEncodingException {

            // A null URL or no parameters leaves the URL unchanged.
            if (TextUtils.isEmpty(mUrl) || mParams == null || mParams.isEmpty()) {
                return mUrl;
            }
            StringBuilder encodedParams = new StringBuilder("?");

            // HashMap iteration order decides parameter order. Null or empty values are skipped.
            // Keys and values are form-encoded in the builder charset, so a space becomes '+'.
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), mCharset));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), mCharset));
                encodedParams.append('&');
            }
            String res = encodedParams.toString();
            // Drops the last character: the trailing '&', or the lone '?' when every value was
            // skipped. {a=1, b=""} gives "?a=1&", then "?a=1". {b=""} gives "?", then "".
            if (res.length() != 0) {
                res = res.substring(0, res.length() - 1);
            }
            return mUrl + res;
        }

        /**
         * The builder's URL and header map are shared by every request built from it.
         */
        public BaseRequest build() {
            return new BaseRequest(this);
        }

    }

}
