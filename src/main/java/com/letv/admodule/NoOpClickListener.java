/*
 * A click listener that does nothing, so taps on the video view are consumed.
 */
package com.letv.admodule;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    final VideoView videoView;

    NoOpClickListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onClick(View v) {
    }
}
