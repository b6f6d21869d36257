/*
 * Shows the picture-in-picture selector, hides the full/half selector and toggles the player's
 * orientation.
 */
package com.letv.admodule;

import android.view.View;

class AdShowAdClickListener implements View.OnClickListener {
	final AdView adView;

	AdShowAdClickListener(AdView adView) {
		this.adView = adView;
	}

	public void onClick(View v) {
		this.adView.pipFullSelector.setVisibility(View.VISIBLE);
		this.adView.fullHalfSelector.setVisibility(View.GONE);
		this.adView.videoView.switchOrientation();
	}
}
