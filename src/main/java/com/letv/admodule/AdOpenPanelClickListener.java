/*
 * Mutes the ad on click: it swaps the sound icons, saves the current volume for the unmute handler
 * to restore, then sets the volume to 0.
 */
package com.letv.admodule;

import android.view.View;

class AdOpenPanelClickListener implements View.OnClickListener { final AdView adView;

    AdOpenPanelClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        this.adView.soundOnIcon.setVisibility(View.GONE);
        this.adView.soundOffIcon.setVisibility(View.VISIBLE);
        this.adView.volumeBeforeMute = this.adView.getVolumePercent();
        this.adView.setVolumePercent(0);
    }
}
