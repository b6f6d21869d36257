/*
 * Interpolator that moves fast at both ends and slowest in the middle.
 */
package com.tordatro;

import android.view.animation.Interpolator;

public class DecelerateAccelerateInterpolator implements Interpolator {

	public DecelerateAccelerateInterpolator() {
    }

    public float getInterpolation(float input) {
		// tan of (2x-1)π/4 runs from -1 to 1, so x=0 gives 0, 0.5 gives 0.5 and 1 gives 1; the
		// slope is 2 at the ends and 1 at the middle.
		float y = (float) Math.tan ( (2*input-1)/4 * Math.PI )/2 + 0.5f;
    	return y;
    }
}
