/*
 * An ad view that loads an ad when an ad event arrives and opens a landing page on tap when
 * interactive. onAdEvent resets the player, then hands the event's parameters to the loader with
 * AdDataCallback, which fills the ad fields and can start playback. Non-interactive views hide the
 * bottom bar, back icon and timer, and ignore taps. The static adsEnabled switch gates both SDK
 * setup and ad loading.
 */
package com.letv.admodule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lecloud.ad.AdLoader;
import com.lecloud.ad.model.AdEvent;
import com.lecloud.common.base.util.DataUtils;
import com.letv.adlib.model.services.CommonAdDataService;

public class ClickableAdView extends AdView {
    private String clickUrl;
    protected boolean interactive;
    /**
     * Shared by all instances; any value other than 1 skips SDK setup and ad loading.
     */
    public static int adsEnabled = 1;
    /**
     * Read by AdDataCallback to decide whether a loaded ad starts at once.
     */
    boolean autoPlay;

    /** From a layout: interactive, and the ad plays as soon as it is loaded. */
    public ClickableAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.autoPlay = true;
        this.interactive = true;
    }

    public ClickableAdView(Context context, boolean interactive) {
        super(context);
        this.autoPlay = true;
        // Both flags are set first, then setInteractive applies the requested value and the
        // matching visibility.
        this.interactive = true;
        this.setInteractive(interactive);
    }

    private void setInteractive(boolean interactive) {
        this.interactive = interactive;
        if(!interactive) {
            this.floatingBottom.setVisibility(View.GONE);
            this.backIcon.setVisibility(View.GONE);
            this.timerView.setVisibility(View.GONE);
        } else {
            this.floatingBottom.setVisibility(View.VISIBLE);
            this.backIcon.setVisibility(View.VISIBLE);
            this.timerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets up the ad data service with this device's generated id; the literal arguments go to the
     * SDK as they stand.
     */
    public static void initView(Context context) {
        if(adsEnabled == 1) {
            CommonAdDataService.initAd(context, false, true, 2, DataUtils.generateDeviceId(context), "3", "32", "322", "3.0", "");
        }
    }

    @Override
    public void onAdEvent(AdEvent loadAdEvent) {
        if(this.videoView != null) {
            this.clearSurface();
            this.videoView.seekAndStop(0);
        }
        // An event that is null, has an empty id or has the id "0" reports status 4 instead; a
        // valid event while adsEnabled is not 1 reports nothing.
        if(loadAdEvent != null && !TextUtils.isEmpty(loadAdEvent.adId) && !"0".equals(loadAdEvent.adId)) {
            // A fresh delegate is built for every valid event and handed to buildParams.
            this.playerStatusDelegate = new AdPlayerStatusDelegate(this);
            if(adsEnabled == 1) {
                // Load ad data
                AdLoader adLoader = new AdLoader();
                adLoader.load(this.context, loadAdEvent.buildParams(this.context, this.playerStatusDelegate), new AdDataCallback(this));
            }
        } else {
            this.callback.onStatusChanged(4);
        }
    }

    // Clears the video surface to transparent.
    public void clearSurface() {
        if (videoView != null) {
            videoView.seekAndStop(0);
        }
        
        if (videoView != null && videoView.surfaceView != null) {
            BaseSurfaceView surfaceView = videoView.surfaceView;
            surfaceView.refreshDrawableState();
            // With a translucent format, drawing transparent leaves the surface clear.
            surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
            try {
                // lockCanvas can return null, in which case nothing is drawn; an exception while
                // drawing is swallowed.
                Canvas canvas = surfaceView.getHolder().lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.TRANSPARENT);
                    surfaceView.getHolder().unlockCanvasAndPost(canvas);
                }
            } catch (Exception e) {
                // Ignore exceptions during canvas operations
            }
        }
    }

    @Override
    public void handleAdClick() {
        // Non-interactive views ignore taps entirely, including the base class handling.
        if (!this.interactive) {
            return;
        }
        
        super.handleAdClick();
        
        // Without a landing URL, only the base handling runs.
        if (this.clickUrl == null || this.clickUrl.isEmpty()) {
            return;
        }
        
        // Open URL in browser
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(this.clickUrl);
        intent.setData(uri);
        this.context.startActivity(intent);
    }
}
