/*
 * Turns message callbacks into empty messages on the ad view's handler, so the handling runs on
 * that handler's thread.
 */
package com.letv.admodule;

class AdMessageDispatcher implements OnMessageListener {
    final AdView adView;

    AdMessageDispatcher(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void onMessage(int what) {
        this.adView.handler.sendEmptyMessage(what);
    }
}
