package com.letv.admodule;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.letv.resource.NetworkUtils;

/**
 * Runs on the handler's thread and dispatches player status codes by msg.what; every message is
 * forwarded to messageSender first, whatever its code.
 */
class VideoViewHandler extends Handler {
    final VideoView videoView;

    VideoViewHandler(VideoView videoView) {
        this.videoView = videoView;
    }

    public void handleMessage(Message msg) {
        if (videoView.messageSender != null) {
            videoView.messageSender.onMessage(msg.what);
        }
        switch (msg.what) {
            // Failure: a status manager takes over if set; otherwise the next url in urlList is
            // tried and skipCallback advanced, so each url is tried once before giving up.
            case -1:
                if (videoView.statusManager != null) {
                    videoView.statusManager.onPlayFailed();
                    return;
                } else if (videoView.urlList == null || videoView.skipCallback >= videoView.urlList.size()) {
                    videoView.stopPlayer();
                    Toast.makeText(videoView.context, "亲，播放器不认识你，无法播放", 0).show();
                    return;
                } else {
                    videoView.videoUrl = (String) videoView.urlList.get(videoView.skipCallback);
                    videoView.skipCallback++;
                    Log.e("VideoView", "[重试]==== url:" + videoView.videoUrl);
                    videoView.restartPlay(videoView.videoUrl, false);
                    return;
                }
            case 2:
                Log.d("VideoView", "[Handler] buffer");
                return;
            case 3:
                Log.d("VideoView", "[Handler] buffer end");
                if (videoView.seekAttempts == 3) {
                    Log.v("VideoView", "[loading][seek] loading hide");
                    return;
                }
                return;
            case 8:
                // Only player types 2 and 3 restore the seek position on code 8; other types wait
                // for code 10.
                if (videoView.playerType == 3 || videoView.playerType == 2) {
                    videoView.lastStatus = 10;
                    videoView.recoverSeekTime();
                    return;
                }
                return;
            case 10:
                videoView.lastStatus = 10;
                videoView.recoverSeekTime();
                return;
            case 14:
                // In portrait the view is reset to its stored portrait size before any resize.
                if (!NetworkUtils.isLandscape(videoView.context)) {
                    videoView.setLayoutParams(new RelativeLayout.LayoutParams(videoView.portraitWidth, videoView.portraitHeight));
                }
                if (videoView.needsResize) {
                    videoView.adjustVideo();
                    return;
                }
                return;
            case 17:
                // Player position is in whole seconds, so the cast drops no fraction.
                videoView.currentSeconds = (int) videoView.player.playerGetCurrentPosition();
                // For player type 1 the seek counter moves from 2 to 3, the value the buffer-end
                // branch checks.
                if (videoView.playerType == 1 && videoView.seekAttempts == 2) {
                    videoView.seekAttempts++;
                    return;
                }
                return;
            case 18:
                // Status is recorded before stopPlay so the stop path can read it.
                videoView.lastStatus = 18;
                videoView.stopPlay();
                if (videoView.playbackListener != null) {
                    videoView.playbackListener.onStop();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
