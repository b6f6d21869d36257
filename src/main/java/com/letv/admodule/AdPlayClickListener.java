/*
 * Forwards a tap on the play control to the ad view's click handling.
 */
package com.letv.admodule;

import android.view.View;

class AdPlayClickListener implements View.OnClickListener {
    final AdView adView;

    AdPlayClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.handleAdClick();
    }
}
