/*
 * Passes each ad status code straight to the activity's dispatchEvent so the activity can react to
 * changes in ad playback.
 */
package com.letv.admodule;

class AdEventForwarder implements AdStatusCallback {
    final MainActivity mainActivity;

    AdEventForwarder(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onStatusChanged(int status) {
        this.mainActivity.dispatchEvent(status);
    }
}
