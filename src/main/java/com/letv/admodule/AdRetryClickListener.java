/*
 * Retry taps run the same ad click handling as the play control.
 */
package com.letv.admodule;

import android.view.View;

class AdRetryClickListener implements View.OnClickListener {
    final AdView adView;

    AdRetryClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.handleAdClick();
    }
}
