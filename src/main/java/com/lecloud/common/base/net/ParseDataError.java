/*
 * A Volley error for a response that could not be turned into a result. It can be built from a
 * message, a response or the underlying exception.
 */
package com.lecloud.common.base.net;

import com.android.volley.VolleyError;
import com.android.volley.NetworkResponse;

public class ParseDataError extends VolleyError {

    public ParseDataError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public ParseDataError(NetworkResponse response) {
        super(response);
    }

    public ParseDataError(Throwable cause) {
        super(cause);
    }

}
