/*
 * Forwards a click on the notice view's retry button to its OnRetryListener. The listener is read
 * at click time, so a later setListener call still takes effect.
 */
package com.lecloud.skin.widget;

import android.view.View;

class NoticeViewClickListener implements View.OnClickListener {
    final LeCloudNoticeView noticeView;

    NoticeViewClickListener(LeCloudNoticeView noticeView) {

        this.noticeView = noticeView;
    }

    @Override
    public void onClick(View v) {
        if(noticeView.listener != null)
            noticeView.listener.onRetry();
    }

}
