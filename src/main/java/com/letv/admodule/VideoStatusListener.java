/*
 * Relays each player status code to the video view's status handler as an empty message. Position
 * and duration are dropped, and codes are lost while statusHandler is null.
 */
package com.letv.admodule;

import android.util.Log;

import com.letv.player.StreamingPlayerCallback;

class VideoStatusListener implements StreamingPlayerCallback {
    final VideoView videoView;

    VideoStatusListener(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void videoStatus(int status, int position, int duration) {
        if(this.videoView.statusHandler != null) {
            Log.d("VideoView", "[status]:" + status);
            this.videoView.statusHandler.sendEmptyMessage(status);
        }
    }
}
