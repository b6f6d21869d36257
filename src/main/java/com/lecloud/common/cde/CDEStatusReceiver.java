/*
 * Turns CDE service broadcasts into CallBack notifications for every observer in the helper's
 * shared list, reading that list at the moment each broadcast arrives.
 */
package com.lecloud.common.cde;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lecloud.common.cde.CDEHelper.CallBack;

class CDEStatusReceiver extends BroadcastReceiver {
    final CDEHelper cdeHelper;

    CDEStatusReceiver(CDEHelper cdeHelper) {
        this.cdeHelper = cdeHelper;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Only the ready action sets this to 0; any other action leaves -1, which is passed to
            // onCDEInitFailed.
            int errorCode = -1;
            String action = intent.getAction();
            if ("com.letv.pp.action.cde_ready".equals(action)) {
                errorCode = 0;
            }
            if (errorCode == 0) {// 初始化成功
                for (CallBack callBack : cdeHelper.mObservers) {
                    callBack.onCDEInitSuceeful();
                }
            } else {
                for (CallBack callBack : cdeHelper.mObservers) {
                    callBack.onCDEInitFailed(errorCode);
                }
            }
        }
    }
}
