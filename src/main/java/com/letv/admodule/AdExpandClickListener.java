/*
 * Handles the expand control. In landscape it shows the picture-in-picture selector and toggles
 * the player back through switchOrientation; in portrait it closes the hosting activity.
 */
package com.letv.admodule;

import android.app.Activity;
import android.view.View;

import com.letv.resource.NetworkUtils;

class AdExpandClickListener implements View.OnClickListener {
    final AdView adView;

    AdExpandClickListener(AdView adView) {
        this.adView = adView;
    }

    public void onClick(View v) {
        if(NetworkUtils.isLandscape(adView.context)) {
            this.adView.pipFullSelector.setVisibility(View.VISIBLE);
            this.adView.fullHalfSelector.setVisibility(View.GONE);
            this.adView.videoView.switchOrientation();
        } else {
            ((Activity)this.adView.context).finish();
        }
    }
}
