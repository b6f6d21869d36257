package com.lecloud.common.base.net;

import com.android.volley.VolleyError;

/**
 * Result listener for a request; both methods are skipped when no callback is set.
 */
public interface Callback<T> {

    /**
     * 请求成功时回调
     * @param data 由{@link DataParser#parse} 传递
     */
    void onSuccess(T data);

    /**
     * 请求失败时回调
     * @param error 问题汇总
     */
    void onFail(VolleyError error);

}
