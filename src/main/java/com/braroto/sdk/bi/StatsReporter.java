/*
 * Schedules and sends playback statistics reports, and resends reports that failed earlier.
 * start() clears pending work, waits 15 seconds through the handler, sends a "time" report, and
 * then repeats it on a Timer every 3 minutes after a 1-minute delay; stop() cancels all of this.
 * Each report is built by ReportParams from the StatsParams provider and sent as a GET with a
 * ReportCallback, while a separate 2-minute heartbeat timer resends stored entries. The static
 * uuid and lastReportTime are shared by every instance.
 */
package com.braroto.sdk.bi;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.android.volley.Request;

import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.util.DataUtils;
import com.braroto.sdk.play.e.PlayerDatabase;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class StatsReporter {
    /**
     * Created on the constructing thread, whose Looper runs the delayed PeriodicStarter. The
     * Handler constructor throws on a thread that has no Looper.
     */
    private final Handler handler = new ReportHandler(this);
	final Context context;
	private static StatsReporter instance;
	private final StatsParams infoProvider;
	/**
	 * Static, so stop() on any instance resets the base that getElapsedSeconds measures from.
	 */
	private static long lastReportTime = 0;
	private Timer reportTimer;
    public static String uuid;
	private TimerTask reportTask;
	private Timer heartbeatTimer;
	private TimerTask heartbeatTask;
	private String cachedUuid;

    public StatsReporter(Context context, StatsParams infoProvider) {
		this.context = context;
		this.infoProvider = infoProvider;
	}

	public void start() {
		// Calling stop first lets start be called again without stacking a second delayed start or
		// timer.
		stop();
		scheduleFirstReport();
	}

	private void scheduleFirstReport() {
		// Only for type "1" does the start time become the base. For other types the base stays 0
		// after stop(), so a current time of 500 gives a first elapsed value capped at 180.
		if (infoProvider != null && "1".equals(infoProvider.getType())) {
			lastReportTime = infoProvider.getCurrentTime();
		}
        handler.postDelayed(new PeriodicStarter(this), 15000);
	}

	public void stop() {
		handler.removeCallbacksAndMessages(null);
		cancelTimers();
		lastReportTime = 0;
	}

	final void startPeriodicReport() {
		sendTimeReport();
		reportTimer = new Timer();
		reportTask = new TimeReportTask(this);
		// The first run comes 60,000 ms after the immediate report, then one every 180,000 ms. A
		// new Timer is needed because a cancelled Timer cannot be rescheduled.
		reportTimer.schedule(reportTask, 60 * 1000, 60 * 1000 * 3);
	}

	final void sendTimeReport() {
		// The report is sent before the base moves, so it reads the old lastReportTime. With a
		// base of 100 and a current time of 250, pt is 150, and the next report measures from 250.
		report("time");
		lastReportTime = infoProvider.getCurrentTime();
	}

	public void startHeartbeat() {
        heartbeatTimer = new Timer();
		heartbeatTask = new HeartbeatTask(this);
		heartbeatTimer.schedule(heartbeatTask, 2 * 60 * 1000, 2 * 60 * 1000);
	}

	public static StatsReporter getInstance(Context context) {
		if (instance == null) {
            // This instance has no StatsParams. start, report and sendReport all need a non-null
            // provider, so it suits heartbeat resends only.
            instance = new StatsReporter(context, null);
			instance.startHeartbeat();
		}
		return instance;
	}

	public void stopHeartbeat() {
        if (heartbeatTask != null) {
			try {
				heartbeatTask.cancel();
            } catch (Exception ignored) {}
		}
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
		}
	}

	private void cancelTimers() {
        if (reportTask != null) {
			reportTask.cancel();
		}
        if (reportTimer != null) {
			reportTimer.cancel();
		}
	}

	private String fetchUuid() {
		// Copies the current static uuid into cachedUuid, then returns a freshly read value, which
		// initUuid stores as uuid.
		cachedUuid = uuid;
		return DataUtils.getData(DataUtils.getUUID(context));
	}

	public void refreshUuid(Context context) {
		cachedUuid = DataUtils.refUUID(context);
		uuid = cachedUuid;
	}

    public void initUuid() {
        uuid = fetchUuid();
    }

    public void report(String action) {
        sendReport(action, "0");
	}

	public void sendReport(String action, String errorCode) {
        ReportParams reportParams = new ReportParams();
		reportParams.setContext(context);
		String userTag = infoProvider.getLocation();
        if (TextUtils.isEmpty(userTag)) {
			// An empty location is replaced by a uuid read through fetchUuid and written back to
			// the provider, so later reports reuse it.
			userTag = fetchUuid();
			infoProvider.setLocation(userTag);
		}
        // setLocation runs twice, and the later setLocation(userTag) overwrites the cachedUuid
        // value. setVideoId also runs twice with the same input.
        Map<String, String> reportParamMap = reportParams.setAction(action).setContentId(infoProvider.getContentId()).setError(
                errorCode).setVideoId(infoProvider.getVideoId()).setLocation(cachedUuid).setVideoLength(
                infoProvider.getVideoLength()).setRate(infoProvider.getRate()).setType(infoProvider.getType()).setChannel(
                infoProvider.getChannel()).setPlatform(infoProvider.getPlatform()).setUrl(infoProvider.getUrl()).setUuid(uuid)
                .setPlayTime(getElapsedSeconds()).setVideoId(infoProvider.getVideoId()).setLiveId(
                        infoProvider.getLiveId()).setLocation(userTag).setReferrer(infoProvider.getReferrer()).setBlockTime(
                infoProvider.getBlockTime()).setTimeCount(infoProvider.getTimeCount()).setVideoType(infoProvider.getVideoType())
                .setSessionId(infoProvider.getSessionId()).setZoneId(infoProvider.getZoneId()).setCustomerId(
                        infoProvider.getCustomerId()).buildReportParams();
        // "owner" is added after filtering, so it goes out with the request. ReportCallback
        // removes it again before saving.
        if (reportParamMap != null && !reportParamMap.containsKey("owner")) {
            reportParamMap.put("owner", "1");
		}
        BaseRequest request = new BaseRequest.Builder().setParameters(reportParamMap).setUrl(
                "http://apple.www.letv.com/cloud_pl/").setDataParser(new StatsDataParser()).setMethod(Request.Method.GET)
				.setCallback(new ReportCallback(this, reportParamMap)).build();
		VolleyExecutor.getActionInstance(context).submit(request);
	}

	public void sendHeartbeat() {
		PlayerDatabase pdb = PlayerDatabase.getInstance(context);
		Map<String, String> actionTrackerParams = pdb.getActionTracker();
        // Adds the same marker that live reports carry. SaveParamsCallback strips it again before
        // deleting the entry.
        if (actionTrackerParams != null && !actionTrackerParams.containsKey("owner")) {
            actionTrackerParams.put("owner", "1");
        }
        // When getActionTracker returns null, the heartbeat sends nothing.
        if (actionTrackerParams != null) {
            BaseRequest request = new BaseRequest.Builder().setParameters(actionTrackerParams).setUrl(
                    "http://apple.www.letv.com/cloud_pl/").setDataParser(new StatsDataParser()).setMethod(Request.Method.GET)
                    .setCallback(new SaveParamsCallback(this, pdb, actionTrackerParams)).build();
            VolleyExecutor.getActionInstance(context).submit(request);
        }
    }

	// Time since the last report, capped at 180
	private String getElapsedSeconds() {
        // Math.abs keeps the value non-negative if the provider's time moves back, so a base of
        // 300 and a current time of 250 give 50.
        long timeDiff = Math.abs(infoProvider.getCurrentTime() - lastReportTime);
        return String.valueOf(timeDiff <= 180 ? timeDiff : 180);
	}

	public StatsParams getInfoProvider() {
		return infoProvider;
	}
}
