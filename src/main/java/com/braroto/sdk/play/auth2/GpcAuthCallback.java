/*
 * Handles the response to a GPC auth request for an on-demand video. Null or empty results and
 * unknown codes are logged and reported as init failures. Code 10071 asks the RetryListener to
 * send the request again, up to a limit. Code 0 fills the controller with the customer id, video
 * id, duration and ark id. Each media quality is turned into a Video with Gson and stored in the
 * shared videos and definitions maps, and the ControlListener then receives their keys. Network
 * failures go to onFail, which hands the Volley error to the controller.
 */
package com.braroto.sdk.play.auth2;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LeLog.LeLogMode;
import com.lecloud.common.entity.Video;
import com.lecloud.common.gpc.GpcHelper;
import com.lecloud.common.gpc.LetvSign;
import com.braroto.sdk.bi.StatsReporter;
import com.braroto.sdk.play.control.PlayController;
import com.braroto.sdk.play.listener.ControlListener;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class GpcAuthCallback implements BaseCallback {
    private Context context;
    private PlayController playController;
    private RetryListener retryListener;
    private StatsReporter statsReporter;
    private ControlListener controlListener;
    private LinkedHashMap<String, Video> videos;
    private LinkedHashMap<String, String> definitions;

    /**
     * Counts the 10071 responses this instance has handled; it is reset to 0 on success only when
     * a ControlListener is set.
     */
    private int retryCount = 0;

    private String videoName;

    /**
     * Static, so the most recent successful response of any instance decides it; it is true only
     * when video_info.isdownload is 1.
     */
    public static boolean isDownload;
    /**
     * Stays empty unless both the controller and its config exist at construction; it is only used
     * in log text.
     */
    private String videoUnique = "";

    public GpcAuthCallback(Context context, PlayController palyController, StatsReporter statsReporter,
                           ControlListener controlListener, LinkedHashMap<String, Video> videos,
                           LinkedHashMap<String, String> definitions, RetryListener retryListener) {
        this.context = context;
        this.playController = palyController;
        this.statsReporter = statsReporter;
        this.controlListener = controlListener;
        this.videos = videos;
        this.definitions = definitions;
        this.retryListener = retryListener;

        this.retryCount = 0;

        if (palyController != null && palyController.getConfig() != null) {
            videoUnique = palyController.getConfig().getVideoUnique();
        }
    }

    @Override
    public void onSuccess(Object result) {
        // Unchecked cast: a result that is not a ResultJson throws ClassCastException here, before
        // handleResult runs.
        ResultJson<JSONObject> json = (ResultJson<JSONObject>) result;
        handleResult(json);
    }

    public void handleResult(ResultJson<JSONObject> json) {
        if (json == null) {
            LeLog.e(LeLogMode.KLogConsoleFile, "GpcResultCallback", "gpc 鉴权失败  VU:" + videoUnique + "从服务器没有拿到任何的数据");
            playController.buildLog("gpc 鉴权失败  response为空");
            statsReporter.sendReport("init", "-1");
            return;
        }

        JSONObject gpcResponse = json.getData();

        if (gpcResponse == null) {
            LeLog.e(LeLogMode.KLogConsoleFile, "GpcResultCallback", "gpc 鉴权失败  VU:" + videoUnique + "从服务器拿到的结果为空");
            playController.buildLog("gpc 鉴权失败  结果为空");
            statsReporter.sendReport("init", "-1");
            return;
        }

        // A missing or non-numeric code becomes -1 and falls into the generic failure branch at
        // the end.
        int code = gpcResponse.optInt("code", -1);
        if (code == 10071) {//服务器时间校验异常
            // Stores the server's timestamp in the shared LetvSign field before the request is
            // sent again.
            LetvSign.mServerTimestemp = gpcResponse.optString("timestamp");
            // Allows 9 retries. After the ninth, the failure is reported as any other error.
            if (retryCount >= 9) {
                LeLog.e(LeLogMode.KLogConsoleFile, "GpcResultCallback", "gpc 鉴权失败  VU:"+videoUnique+"时间戳出错，codeo:" + code + ",message:" + gpcResponse.optString("error"));
                statsReporter.sendReport("init", "-1");
                if (controlListener != null) {
                    controlListener.onEvent(97, code, gpcResponse.optString("message"));
                }

                return;
            }
            // Incremented before the listener call, so onRetry receives 1 on the first retry and 9
            // on the last.
            retryCount++;
            if (retryListener != null) {
                LeLog.w(LeLogMode.KLogConsoleFile, "GpcResultCallback", "gpc 鉴权失败  VU:" + videoUnique + "时间戳出错，codeo:" + code + ",message:" + gpcResponse.optString("error") + ",重试次数：" + retryCount);
                retryListener.onRetry(retryCount);
            }
        } else if (code == 0) {//鉴权成功
            // A missing data or video_info object ends handling with only a warning: no failure
            // report and no listener event.
            JSONObject data = gpcResponse.optJSONObject("data");
            if (data == null) {
                LeLog.w("GpcResultCallback", "点播GPC请求data数据为null+Vu:"+videoUnique);
                return;
            }
            JSONObject videoInfo = data.optJSONObject("video_info");
            if (videoInfo == null) {
                LeLog.w("GpcResultCallback", "点播GPC请求url 地址为空+Vu:"+videoUnique);
                return;
            }

            // Values are copied into the controller before the media objects are parsed, so they
            // are already set when the listener is notified.
            isDownload = videoInfo.optInt("isdownload") == 1;
            final int videoId = videoInfo.optInt("video_id");
            String customerId = videoInfo.optString("user_id");
            playController.setCustomerId(customerId);
            playController.setVideoId(videoId);
            String videoDuration = videoInfo.optString("video_duration");
            playController.setVideoDuration(videoDuration);

            String ark = data.optJSONObject("user_info").optString("ark");
            playController.setArkId(ark);

            Gson gson = new Gson();

            // Qualities are parsed in the fixed order low, high, super, yuanhua, so the
            // LinkedHashMap keys come out in that order; parseVideo skips any absent quality.
            JSONObject media = videoInfo.optJSONObject("media");
            parseVideo(gson, media.optJSONObject("low"));
            parseVideo(gson, media.optJSONObject("high"));
            parseVideo(gson, media.optJSONObject("super"));
            parseVideo(gson, media.optJSONObject("yuanhua"));
            // The retry resets, the config-changed flag and the init report all sit inside this
            // check, so none of them happen without a ControlListener.
            if (controlListener != null) {
                LeLog.d(LeLogMode.KLogConsoleFile, "GpcResultCallback", "gpc 鉴权成功  VU:" + videoUnique + ",成功获取到url");
                retryCount = 0;
                GpcHelper.resetRetryCount();
                // Passes a new set copied from the vtype keys, so later changes to videos do not
                // alter the set the listener received.
                controlListener.onEvent(90, 0, new LinkedHashSet<>(videos.keySet()), parseVideoName(videoInfo));
                playController.seCongigChanged(true);
                statsReporter.report("init");
            }
        } else {
            // Covers every code other than 0 and 10071, including the -1 used for a missing code;
            // the listener receives the actual code and the message text.
            LeLog.e(LeLogMode.KLogConsoleFile, "GpcResultCallback", "gpc 鉴权失败  VU:" + videoUnique + "其他错误，codeo:" + code + ",message:" + gpcResponse.optString("error"));
            playController.buildLog("gpc 鉴权失败  code不存在或者不为0");
            statsReporter.sendReport("init", "-1");
            String errString = gpcResponse.optString("message");
            if (controlListener != null) {
                controlListener.onEvent(97, code, errString);
            }
        }
    }

    @Override
    public void onFail(VolleyError error) {
        // Transport failures bypass the statsReporter and the retry counter; the controller's
        // requestError gets the Volley error instead.
        LeLog.e(LeLogMode.KLogConsoleFile, "GpcResultCallback", "gpc 鉴权请求访问失败  VU:"+videoUnique);
        playController.requestError(error, false);
        playController.buildLog("gpc 鉴权失败 ");
    }


    /**
     * 根据raw信息生成视频对象，并存入videos和definitions
     */
    private void parseVideo(Gson gson, JSONObject item) {
        if (item != null) {
            JSONObject urlInfo = item.optJSONObject("play_url");
            String definition = item.optString("definition");
            // Only play_url is deserialized into the Video; definition sits beside play_url rather
            // than inside it, so it is set on the Video separately.
            Video video = gson.fromJson(urlInfo.toString(),
                    Video.class);
            video.setDefinition(definition);
            // Both maps are keyed by vtype. A repeated vtype overwrites the earlier entry but
            // keeps its first position: if low and high share vtype X, X maps to high's video.
            videos.put(video.getVtype(), video);
            definitions.put(video.getVtype(), video.getDefinition());
        }
    }

    /**
     * 获取视频名称
     */
    private String parseVideoName(JSONObject item) {

        try {
            // If video_name is missing, the exception is printed and the name from an earlier
            // call, or null, is returned.
            videoName = item.getString("video_name");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return videoName;
    }
}
