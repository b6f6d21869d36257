package com.letv.admodule;

/**
 * Callback interface for ad status changes.
 */
public interface AdStatusCallback {
    void onStatusChanged(int status);
}
