/*
 * Translates player state changes into ad status codes: a start reports 6, a pause reports 5, and
 * a stop ends the ad through onAdFinished.
 */
package com.letv.admodule;

class AdPlayerListener implements VideoStateListener {
    final AdView adView;

    AdPlayerListener(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onUrlChanged(String url) {
    }

    @Override
    public void onStart() {
        // The report is skipped while started is true, and the flag is then cleared, so only that
        // one event is suppressed.
        if(this.adView.callback != null && !this.adView.started) {
            this.adView.callback.onStatusChanged(6);
        }
        this.adView.started = false;
    }

    @Override
    public void onStop() {
        this.adView.onAdFinished();
    }

    @Override
    public void onPause() {
        if(this.adView.callback != null && !this.adView.started) {
            this.adView.callback.onStatusChanged(5);
        }
        this.adView.started = false;
    }
}
