/*
 * Background task that stops the CDE stream at the stored URL and then clears that URL, so a later
 * run finds null and does nothing.
 */
package com.braroto.sdk.play.control;

import com.lecloud.common.base.comm.SilentTask;

class StopCdeTask extends SilentTask {

    final PlayController playController;

    StopCdeTask(PlayController playController) {
        this.playController = playController;
    }

    @Override
    public void runInBackground() {
        if (playController.cdeHelper.getCdeUrl() != null) {
            playController.cdeHelper.stopPlay(playController.cdeHelper.getCdeUrl());
            playController.cdeHelper.setCdeUrl(null);
        }
    }

}
