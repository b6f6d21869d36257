/*
 * A Volley error for a response status the request does not accept; it keeps that status code.
 */
package com.lecloud.common.base.net;

import com.android.volley.VolleyError;

public class RespStatusError extends VolleyError {

    private final int mStatusCode;

    public RespStatusError(int statusCode){
        mStatusCode = statusCode;
    }

    public int getStatusCode() {
        return mStatusCode;
    }
}
