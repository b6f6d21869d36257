/*
 * Keeps one process-wide tracker that turns playback events into URIs and sends each one on its
 * own IrSendThread. getInstance builds the singleton once. setVideoId and then createTracker must
 * run before track does anything, because track is a no-op while no tracker exists. Exceptions
 * raised while building the URI or starting the thread are caught and logged, so they do not reach
 * the caller.
 */
package com.braroto.sdk.bi;

import android.content.Context;

import cn.com.iresearch.mvideotracker.a_2;

import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LeLog.LeLogMode;

public class IrTracker {
    /**
     * Package-visible so that IrSendThread can pass it to the send call.
     */
    final Context context;
    private static IrTracker instance;
    private final String trackerId;
    private cn.com.iresearch.mvideotracker.c tracker;
    private String videoId;

    private IrTracker(Context context) {
        this.context = context;
        trackerId = a_2.a(context).a();
        a_2.a(context).a(trackerId);
    }

    public static IrTracker getInstance(Context context) {
        // The context from the first call is kept, and later calls return the same instance
        // whatever context they pass.
        if (instance == null) {
            instance = new IrTracker(context);
        }

        return instance;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public cn.com.iresearch.mvideotracker.c createTracker() {
        // Each call replaces the stored tracker, so later track calls use the newest one. videoId
        // is passed in at creation, so setVideoId must come first.
        tracker = new cn.com.iresearch.mvideotracker.c();
        tracker.b(videoId);
        tracker.a(a_2.a(context).b());
        tracker.c("letv");
        tracker.d("init");
        return tracker;
    }

    public void track(String key, long curPos, long endPos) {
        if (tracker != null) {
            try {
                tracker.d(key);
                tracker.a(curPos);
                tracker.b(endPos);

                // "end" selects "B-0-0", while "play" and every other key fall back to "A-0-0". A
                // null key throws on key.equals, and the catch below logs it.
                String urlData = "A-0-0";
                if (key.equals("play")) {
                    urlData = "A-0-0";
                } else if (key.equals("end")) {
                    urlData = "B-0-0";
                }

                String uri = cn.com.iresearch.mvideotracker.b.a(context, tracker, urlData);
                Thread sendThread = new IrSendThread(this, uri, key);
                sendThread.start();
            } catch (Exception e) {
                LeLog.e(LeLogMode.KLogConsoleOnly, "IRTracker", "IR统计发送上报异常", e);
            }
        }
    }
}
