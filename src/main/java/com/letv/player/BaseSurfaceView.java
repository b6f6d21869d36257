/*
 * Layout that owns a single SurfaceView filling its whole area and tracks through its own
 * SurfaceHolder callback whether that surface currently exists. Players attach to the inner view.
 * reGetSurfaceView swaps in a fresh SurfaceView when a new surface is needed, replacing the old
 * child.
 */
package com.letv.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.eldanex.player.PlayerLog;

public class BaseSurfaceView extends RelativeLayout implements SurfaceHolder.Callback {
    private static final String TAG = "libMediaPlayer";
    private Context context;
    public int fixHeight = 0;
    public int fixWidth = 0;
    private boolean isSurfaceAvailable = false;
    public SurfaceView surfaceView;

    public BaseSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.surfaceView = new SurfaceView(context);
        // A media overlay surface is layered above other SurfaceViews in the window, such as a
        // video surface, but stays below the window content.
        this.surfaceView.setZOrderMediaOverlay(true);
        this.surfaceView.getHolder().addCallback(this);
        removeAllViews();
        // -1 is MATCH_PARENT, so the surface fills the layout in both directions.
        addView(this.surfaceView, new LayoutParams(-1, -1));
    }

    /**
     * The buffer size is applied to the holder, and the values are also kept in public fields for
     * callers to read.
     */
    public void setFixedSize(int fixWidth, int fixHeight) {
        this.surfaceView.getHolder().setFixedSize(fixWidth, fixHeight);
        this.fixWidth = fixWidth;
        this.fixHeight = fixHeight;
    }

    public SurfaceView getSurfaceView() {
        return this.surfaceView;
    }

    /**
     * The old view is removed and only the new one is registered, so a player must be attached
     * again to the returned view to keep drawing.
     */
    public SurfaceView reGetSurfaceView() {
        this.surfaceView = new SurfaceView(this.context);
        this.surfaceView.setZOrderMediaOverlay(true);
        this.surfaceView.getHolder().addCallback(this);
        removeAllViews();
        addView(this.surfaceView, new LayoutParams(-1, -1));
        return this.surfaceView;
    }

    /**
     * isSurfaceAvailable is true only between surfaceCreated and surfaceDestroyed for the current
     * view.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        log("surfaceCreated ");
        this.isSurfaceAvailable = true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        log("surface destory");
        this.isSurfaceAvailable = false;
    }

    public boolean isSurfaceAvailable() {
        return this.isSurfaceAvailable;
    }

    private void log(String str) {
        PlayerLog.d(TAG, "[surfaceView]" + str);
    }
}
