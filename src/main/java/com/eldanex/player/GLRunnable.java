/*
 * Drives the render thread for one StreamVideoSurfaceView. It polls until the view reports a
 * surface, sets up EGL (GL ES 2, else 1.x), then calls the player's renderVideo in a loop until
 * stop() sets bExit or the surface goes away. On exit it sets the player's surfaceThreadIsStop
 * flag, which StopWaiter polls, disables the player's video channel and destroys EGL, in that
 * order.
 */
package com.eldanex.player;

import android.view.SurfaceHolder;

class GLRunnable implements Runnable {

    /**
     * The owning view; its isSurfaceAvailable flag drives both loops in run(), and its
     * stopGLThread is called from the render loop.
     */
    final StreamVideoSurfaceView videoView;

    /**
     * Written by other threads through stop(), so volatile for this thread to see it.
     */
    private volatile boolean bExit;

    /**
     * Created fresh on each run() and destroyed at its end, so EGL state lives only on this
     * thread.
     */
    private StreamingPlayerEGLHelper eglHelper;

    /**
     * May be null; the render loop then asks the view to stop this thread.
     */
    private StreamingPlayer player;
    
    public GLRunnable(StreamVideoSurfaceView videoView, StreamingPlayer player) {

        this.videoView = videoView;
        bExit = false;
        this.player = player;
    }

    @Override
    public void run() {

        int ret;
        eglHelper = new StreamingPlayerEGLHelper();

        // wait surface created
        videoView.log("run start, wait creating surface");
        while (!videoView.isSurfaceAvailable()) {
            if (bExit) {
                videoView.log("exit for surfaceunavailable");
                return;
            }
            try {
                // Polls about once a millisecond (1 ms plus 10 ns), checking bExit each round so
                // stop() can end the wait before any surface exists.
                Thread.sleep(1, 10);
            } catch (InterruptedException e) {
                PlayerLog.printStackTrace(e);
            }
        }
        // init EGL, GL ES 2 first, then GL ES 1.x
        videoView.log("init gl surface");
        if (videoView.isSurfaceAvailable()) {
            SurfaceHolder surfaceHolder = videoView.surfaceView.getHolder();
            // Tries GL ES 2 first and falls back to 1.x; if both fail the thread ends, telling
            // StopWaiter through surfaceThreadIsStop.
            if (eglHelper.initialize(surfaceHolder, 2)) {
                videoView.log("EGL initialized for GL ES version 2");
            } else if (eglHelper.initialize(surfaceHolder, 1)) {
                videoView.log("EGL initialized for GL ES version 1.x");
            } else {
                videoView
                        .log("Error initializing EGL. GL thread terminating...");
                eglHelper = null;
                if (player != null) {
                    player.surfaceThreadIsStop = true;
                }
                return;
            }
        } else {
            // Reached only if the surface vanished after the wait above; the render loop then
            // exits at once and only the teardown runs.
            videoView.log("EGL initialized for GL ES : surfaceHolder error !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
        }
        videoView.log("start rendering");
        while (!bExit&& videoView.isSurfaceAvailable()) {
            if (player != null && !player.hasStopped()) {
            	// A result of -1 means nothing was rendered, either because the native side had
            	// nothing or because the player's id is invalid. Other results loop again without
            	// sleeping.
            	ret = player.renderVideo();
                if (ret == -1) {
                    // none video need be rendering,skip it
                    try {                    	
                        Thread.sleep(50);
                    } catch (Exception e) {
                        PlayerLog.printStackTrace(e);
                    }
                }
              
            } 
        	else
        	{
        	   // Called from this thread, so the view skips the join and only sets bExit through
        	   // stop(); the loop ends on its next check.
        	   videoView.stopGLThread("cause by player is null");
        	}
        } 
        if (player != null) {
            player.surfaceThreadIsStop = true;
        }
        videoView.log("GL thread begin exiting...");
        if(player != null){
            player.enableVideoChannel(false);
        }
        if (eglHelper != null) {
            videoView.log("GL thread begin destroy EGL...");
            eglHelper.destroy();
            eglHelper = null;
            videoView.log("GL thread EGL destroyed.");
        }
        videoView.log("GL thread finsih exit.");
    }

    public boolean stop() {
        bExit = true;
        return true;
    }
}
