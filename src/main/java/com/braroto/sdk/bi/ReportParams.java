/*
 * Builds the query parameters of one playback report. Callers set fields through chained setters,
 * and each setter turns null or empty input into "-". buildReportParams then adds fixed and
 * device-derived values, adds some keys only for certain actions or types, and keeps only the keys
 * listed in ParamNames.PARAM_NAMES, in that array's order. setContext supplies the context from
 * which the device id and network type are read.
 */
package com.braroto.sdk.bi;

import android.content.Context;

import com.lecloud.common.base.util.DataUtils;
import com.braroto.sdk.play.ParamNames;
import com.braroto.sdk.play.util.NetworkUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ReportParams {
    private Context context;
    private String state;
    private String type;
    private String channel;
    private String uuid;
    private String platform;
    private String url;
    private String videoType;
    private String liveId;
    private String action;
    private String error;
    private String userTag;
    private String rate;
    private String contentId;
    private String videoId;
    private String videoLength;
    private String referrer;
    private String location;
    private String playTime;
    private String blockTime;
    private String timeCount;
    private String sessionId;
    private String zoneId;
    private String customerId;

    public ReportParams() {
    }

    /**
     * Every setter stores valueOrDash(input) and returns this for chaining. A field that has been
     * set holds trimmed text or "-", and a field never set stays null and becomes "-" at build
     * time.
     */
    public ReportParams setCustomerId(String customerId) {
        this.customerId = valueOrDash(customerId);
        return this;
    }

    public ReportParams setZoneId(String zoneId) {
        this.zoneId = valueOrDash(zoneId);
        return this;
    }

    public ReportParams setSessionId(String sessionId) {
        this.sessionId = valueOrDash(sessionId);
        return this;
    }

    public ReportParams setTimeCount(String timeCount) {
        this.timeCount = valueOrDash(timeCount);
        return this;
    }

    public ReportParams setAction(String action) {
        this.action = valueOrDash(action);
        return this;
    }

    public ReportParams setBlockTime(String blockTime) {
        this.blockTime = valueOrDash(blockTime);
        return this;
    }

    public ReportParams setType(String type) {
        this.type = valueOrDash(type);
        return this;
    }

    public ReportParams setError(String error) {
        this.error = valueOrDash(error);
        return this;
    }

    public ReportParams setPlayTime(String playTime) {
        this.playTime = valueOrDash(playTime);
        return this;
    }

    public ReportParams setLocation(String location) {
        this.location = valueOrDash(location);
        return this;
    }

    public ReportParams setUuid(String uuid) {
        this.uuid = valueOrDash(uuid);
        return this;
    }

    public ReportParams setContentId(String contentId) {
        this.contentId = valueOrDash(contentId);
        return this;
    }

    public ReportParams setVideoId(String videoId) {
        this.videoId = valueOrDash(videoId);
        return this;
    }

    public ReportParams setLiveId(String liveId) {
        this.liveId = valueOrDash(liveId);
        return this;
    }

    public ReportParams setVideoLength(String videoLength) {
        this.videoLength = valueOrDash(videoLength);
        return this;
    }

    public ReportParams setChannel(String channel) {
        this.channel = valueOrDash(channel);
        return this;
    }

    public ReportParams setRate(String rate) {
        this.rate = valueOrDash(rate);
        return this;
    }

    public ReportParams setVideoType(String videoType) {
        this.videoType = valueOrDash(videoType);
        return this;
    }

    public ReportParams setUrl(String url) {
        this.url = valueOrDash(url);
        return this;
    }

    public ReportParams setReferrer(String referrer) {
        this.referrer = valueOrDash(referrer);
        return this;
    }

    public ReportParams setPlatform(String platform) {
        this.platform = valueOrDash(platform);
        return this;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Map<String, String> buildReportParams() {
        ParamMap params = this.buildBaseParams();
        params.add("pv", "LeCloud_Android_SDK_3.1.0");
        // "pt" is sent only with time reports. StatsReporter fills playTime with the capped value
        // from getElapsedSeconds.
        if (this.valueOrDash(this.action).equals("time")) {
            params.add("pt", this.valueOrDash(this.playTime));
        }

        // A type that parses to 0 prefixes the channel, so type "0" with channel "abc" gives
        // "bcloud_abc". Type "1", "-" or null leaves "abc" unchanged.
        if (isZeroValue(this.type)) {
            params.add("ch", "bcloud_" + this.valueOrDash(this.channel));
        } else {
            params.add("ch", this.valueOrDash(this.channel));
        }

        params.add("ap", this.valueOrDash(this.platform));
        params.add("st", this.valueOrDash(this.state));
        params.add("ref", this.valueOrDash(this.referrer));
        params.add("url", this.valueOrDash(this.url));
        params.add("vt", this.valueOrDash(this.videoType));
        params.add("ry", this.valueOrDash(this.rate));
        params.add("ty", this.valueOrDash(this.type));
        params.add("vlen", this.valueOrDash(this.videoLength));
        params.add("vid", this.valueOrDash(this.videoId));
        params.add("lid", this.valueOrDash(this.liveId));
        params.add("cid", this.valueOrDash(this.contentId));
        params.add("ac", this.valueOrDash(this.action));
        params.add("err", this.valueOrDash(this.error));
        params.add("ut", this.valueOrDash(this.userTag));
        params.add("lc", this.valueOrDash(this.location));
        params.add("uuid", this.valueOrDash(this.uuid));
        params.add("zid", this.valueOrDash(this.zoneId));
        params.add("custid", this.valueOrDash(this.customerId));
        // "bt" is added only for block reports, "tc" only for play reports, and "sid" only when
        // the type is exactly "1". Each of these keys still needs a PARAM_NAMES entry to survive
        // filtering.
        if (this.valueOrDash(this.action).equals("block")) {
            params.add("bt", this.valueOrDash(this.blockTime));
        }

        if (this.valueOrDash(this.action).equals("play")) {
            params.add("tc", this.valueOrDash(this.timeCount));
        }

        if (this.valueOrDash(this.type).equals("1")) {
            params.add("sid", this.valueOrDash(this.sessionId));
        }

        // Filtering drops every key absent from PARAM_NAMES and gives the result a fixed order.
        // The returned map is always newly created and never null.
        return this.filterParams(params);
    }

    private Map<String, String> filterParams(Map<String, String> params) {
        Map<String, String> validParams = new LinkedHashMap<String, String>();
        for (String key : ParamNames.PARAM_NAMES) {
            if (params.containsKey(key)) {
                validParams.put(key, params.get(key));
            }
        }

        return validParams;
    }

    public String valueOrDash(String value) {
        // Whitespace-only input has a length above 0, so it trims to an empty string rather than
        // "-". For example, " 7 " becomes "7".
        return value != null && value.length() > 0 ? value.trim() : "-";
    }

    public boolean isZeroValue(String value) {
        boolean result = false;

        try {
            // Null, "-", blank or non-numeric text throws NumberFormatException and yields false,
            // while "0" and "00" yield true.
            result = Integer.parseInt(value) == 0;
        } catch (Exception ignored) {
        }

        return result;
    }

    private ParamMap buildBaseParams() {
        ParamMap params = new ParamMap();
        params.add("ver", "2.0");
        params.add("p1", "3");
        params.add("p2", "32");
        params.add("p3", "322");
        // auid is the same device-derived value that DeviceInfoCollector sends as "mac".
        params.add("auid", DataUtils.getData(DataUtils.generateDeviceId(this.context)));
        params.add("weid", "-");
        // r is the current epoch time in milliseconds, so the parameters differ on each request.
        params.add("r", String.valueOf(System.currentTimeMillis()));
        params.add("nt", this.valueOrDash(NetworkUtils.getNetworkType(this.context)));
        return params;
    }
}
