/*
 * Reacts to player event messages by reading and changing the VideoView's fields directly. Each
 * message first reaches an optional message listener, and then its what code selects the reaction.
 * Errors drive a retry loop over the view's url list. A render start restores the saved seek
 * position, and media info resizes the view. Seek completion updates the current seconds, and end
 * of file stops playback and notifies the playback listener.
 */
package com.letv.admodule;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.eldanex.player.PlayerConstants;
import com.letv.resource.NetworkUtils;

class VideoViewHandler extends Handler {
    final VideoView videoView;

    VideoViewHandler(VideoView videoView) {
        this.videoView = videoView;
    }

    public void handleMessage(Message msg) {
        // The listener sees every what code, including ones the switch ignores, before any state
        // is changed.
        if (videoView.messageSender != null) {
            videoView.messageSender.onMessage(msg.what);
        }
        switch (msg.what) {
            // Failure: a play-failed listener takes over if set; otherwise the next url in urlList
            // is tried and retryUrlIndex advanced, so each url is tried once before giving up.
            case PlayerConstants.GGSPEvent_Error:
                if (videoView.playFailedListener != null) {
                    videoView.playFailedListener.onPlayFailed();
                    return;
                } else if (videoView.urlList == null || videoView.retryUrlIndex >= videoView.urlList.size()) {
                    videoView.stopPlayer();
                    Toast.makeText(videoView.context, "亲，播放器不认识你，无法播放", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    videoView.videoUrl = videoView.urlList.get(videoView.retryUrlIndex);
                    videoView.retryUrlIndex++;
                    Log.e("VideoView", "[重试]==== url:" + videoView.videoUrl);
                    videoView.restartPlay(videoView.videoUrl, false);
                    return;
                }
            case PlayerConstants.GGSPEvent_BeginBuffering:
                Log.d("VideoView", "[Handler] buffer");
                return;
            case PlayerConstants.GGSPEvent_FinishBuffering:
                Log.d("VideoView", "[Handler] buffer end");
                // Both branches return without changing state, so seekAttempts equal to 3 only
                // changes what is logged.
                if (videoView.seekAttempts == 3) {
                    Log.v("VideoView", "[loading][seek] loading hide");
                    return;
                }
                return;
            case PlayerConstants.GGSPEvent_VideoStartSuccess:
                // For player types 2 and 3 a successful start is treated like the first rendered
                // frame, so the saved seek position is restored here. Other types wait for
                // GGSPEvent_VideoStartToRender.
                if (videoView.playerType == 3 || videoView.playerType == 2) {
                    videoView.lastStatus = PlayerConstants.GGSPEvent_VideoStartToRender;
                    videoView.recoverSeekTime();
                    return;
                }
                return;
            case PlayerConstants.GGSPEvent_VideoStartToRender:
                videoView.lastStatus = PlayerConstants.GGSPEvent_VideoStartToRender;
                videoView.recoverSeekTime();
                return;
            case PlayerConstants.GGSPEvent_MediaInfoGot:
                // Once media info arrives in portrait, the view is reset to its stored portrait
                // size; needsResize then decides whether adjustVideo also fits the video.
                if (!NetworkUtils.isLandscape(videoView.context)) {
                    videoView.setLayoutParams(new RelativeLayout.LayoutParams(videoView.portraitWidth, videoView.portraitHeight));
                }
                if (videoView.needsResize) {
                    videoView.adjustVideo();
                    return;
                }
                return;
            case PlayerConstants.GGSPEvent_SeekFinished:
                // The player reports its position in seconds as a float, and the cast truncates it
                // to whole seconds.
                videoView.currentSeconds = (int) videoView.player.playerGetCurrentPosition();
                // For player type 1, the completion of the second seek attempt raises seekAttempts
                // to 3, the value the buffering-finished branch checks.
                if (videoView.playerType == 1 && videoView.seekAttempts == 2) {
                    videoView.seekAttempts++;
                    return;
                }
                return;
            case PlayerConstants.GGSPEvent_PlayEndOfFile:
                // The end-of-file status is recorded before stopPlay runs, and the playback
                // listener's onStop fires only after that.
                videoView.lastStatus = PlayerConstants.GGSPEvent_PlayEndOfFile;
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
