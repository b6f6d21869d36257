/*
 * Logs the duration of the main activity's ad video; 0 is logged when its player has not been
 * created.
 */
package com.letv.admodule;

import android.util.Log;

class MainActivityDurationLogger implements Runnable {
    final MainActivity mainActivity;

    MainActivityDurationLogger(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void run() {
        Log.d("MainActivity", "----------------duration:" + this.mainActivity.adView.videoView.getDuration());
    }
}
