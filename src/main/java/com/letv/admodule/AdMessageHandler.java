/*
 * Maps player event codes, which arrive as message numbers, onto the ad countdown and ad status
 * reporting. Buffering pauses and resumes the timer, and a successful start begins reporting for
 * the first ad. A stop ends the timer and reports completion, and an error reports a load failure.
 * Any other code is ignored.
 */
package com.letv.admodule;

import android.os.Handler;
import android.os.Message;

import com.eldanex.player.PlayerConstants;
import com.letv.adlib.managers.status.ad.AdStatusManager;

/**
 * A Handler built without a Looper binds to the looper of the thread that constructs it, so every
 * message is handled on that thread.
 */
class AdMessageHandler extends Handler {
    final AdView adView;

    AdMessageHandler(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case PlayerConstants.GGSPEvent_BeginBuffering:
                this.adView.pauseTimer();
                break;
            case PlayerConstants.GGSPEvent_FinishBuffering:
                this.adView.resumeTimer();
                break;
            case PlayerConstants.GGSPEvent_VideoStartSuccess:
                // The null check makes start reporting happen only once, and adList must hold at
                // least one item at that point.
                if(this.adView.adStatusManager == null) {
                    this.adView.adStatusManager = new AdStatusManager(this.adView.adList.get(0).adInfo);
                    this.adView.adStatusManager.onAdPlayStart();
                }
                break;
            case PlayerConstants.GGSPEvent_StopFinished:
                this.adView.stopTimer();
                if(this.adView.adStatusManager != null) {
                    this.adView.adStatusManager.onAdPlayComplete();
                }
                break;
            case PlayerConstants.GGSPEvent_Error:
                if(this.adView.adStatusManager != null) {
                    this.adView.adStatusManager.onAdLoadError();
                }
                break;
        }
    }
}
