/*
 * Hosts a StreamingPlayer's video and owns its GL render thread. The thread (a GLRunnable) starts
 * once both a player is set and the surface exists, whichever comes last. surfaceDestroyed stops
 * it and joins it, so the callback returns only after the thread has torn down EGL. The volatile
 * surface flag is written here on the UI callbacks and polled by the GL thread.
 */
package com.eldanex.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

import com.letv.player.BaseSurfaceView;

public class StreamVideoSurfaceView extends BaseSurfaceView implements
        SurfaceHolder.Callback {
    private static final String TAG = "libMediaPlayer";

    private StreamingPlayer player = null;

    /**
     * Volatile because the GL thread polls it in both of its loops.
     */
    private volatile boolean isSurfaceAvailable = false;

    private GLRunnable m_glRunnable;

    private Thread m_glThread;

    public StreamVideoSurfaceView(Context context, AttributeSet attr) {

        super(context, attr);

        // Places this surface above other media surfaces in the window.
        surfaceView.setZOrderMediaOverlay(true);

        surfaceView.getHolder().addCallback(this);
    }
    public void setStreamingPlayer(StreamingPlayer player) {

        this.player = player;
        // If the surface already exists, surfaceCreated will not fire again, so the thread must
        // start here.
        if (isSurfaceAvailable()) {
            ensureGLThread();
        }
    }

    public void ensureGLThread() {
        Log.e(TAG,"ensureGLThread [address]" + m_glRunnable);
        if (m_glRunnable == null) {
            // The runnable captures the current player. A later setStreamingPlayer call has no
            // effect on a running thread, because a thread only starts while m_glRunnable is null.
            m_glRunnable = new GLRunnable(StreamVideoSurfaceView.this, player);
            m_glThread = new Thread(m_glRunnable,"GL_Thread");
            m_glThread.start();
        } else {
        	Log.e(TAG,"runnable is not null");
        }
    }

    @Override
    public boolean isSurfaceAvailable() {

        return isSurfaceAvailable;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        log("surfaceCreated ");
        // Set before starting the thread, so the new thread's wait loop passes at once.
        isSurfaceAvailable = true;

        restoreVideoResource();
    }



    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

        log("surface destory");
        // Cleared first so the render loop's surface check also fails, not just bExit.
        isSurfaceAvailable = false;
        releaseVideoResource("cause by ssurface Destroyed");
    }



    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {

        log("surfaceChanged w = " + w + ", h = " + h);
        // With no player the size is dropped, and it is not replayed when a player is set later.
        if (player != null)
            player.setViewSize(w, h);
    }



    /** 恢复视频资源 **/
    public void restoreVideoResource() {

        log("restoreVideoResource");
        if (player != null)
            player.enableVideoChannel(true);

        // Without a player no thread starts; setStreamingPlayer starts it later if the surface
        // still exists.
        if (player != null) {
            ensureGLThread();
        }
    }



    /**
     * 释放视频资源(在surfaceDestroyed中释放)
     */
    public void releaseVideoResource(String cause) {

        stopGLThread(cause);
    }

    /**
     * Sets the runnable's exit flag, drops the reference and waits for the thread to finish, unless
     * the GL thread itself asks, so no new thread starts before the old one has finished.
     */
    public void stopGLThread(String cause) {
        if(m_glRunnable != null&&m_glRunnable.stop())
        {
            m_glRunnable = null;
            if (m_glThread != Thread.currentThread()) {
                try {
                    // Joining the current thread would block forever, hence the check above.
                    m_glThread.join();
                } catch (InterruptedException e) {
                    PlayerLog.printStackTrace(e);
                }
            }
        }
        m_glRunnable = null;
    }

    final void log(String msg) {
        PlayerLog.d(TAG, "[surfaceView]" + msg);
    }
}
