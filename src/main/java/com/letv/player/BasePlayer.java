/*
 * Abstract contract through which view code drives a player. Callers attach a surface, control
 * playback with positions given in seconds, and query size, buffering and duration. The player
 * reports numeric status codes back through the StreamingPlayerCallback set on it. A
 * SurfaceCallback can also be stored for surface lifecycle events.
 */
package com.letv.player;

import android.view.SurfaceView;

public abstract class BasePlayer {
    /**
     * Set by setSurfaceCallback; this class itself never invokes it.
     */
    public SurfaceCallback mSurfaceCallback;

    /**
     * This constructor ignores all nine arguments; a subclass such as NativeStreamingPlayer keeps
     * whatever it needs from them itself.
     */
    public BasePlayer( String paramString, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, String paramString2, String paramString3) {}
    
    public BasePlayer(){}

    public void setSurfaceCallback(SurfaceCallback surfaceCallback) {
        this.mSurfaceCallback = surfaceCallback;
    }

    public abstract void attachSurfaceView(SurfaceView view);

    public abstract void attachSurfaceView(BaseSurfaceView view);

    public abstract void detachView();

    public abstract void forceStop();

    public abstract int GetBufferedPercent();

    public abstract float GetActualVideoWidth();

    public abstract float GetActualVideoHeight();

    public abstract void setViewSize(int width, int height);

    public abstract boolean play();

    public abstract void enableVideoChannel(boolean enable);

    public abstract void enableAudioChannel(boolean enable);

    /**
     * Seconds, not milliseconds; NativeStreamingPlayer multiplies by 1000 before seeking.
     */
    public abstract void playerSeekToPosition(float seconds);

    public abstract float playerGetCurrentPosition();

    public abstract long playerGetTotalDuration();

    public abstract void playerResume();

    public abstract void playerPause();

    public abstract boolean isPlaying();

    public abstract void stop();

    public abstract void setStreamingPlayerCallBack(StreamingPlayerCallback streamingPlayerCallback);
}
