package com.lecloud.common.base.net;

import com.android.levolley.ac;
import com.android.levolley.m;

/**
 * Marks failures in parsing or decompressing a response, or a missing parser.
 */
public class ParseDataError extends ac {

    public ParseDataError(String exceptionMessage) {
        super(exceptionMessage);
    }

    public ParseDataError(m response) {
        super(response);
    }

    public ParseDataError(Throwable cause) {
        super(cause);
    }

}
