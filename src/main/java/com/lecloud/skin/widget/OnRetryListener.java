/*
 * Callback run when the notice view's retry button is tapped.
 */
package com.lecloud.skin.widget;

public interface OnRetryListener {
    public void onRetry();
}
