package com.letv.admodule;

import android.os.Handler;
import android.os.Message;

import com.letv.adlib.managers.status.ad.AdStatusManager;

class AdMessageHandler extends Handler {
    final AdView adView;

    AdMessageHandler(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 2:
                this.adView.pauseTimer();
                break;
            case 3:
                this.adView.resumeTimer();
                break;
            case 8:
                // Starts tracking only once per ad session; requires adList to be non-empty.
                if(this.adView.adStatusManager == null) {
                    this.adView.adStatusManager = new AdStatusManager(this.adView.adList.get(0).adInfo);
                    this.adView.adStatusManager.onAdPlayStart();
                }
                break;
            case 19:
                this.adView.stopTimer();
                if(this.adView.adStatusManager != null) {
                    this.adView.adStatusManager.onAdPlayComplete();
                }
                break;
            case -1:
                if(this.adView.adStatusManager != null) {
                    this.adView.adStatusManager.onAdLoadError();
                }
                break;
        }
    }
}
