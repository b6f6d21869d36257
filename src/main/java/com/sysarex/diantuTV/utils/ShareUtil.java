/*
 * Hands plain text to whichever app handles ACTION_SEND, with a fixed subject in EXTRA_SUBJECT.
 */
package com.sysarex.diantuTV.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 分享工具类
 */
public class ShareUtil {

    /**通过系统自带分享接口分享出去*/
    public static void shareBySystem(Context con,String content){
        Intent shareInt = new Intent(Intent.ACTION_SEND);
        shareInt.setType("text/plain");
        shareInt.putExtra(Intent.EXTRA_SUBJECT,"选择分享方式");
        shareInt.putExtra(Intent.EXTRA_TEXT,content);
        // The new-task flag lets a non-Activity Context start the share activity.
        shareInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(shareInt);
    }

}
