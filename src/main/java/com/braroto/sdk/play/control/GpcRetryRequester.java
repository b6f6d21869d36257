/*
 * Implements RetryListener by sending the GPC request again. It uses the user key, user unique,
 * video unique, payer name and check code from the controller's config, a fixed "&playid=0" suffix
 * and the retry count, with the controller's gpcRequester receiving the response.
 */
package com.braroto.sdk.play.control;

import com.lecloud.common.gpc.GpcHelper;
import com.braroto.sdk.play.auth2.RetryListener;

class GpcRetryRequester implements RetryListener {

    final PlayController playController;

    GpcRetryRequester(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public void onRetry(int count) {
        GpcHelper.gpcRequest(playController.context, playController.config.getUserKey(), playController.config.getUserUnique(), playController.config.getVideoUnique(),
                playController.config.getPayerName(), playController.config.getCheckCode(), "&playid=0", playController.gpcRequester, count);
    }
}
