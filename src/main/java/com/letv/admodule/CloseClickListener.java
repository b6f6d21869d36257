/*
 * Closes the owning WebViewActivity by calling finish on it when the view is clicked.
 */
package com.letv.admodule;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final WebViewActivity activity;

    CloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
