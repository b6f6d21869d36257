/*
 * Runs the countdown tick for the ad view. It shows the time left and tells the timer listener.
 * When the playing position moves into another ad of a multi-ad list, it closes reporting for the
 * old ad and opens it for the new one. It reposts itself every 200 ms until paused or until the
 * countdown reaches zero.
 */
package com.letv.admodule;

import com.letv.adlib.managers.status.ad.AdStatusManager;

class AdTimerRunnable implements Runnable {
    final AdView adView;

    AdTimerRunnable(AdView adView) {
        this.adView = adView;
    }

    public void run() {
        if(this.adView.timerView == null || this.adView.timerView.getRemainingSeconds() <= 0) {
            this.adView.removeCallbacks(this.adView.timerTask);
            return;
        }
        int currentPlayTime = this.adView.videoView.getCurrentPosition();
        // A position of 0, or a position past the total, leaves the display unchanged; a total of
        // 30 at position 12 shows 18.
        if(currentPlayTime != 0 && this.adView.totalDuration >= currentPlayTime) {
            this.adView.timerView.setRemainingSeconds(this.adView.totalDuration - currentPlayTime);
            if(this.adView.timerListener != null) {
                this.adView.timerListener.adTimer(this.adView.totalDuration - currentPlayTime);
            }
            if(this.adView.adList != null && this.adView.adList.size() > 1 && this.adView.currentAdIndex != this.adView.findCurrentAdIndex()) {
                this.adView.currentAdIndex = this.adView.findCurrentAdIndex();
                if(this.adView.adStatusManager != null) {
                    this.adView.adStatusManager.onAdPlayComplete();
                }
                this.adView.adStatusManager = new AdStatusManager(this.adView.adList.get(this.adView.currentAdIndex).adInfo);
                this.adView.adStatusManager.onAdPlayStart();
            }
        }
        if(!this.adView.paused) {
            this.adView.postDelayed(this, 200);
        }
    }
}
