// Stand-in for the Ping++ channel chooser, a billing service that cannot be had here: an empty dialog.
package com.pingplusplus.libone;

import android.support.v4.app.DialogFragment;

public class j extends DialogFragment {

	public static j a(String charge, String wxUrl, String callbackName) {
		return new j();
	}
}
