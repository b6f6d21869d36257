/*
 * Reads the system display metrics to give the screen size and to convert density-independent
 * units to pixels.
 */
package com.selnerel.download;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class DisplayUtil {

	/** {宽, 高}，单位像素 */
	public static int[] getDeviceWidthHeight() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static int dipToPixel(float dip) {
		// Adding 0.5 before the cast rounds to the nearest pixel: 11 dip at density 1.5 is 16.5,
		// plus 0.5 casts to 17.
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
