/*
 * Callback for play, pause, stop and url-change events of a video view.
 */
package com.letv.admodule;

public interface VideoStateListener {
    void onPause();

    void onStart();

    void onStop();

    void onUrlChanged(String url);
}
