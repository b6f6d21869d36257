/*
 * Unmutes the ad on click by swapping the sound icons back and restoring the volume that was saved
 * when the sound was muted.
 */
package com.letv.admodule;

import android.view.View;

class AdClosePanelClickListener implements View.OnClickListener {
    final AdView adView;

    AdClosePanelClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.soundOffIcon.setVisibility(View.GONE);
        this.adView.soundOnIcon.setVisibility(View.VISIBLE);
        this.adView.setVolumePercent(this.adView.volumeBeforeMute);
    }
}
