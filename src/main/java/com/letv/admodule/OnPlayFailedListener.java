/*
 * When set, VideoViewHandler hands player errors to this instead of retrying other urls.
 */
package com.letv.admodule;

public interface OnPlayFailedListener {
    void onPlayFailed();
}
