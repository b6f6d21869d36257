/*
 * Callback for sending a request again, given the 1-based number of that retry.
 */
package com.braroto.sdk.play.auth2;

public interface RetryListener {
    void onRetry(int count);
}
