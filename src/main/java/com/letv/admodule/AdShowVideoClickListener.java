/*
 * Shows the full/half selector and toggles orientation, first registering the ad view as the
 * player's parent so that the toggle resizes the ad view as well.
 */
package com.letv.admodule;

import android.view.View;

class AdShowVideoClickListener implements View.OnClickListener {
	final AdView adView;

	AdShowVideoClickListener(AdView adView) {
		this.adView = adView;
	}

	public void onClick(View v) {
		this.adView.pipFullSelector.setVisibility(View.GONE);
		this.adView.fullHalfSelector.setVisibility(View.VISIBLE);
		this.adView.videoView.setParentContainer(this.adView);
		this.adView.videoView.switchOrientation();
	}
}
