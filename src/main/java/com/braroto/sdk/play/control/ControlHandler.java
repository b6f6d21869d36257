/*
 * Routes messages with what == 1 to PlayController.handlePlayerStatus and ignores every other
 * what. It uses the no-argument Handler constructor, so messages run on the looper of the thread
 * that created it.
 */
package com.braroto.sdk.play.control;

import android.os.Handler;
import android.os.Message;

class ControlHandler extends Handler {

    final PlayController playController;

    ControlHandler(PlayController playController) {
        super();
        this.playController = playController;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                playController.handlePlayerStatus(msg.obj);
                break;
            default:
        }

    }
}
