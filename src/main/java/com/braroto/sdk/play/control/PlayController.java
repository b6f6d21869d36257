/*
 * Drives one video session from configuration to playback and reports its events to a
 * ControlListener and to stats reporters. setConfig decides the mode: a non-empty liveId or
 * streamId means live, otherwise on-demand. startAuth starts LiveAuth or a GPC request and hands
 * them fresh rate maps to fill. playVideoByDefinition then picks a rate key, and loadPlayUrl asks
 * CDE for a play address. The address comes back through getUrlSuceeful, which either starts a
 * BjnStreamingPlayer or emits event 10000 and waits for createOnePlayer(). Player status callbacks
 * are posted to a Handler and turned into listener events. init() must run before startAuth, and
 * the surface view must be set before a player is created.
 */
package com.braroto.sdk.play.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.WindowManager;

import com.android.volley.ParseError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.eldanex.player.BjnStreamingPlayer;
import com.eldanex.player.PlayerConstants;
import com.lecloud.common.base.comm.TaskEngine;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.util.DataUtils;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.SPHelper;
import com.lecloud.common.cde.CDEHelper;
import com.lecloud.common.cde.LeCloud;
import com.lecloud.common.entity.Video;
import com.lecloud.common.gpc.GpcHelper;
import com.letv.player.BasePlayer;
import com.letv.player.BaseSurfaceView;
import com.letv.player.StreamingPlayerCallback;
import com.braroto.sdk.bi.DeviceInfoCollector;
import com.braroto.sdk.bi.IrTracker;
import com.braroto.sdk.bi.StatsReporter;
import com.braroto.sdk.play.auth.LiveAuth;
import com.braroto.sdk.play.auth2.GpcAuthCallback;
import com.braroto.sdk.play.e.PlayerDatabase;
import com.braroto.sdk.play.e.ScreenBrightness;
import com.braroto.sdk.play.node.NodeCallback;
import com.braroto.sdk.play.parser.NodeParser;
import com.braroto.sdk.play.entity.Config;
import com.braroto.sdk.play.entity.Stream;
import com.braroto.sdk.play.listener.ControlListener;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Receives two kinds of callbacks. CDEHelper.CallBack brings CDE init results and resolved URLs,
 * and StreamingPlayerCallback brings player status changes through videoStatus.
 */
public class PlayController implements CDEHelper.CallBack, StreamingPlayerCallback {
    /**
     * SO 最大等待时长
     */
    public static final int SO_TIMEOUT = 8000;

    public static final int CONNECTION_TIMEOUT = 5000;

    /**
     * GPC 其他错误
     */
    public static final int ERROR_CODE_GPC_OTHER_ERROR = 519;

    /**
     * CDN服务器连接失败
     */
    public static final int ERROR_CODE_PLAYER_NORMAL_ERROR = 530;

    /**
     * CDN服务器连接超时
     */
    public static final int ERROR_CODE_PLAYER_TIMEOUT = 531;

    /**
     * IJK加载失败
     */
    public static final int ERROR_CODE_PLAYER_SO = 532;

    /**
     * 播放未知错误
     */
    public static final int ERROR_CODE_PLAYER_UNKNOWN = 539;

    public static final int ERROR_CODE_CDE_LINKSHELL = 540;

    /**
     * CDE TOKEN值错误
     */
    public static final int ERROR_CODE_CDE_GETURL = 541;

    /**
     * CDN服务器解析
     */
    public static final int ERROR_CODE_CDN_GET_URL = 542;

    // 为true时拿到播放地址后只通知监听器，由外部调用createOnePlayer()起播
    private boolean waitForAuth = true;

    // BJN配置的,不用设置均为默认.
    /**
     * 是否开启硬解
     */
    private boolean mediaCodec = false;

    /**
     * 是否开启硬解AutoRotate
     */
    private boolean mediaCodecAutoRotate = false;

    /**
     * 是否开启硬解音频openslEs
     */
    private boolean mediaOpenslEs = false;

    /**
     * The only active player. createOnePlayer replaces it after force-stopping the old one, and
     * destory sets it to null. Most getters return 0 or -1 while it is null.
     */
    BasePlayer player;
    /**
     * Must be set before createOnePlayer, which reads its size and fixed dimensions and attaches
     * it to the player. getVideoView also dereferences it.
     */
    private BaseSurfaceView surfaceView;
    /**
     * loadPlayUrl replaces the placeholder with seekTime and appends the result to the CDE ch
     * parameters.
     */
    public static final String TIMESHIFT = "&timeshift={???}";
    /**
     * Only negative values have an effect, and only for HLS live in loadPlayUrl.
     */
    public int seekTime = 0;
    /**
     * Filled only when the context is an Activity; otherwise it and the screen sizes stay zero.
     */
    private final DisplayMetrics displayMetrics;
    private int screenWidth;
    private int screenHeight;

    public String mAcitvityId;
    private boolean pendingStart = true;
    /**
     * Chooses the "hls" scheme in the live dispatch parameters. It is also passed to LiveAuth and,
     * for live, to cdeHelper.getUrl.
     */
    public boolean mIsHLS = false;// default is rtmp
    /**
     * Passed unchanged to LiveAuth.requestAuth.
     */
    public boolean isLetv = false;// error code for letv
    /**
     * -1 means no brightness has been set through this controller, so getScreenBrightness asks the
     * system instead.
     */
    private int savedBrightness = -1;

    /**
     * The CDE address with any path= parameter moved first. It is kept so that createOnePlayer()
     * can start the player later when waitForAuth defers the start.
     */
    private String sortedUrl;

    /**
     * A ControlHandler bound to this controller. videoStatus posts player callbacks to it as
     * what=1 messages carrying an int[3] payload.
     */
    private final Handler handler;
    /**
     * 0:点播 1: 直播
     */
    int requestType = -1;

    // 直播调度参数
    private static String liveUrlParams = "&tag=live&platid=10&splatid=1080" + "&format=1&expect=3&scheme=rtmp" + "&ext=m3u8";

    /** 播放信息监听 */
    private ControlListener controlListener = null;

    /**
     * Null until setConfig receives a non-null value. startAuth, loadPlayUrl and getVideoConfig()
     * dereference it.
     */
    Config config;

    /**
     * Holds one of the BLOCK_TYPE_ values. startAuth, seekToPosition, changeStream and start
     * success each set it.
     */
    int playState;
    /**
     * init stores the epoch milliseconds. On VideoStartSuccess it becomes the elapsed time: init
     * at 1000 and success at 3500 leave 2500.
     */
    long startTime;

    /** 保存配置到数据库 */
    private PlayerDatabase configStore = null;

    SPHelper configPrefs;

    /**
     * Rebuilt on each on-demand startAuth so that it holds that session's videoMap and
     * videoRateMap.
     */
    GpcAuthCallback gpcRequester;

    /**
     * Created in init with a PlayStatsProvider over this controller. Error, gslb, play, block,
     * drag and end reports go through it.
     */
    StatsReporter biLogger;

    String customerId;

    /**
     * Set only by setConfig. Every live/on-demand branch in this class tests whether it is empty.
     */
    String liveId;
    /**
     * -1 means unset; getVid then returns null.
     */
    int videoId = -1;

    /** 点播才有 */
    private LinkedHashMap<String, Video> videoMap;
    /** 直播才有 */
    private LinkedHashMap<String, Stream> streamMap;
    /**
     * The rate maps are replaced with new empty maps on each startAuth and handed to the auth code
     * to fill.
     */
    private LinkedHashMap<String, String> videoRateMap;
    private LinkedHashMap<String, String> streamRateMap;

    /**
     * The current rate key, chosen by chooseDefinition and used as the key into streamMap or
     * videoMap.
     */
    String definition;// definition

    /**
     * Null when LeCloud provides no helper; loadPlayUrl then emits event 97 with 10002 and stops.
     */
    CDEHelper cdeHelper = null;

    /**
     * Values for playState. START_PLAY is set by startAuth, DRAG by seekToPosition, CHANGE_STREAM
     * by changeStream, and NORMAL once the video starts.
     */
    public final int BLOCK_TYPE_NORMAL = 0;
    public final int BLOCK_TYPE_START_PLAY = 1;
    public final int BLOCK_TYPE_DRAG = 2;
    public final int BLOCK_TYPE_CHANGE_CHANNEL = 3;
    public final int BLOCK_TYPE_CHANGE_STREAM = 4;
    /**
     * The position to resume at. It is set from saved config, from the player before a stream
     * switch, or by the caller. 0 means no resume.
     */
    private int lastPlayPosition = 0;
    /**
     * True from changeStream until the next FinishBuffering restores the position. While true, CDE
     * URL results are accepted even though lastUrl is already set.
     */
    private boolean changingStream = false;

    private AudioManager audioManager;
    // CDE返回的播放地址
    String lastUrl;

    private String playUrl;

    IrTracker statReporter;

    /**
     * Set by setConfig when the id differs from the current one, and cleared by startAuth.
     */
    private boolean liveIdChanged = false;// changeliveId

    final Context context;

    /**
     * Set by seekToPosition so that SeekFinished reports a drag. seekAfterSwitch clears it so that
     * restoring a position is not reported as a drag.
     */
    private boolean seeking = false;

    private String arkId;

    private String videoDuration;
    /**
     * When true, the next FinishBuffering sends a play report, starts the stats reporter and then
     * clears the flag.
     */
    private boolean configChanged = false;

    private boolean initDone = false;

    private boolean soundOff = true;

    /**
     * UtpPlayer构造..
     * 
     * @param context
     */
    public PlayController(Context context) {
        super();
        this.context = context;
        streamMap = new LinkedHashMap<>();
        displayMetrics = new DisplayMetrics();
        // Screen size is read only from an Activity; other contexts leave width and height at 0.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
            screenWidth = displayMetrics.widthPixels;
        }
        // The handler is created here so that videoStatus can post to it before init runs.
        handler = new ControlHandler(this);
    }

    /**
     * Sets up the database, CDE helper, audio manager and stats objects. startAuth, stopVideo and
     * the config methods depend on them. keepScreenOn casts the context to Activity, so init needs
     * an Activity context.
     */
    public void init() {
        configStore = PlayerDatabase.getInstance(context);
        initCdeHelper();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        configPrefs = new SPHelper(context, "player_config");
        biLogger = new StatsReporter(context, new PlayStatsProvider(this));
        biLogger.initUuid();
        statReporter = IrTracker.getInstance(context);
        keepScreenOn();
        biLogger.report("launch");
        StatsReporter.getInstance(context);
        // This baseline is later turned into a start-up duration by the VideoStartSuccess status.
        startTime = System.currentTimeMillis();
        new DeviceInfoCollector(context).sendEnvReport();
        this.initDone = true;
    }

    /**
     * 获取播放配置
     * 
     * @param uu
     * @param vu
     * @return
     */
    public Config getVideoConfig(String uu, String vu) {
        if (configStore == null) {
            return null;
        } else {
            return configStore.getVideoConfig(uu, vu);
        }
    }

    /**
     * 获取播放配置（VU+UU）
     * 
     * @return
     */
    public Config getVideoConfig() {
        Config storedConfig = null;
        String userUnique = config.getUserUnique();
        String vu = config.getVideoUnique();

        if (!TextUtils.isEmpty(userUnique) && !TextUtils.isEmpty(vu)) {
            storedConfig = configStore.getVideoConfig(userUnique, vu);
            if (storedConfig != null) {
                lastPlayPosition = storedConfig.getSeek();
            }
        }
        return storedConfig;
    }

    /**
     * 配置保存
     * 
     * @param user
     * @param vu
     * @param seek
     * @param url
     */
    public void SetVideoConfig(String user, String vu, int seek, String url) {
        configStore.saveVideoConfig(user, vu, seek, url);
    }

    public void setSurfaceView(BaseSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    public void playAd(boolean autoStart) {
    }

    public void setSoundOff(boolean setSoundOff) {
        this.soundOff = setSoundOff;
    }

    public void setActivityId(String activityId) {
        this.mAcitvityId = activityId;
    }

    /**
     * Registering this controller routes CDE init and URL results to the callback methods below.
     * destory unregisters it.
     */
    private void initCdeHelper() {
        cdeHelper = LeCloud.getCDEHelper();
        if (cdeHelper != null) {
            cdeHelper.registerCallBack(this);
        }
    }

    /** 销毁 */
    public void destory() {
        LeLog.d("PlayController", "destory");
        // Unregistering first means CDE results still in flight for this session no longer reach
        // this controller while it is torn down.
        if (cdeHelper != null) {
            cdeHelper.unregisterCallBack(this);
        }

        stopVideo();
        player = null;
        pendingStart = true;

        // The local variable shadows the field: the heartbeat is stopped on the StatsReporter
        // singleton, not on the instance created in init.
        StatsReporter biLogger = StatsReporter.getInstance(context);
        if (biLogger != null) {
            biLogger.stopHeartbeat();
        }

        // 初始化gpc失败次数
        GpcHelper.resetRetryCount();

        // 释放LiveAuth资源
        LiveAuth.resetRetryCount();
    }

    /**
     * 设定续播时间
     * 
     * @param lastPlayTime
     */
    public void setLastPlayTime(int lastPlayTime) {
        this.lastPlayPosition = lastPlayTime;
    }

    /**
     * 获取播放器上次播放时间
     * 
     * @return
     */
    public int getLastPlayTime() {
        return lastPlayPosition;
    }

    /**
     * UtpPlayer拿到后, 回调这个方法中增加播放信息监听
     */
    public void
        setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * UtpPlayer拿到后, 回调这个方法监听播放器的播放状态
     * 
     * @return
     */
    public SurfaceView getVideoView() {
        return surfaceView.getSurfaceView();
    }

    /**
     * 获取直播ID
     */
    public String getLiveId() {
        // Never returns null, so callers can compare the result without a null check.
        return TextUtils.isEmpty(liveId) ? "" : liveId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public String getVid() {
        return videoId != -1 ? String.valueOf(videoId) : null;
    }

    public void seCongigChanged(boolean configChanged) {
        this.configChanged = configChanged;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * liveId 或 streamId 存在算直播，否则算点播
     * 
     * @param mConfig
     */
    public void setConfig(Config mConfig) {
        if (mConfig == null) {
            LeLog.e(LeLog.LeLogMode.KLogConsoleOnly, "PlayController", "config is null");
            return;
        } else {
            config = mConfig;
        }
        String lid = config.getLiveId();
        if (TextUtils.isEmpty(lid)) {
            lid = config.getStreamId();
        }
        if (!TextUtils.isEmpty(lid)) {
            if (!lid.equals(liveId)) {
                liveId = lid;
                liveIdChanged = true;
            }
        } else {
            liveId = null;
            liveIdChanged = false;
        }
    }

    /**
     * Returns a live view of the map's key set, in insertion order, or null when the map for the
     * current mode is missing or empty.
     */
    public Set<String> getRateType() {
        Set<String> rateSet = null;
        if (!TextUtils.isEmpty(liveId)) {
            if (streamMap == null || streamMap.size() == 0) {
                return null;
            }
            rateSet = streamMap.keySet();

        } else {
            if (videoMap == null || videoMap.size() == 0) {
                return null;
            }
            rateSet = videoMap.keySet();
        }
        return rateSet;
    }

    public long getCurtime() {
        return cdeHelper != null ? cdeHelper.getCurtime() : 0L;
    }

    /**
     * 存在返回对应码率，不存在返回当前码率或可选择码率中的第一个
     * 
     * @param rate
     * @return
     */
    private String chooseDefinition(String rate, Set<String> rateSet) {
        String resultDef = "";
        if (TextUtils.isEmpty(rate) || !rateSet.contains(rate)) {
            if (TextUtils.isEmpty(definition) || !rateSet.contains(definition)) {
                resultDef = rateSet.iterator().next();
            } else {
                resultDef = definition;
            }
        } else {
            resultDef = rate;
        }
        return resultDef;
    }

    /**
     * 根据设定的码率选择播放
     *
     * @param defId
     */
    public void playVideoByDefinition(String defId) {
        LeLog.d("PlayController", "[playVideoByDefinition]");
        boolean isLive = !TextUtils.isEmpty(liveId);
        if (isLive) {
            if (streamMap == null || streamMap.keySet() == null
                    || !streamMap.keySet().iterator().hasNext()) {
                LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "GPC调度成功了，但是没有拿到任何的视频码率，直播");
                controlListener.onEvent(97, 10001);
                return;
            }
            definition = chooseDefinition(defId, streamMap.keySet());
        } else {
            if (videoMap == null || videoMap.keySet() == null
                    || !videoMap.keySet().iterator().hasNext()) {
                LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "GPC调度成功了，但是没有拿到任何的视频码率,点播");
                controlListener.onEvent(97, 10001);
                return;
            }
            definition = chooseDefinition(defId, videoMap.keySet());
        }
        loadPlayUrl();
    }

    /**
     * 根据给定流切换
     * 
     * @param streamId
     */
    public void changeStream(String streamId) {
        playState = BLOCK_TYPE_CHANGE_STREAM;
        saveLastPlayPosition();
        LeLog.w("PlayController", "[changeStream]切换码流：" + streamId);
        stopPlayerOnly();
        changingStream = true;

        new Handler().postDelayed(new DefinitionSwitchTask(this, streamId), 800);
    }

    /**
     * On-demand keeps the old saved value unless the current position exceeds 5: a position of 3
     * leaves it unchanged. Live always resets it to 0, since a live stream has nothing to resume.
     */
    private void saveLastPlayPosition() {
        if (TextUtils.isEmpty(liveId)) {
            if (getCurrentPostion() > 5) {
                setLastPlayTime((int) getCurrentPostion());
            }
        } else {
            setLastPlayTime(0);
        }
    }

    /**
     * Only VOD restores a position, and only one of at least 1. changingStream is cleared here in
     * every case, as the new stream plays.
     */
    private void seekToLastPosition() {
        if (TextUtils.isEmpty(liveId)) {
            final int lastPos = getLastPlayTime();
            if (lastPos >= 1) { // 大于0
                seekAfterSwitch(lastPos);
                // Cleared so that a later switch does not seek back to this position again.
                setLastPlayTime(0);
            }
        }
        changingStream = false;
    }

    /**
     * 暂停
     */
    public void pauseVideo() {
        LeLog.d("PlayController", "播放器暂停pause");
        if (player != null) {
            if (TextUtils.isEmpty(liveId)) {
                player.playerPause();
            } else {
                player.forceStop();
            }
        }
        if (controlListener != null) {
            controlListener.onEvent(92);
        }
    }

    /**
     * 开始播放
     */
    public void startAuth() {
        lastUrl = null;
        DataUtils.destroy();
        liveIdChanged = false;
        if (!initDone) {
            biLogger.initUuid();
            initDone = false;
        }
        if (!TextUtils.isEmpty(liveId)) {
            statReporter.setVideoId(liveId);
            statReporter.createTracker();
            streamMap = new LinkedHashMap<>();
            streamRateMap = new LinkedHashMap<>();
            // The maps and the listener are passed in, so the auth code reports its progress and
            // results through them.
            LiveAuth.requestAuth(context, this, config.getLiveId(),
                    config.getStreamId(), mIsHLS, controlListener, biLogger, streamMap,
                    streamRateMap, isLetv);
            requestType = 1;
        } else {
            statReporter.setVideoId(config.getVideoUnique());
            statReporter.createTracker();
            videoMap = new LinkedHashMap<>();
            videoRateMap = new LinkedHashMap<>();
            gpcRequester =
                    new GpcAuthCallback(context, this, biLogger, controlListener, videoMap,
                            videoRateMap,new GpcRetryRequester(this));
            // The retry count is reset before each new on-demand request, so retries from an
            // earlier session do not carry over.
            GpcHelper.resetRetryCount();
            GpcHelper.gpcRequest(context, config.getUserKey(), config.getUserUnique(),
                    config.getVideoUnique(), config.getPayerName(), config.getCheckCode(),
                    "&playid=0", gpcRequester, 0);
            requestType = 0;
        }
        // Set after the request is issued, whatever the mode.
        playState = BLOCK_TYPE_START_PLAY;
    }


    public void buildLog(String msg) {
        LogUtils.buildLog(msg, context);
    }

    /**
     * first picks the first-attempt code (53 or 51) over the retry code (153 or 150). TimeoutError maps to
     * 53/153; every other type, ParseError included, maps to 51/150. Only the event 90 call checks
     * controlListener for null.
     */
    public void requestError(VolleyError error, boolean first) {
        if (controlListener != null) {
            controlListener.onEvent(90, -1);
        }
        if (error instanceof TimeoutError) {
            biLogger.sendReport("init", "53");
            if (first) {
                controlListener.onEvent(97, 53);
            } else {
                controlListener.onEvent(97, 153);
            }
        } else if (error instanceof ParseError) {
            biLogger.sendReport("init", "51");
            if (first) {
                controlListener.onEvent(97, 51);
            } else {
                controlListener.onEvent(97, 150);
            }
        } else {
            biLogger.sendReport("init", "51");
            if (first) {
                controlListener.onEvent(97, 51);
            } else {
                controlListener.onEvent(97, 150);
            }
        }
    }

    /**
     * Resolves the URL for the current definition through CDE, and the answer arrives later in
     * getUrlSuceeful or getUrlFailed. VOD map URLs are Base64 text, decoded as UTF-8 before the
     * format parameters are appended. Live URLs get liveUrlParams appended, HLS with its scheme. If the
     * definition has no URL, event 913 and an init "502" report are sent and nothing is requested.
     */
    private void loadPlayUrl() {
        boolean isLive = false;
        String urlString = null;
        if (!TextUtils.isEmpty(liveId)) {
            isLive = true;
        }
        LeLog.d("PlayController", "loadFromUtp.....");
        // Without a CDE helper no address can be resolved, so the error is reported and nothing
        // else is set up.
        if (cdeHelper == null) {
            LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "mCdeHelper 没有初始化");
            controlListener.onEvent(97, 10002);// cde 没有创建
            return;
        }
        Video playInfo = null;
        if (isLive) {
            Stream streamInfo = streamMap.get(definition);// 根据码流id获取码流播放的信息
            if (streamInfo != null) {
                urlString = streamInfo.getStreamUrl();// 正式播放地址
            }
        } else {
            // playInfo is kept outside the branch because getVideoType reads its store path below.
            playInfo = videoMap.get(definition);// 根据码流id获取码流播放的信息
            if (playInfo != null) {
                urlString = playInfo.getMain_url();// 正式播放地址
            }
        }

        if (TextUtils.isEmpty(urlString)) {
            if (controlListener != null) {
                controlListener.onEvent(913, -1);
            }
            biLogger.sendReport("init", "502");
            LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "PlayController 从MAP中检索不到需要的码率播放地址");
        } else {
            if (!isLive) {// 点播

                StringBuilder chParam = new StringBuilder();
                // The on-demand channel parameter carries a "bcloud_" prefix before the
                // resolution; the live one below has none.
                chParam.append("&ch=bcloud_").append(biLogger.getInfoProvider().getResolution());
                // Malformed Base64 gives an empty path, which takes the error event below.
                String de_params_path;
                try {
                    de_params_path = new String(Base64.decode(urlString, Base64.DEFAULT),Charset.forName("UTF-8"));
                } catch (IllegalArgumentException e) {
                    de_params_path = "";
                }
                if (!TextUtils.isEmpty(de_params_path) && de_params_path.length() > 0) {
                    playUrl = de_params_path + "&format=2&expect=3";
                    buildLog("调度地址:" + playUrl);
                    String videoType = getVideoType(playInfo);
                    // A fresh parser and node callback are installed before every request.
                    cdeHelper.setNodeParser(new NodeParser());// 设置解析数据的实现类
                    cdeHelper.setNodeCallBack(new NodeCallback(this.context, cdeHelper));
                    // The second argument is always true for on-demand, while live passes mIsHLS.
                    cdeHelper.getUrl(playUrl, true, isLive, videoType, config.getVideoUnique(), chParam.toString());
                } else {
                    LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "点播拿到的URL地址不可以通过base64解码：" + urlString);
                    if (controlListener != null) {
                        controlListener.onEvent(97, 10003);
                    }
                }

            } else {// 直播
                // liveUrlParams is static and shared, so the "hls" scheme goes only into this URL.
                String urlParams = liveUrlParams;
                if (mIsHLS) {
                    urlParams = liveUrlParams.replace("rtmp", "hls");
                }
                playUrl = urlString + urlParams;
                StringBuilder chParam = new StringBuilder();
                chParam.append("&ch=").append(biLogger.getInfoProvider().getResolution());
                // Timeshift is added only for HLS live with a negative seekTime. A seekTime of -60
                // adds "&timeshift=-60" to the ch parameters, not to playUrl.
                if (mIsHLS && seekTime < 0) {
                    try {
                        chParam.append(TIMESHIFT.replace("{???}", String.valueOf(seekTime)));
                    } catch (Exception e) {
                        LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "好奇怪的现象，这里为啥会有null异常呢？seekTime = " + seekTime, e);
                    }
                }
                buildLog("调度地址:" + playUrl);
                cdeHelper.setNodeParser(new NodeParser());// 设置解析数据的实现类
                cdeHelper.setNodeCallBack(new NodeCallback(this.context, cdeHelper));
                cdeHelper.getUrl(playUrl, mIsHLS, isLive, "", config.getLiveId(), chParam.toString());
            }
        }
    }

    /**
     * 根据存储路径判断视频类型
     *
     * @param playInfo
     * @return
     */
    private String getVideoType(Video playInfo) {
        String videoType = "1";
        if (playInfo != null) {
            String playLink = playInfo.getStorePath();
            if (!TextUtils.isEmpty(playLink) && playLink.indexOf("_s.") != -1) {
                videoType = "0";
            }
        }
        return videoType;
    }

    private String moveFirstPathParam(String urlString) {
        StringBuilder builder = null;
        try {
            String[] g = urlString.split("\\?");
            String get;
            if (g[1] != null) {
                get = g[1];
                String[] getTemp = get.split("&");
                boolean hasPath = false;
                for (int i = 0; i < getTemp.length; i++) {
                    if (getTemp[i].startsWith("path=")) {
                        hasPath = true;
                        String temp = getTemp[i];
                        getTemp[i] = getTemp[0];
                        getTemp[0] = temp;
                    }
                }
                if (hasPath) {
                    builder = new StringBuilder();
                    for (int i = 0; i < getTemp.length; i++) {
                        if (i != 0) {
                            builder.append("&");
                        }
                        builder.append(getTemp[i]);
                    }
                    return g[0] + "?" + builder;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // 无path字段不用排序
        return urlString;
    }


    /**
     * With waitForAuth set, event 10000 is emitted and the player is started only when the caller
     * invokes createOnePlayer(). Otherwise the player starts at once.
     */
    private void applyPlayUrl(String urlString) {
        sortedUrl = moveFirstPathParam(urlString);
        if (waitForAuth) {
            // 解决播放器 先于UI 启动的问题.
            controlListener.onEvent(10000);
        } else {
            startPlayer(sortedUrl);
        }
    }

    /**
     * Must follow a successful CDE result, since a null sortedUrl would throw on url.length().
     */
    public void createOnePlayer() {
        startPlayer(sortedUrl);
    }

    /**
     * Needs a created player; it is not checked for null here or in enableAudio.
     */
    public void enableVideo(boolean enable) {
        player.enableVideoChannel(enable);
    }

    public void enableAudio(boolean enable) {
        player.enableAudioChannel(enable);
    }

    private void startPlayer(String url) {
        createOnePlayer(url, false);
    }

    /**
     * Any previous player is force-stopped before the reference is replaced, so only one plays at
     * a time. The media codec flags take effect only here.
     */
    public void createOnePlayer(String url, boolean bjnCamera) {
        LeLog.d("PlayController", "给播放器的url地址长度是:" + url.length());

        if (url.length() > 1024) {
            LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "给播放器的地址超过1024字节:" + url.length());
            LeLog.w("PlayController", url);
        }
        LeLog.w("PlayController", "是不是开启硬解了:mediaCodec = " + mediaCodec + ";mediaCodecAutoRotate = " + mediaCodecAutoRotate + ";音频是不是硬解:mediaOpenslEs = " + mediaOpenslEs);
        if ((TextUtils.isEmpty(liveId) && CDEHelper.hasDrm) || bjnCamera) {
            if (player != null) {
                LeLog.w("PlayController", "[createOnePlayer] player is not null,close!");
                player.forceStop();
            }
            player = new BjnStreamingPlayer(url, 1, 2, 48000, 10, 0, 0, "", "", mediaCodec, mediaOpenslEs, mediaCodecAutoRotate);

        } else {
            if (player != null) {
                player.forceStop();
            }
            player = new BjnStreamingPlayer(url, 1, 2, 48000, 10, 0, 0, "", "", mediaCodec, mediaOpenslEs, mediaCodecAutoRotate);
        }

        LeLog.d("PlayController", "[createOnePlayer] 重新创建IJK播放器");
        player.setStreamingPlayerCallBack(this);
        buildLog("调用播放器的play方法:" + url);
        player.enableVideoChannel(true);
        int width = this.surfaceView.getWidth();
        int height = this.surfaceView.getHeight();
        player.attachSurfaceView(this.surfaceView);

        // Fixed dimensions are used only when both are non-zero. For example, fixWidth 640 with
        // fixHeight 0 falls back to the measured width and height.
        if (surfaceView.fixWidth != 0 && surfaceView.fixHeight != 0) {
            player.setViewSize(surfaceView.fixWidth, surfaceView.fixHeight);
        } else {
            player.setViewSize(width, height);
        }
        // Playback starts 300 ms later through PlayTask, posted to the surface view's message
        // queue rather than run inline.
        this.surfaceView.getSurfaceView().postDelayed(new PlayTask(this), 300);

    }

    /**
     * A BjnStreamingPlayer is muted through its volume; any other player has its audio channel
     * disabled.
     */
    public void setSoundOff() {
        if (player instanceof BjnStreamingPlayer) {
            ((BjnStreamingPlayer) player).setVolume(0.0f, 0.0f);
        } else {
            player.enableAudioChannel(false);
        }
    }

    /**
     * 停止播放
     */
    public void stopVideo() {
        GpcHelper.firstTime = true;
        stopPlayerOnly();
        if (player == null) {
            return;
        } else {
            statReporter.track("end", player.playerGetTotalDuration(), (long) player.playerGetCurrentPosition());
            biLogger.report("end");
            biLogger.stop();
        }
    }

    /**
     * 停止播放
     */
    private void stopPlayerOnly() {
        LeLog.d("PlayController", "停止播放器stopVideoWithoutTrack");
        if (player != null) {
            player.forceStop();
            scheduleCleanup();
            VolleyExecutor.getPlayerRequestInstance(context).shutdown();
            VolleyExecutor.getOtherInstance(context).shutdown();
            if (controlListener != null) {
                controlListener.onEvent(94);
            }
        }
    }

    /**
     * 开启子线程释放cde资源
     */
    private void scheduleCleanup() {
        TaskEngine.getInstance().submit(new StopCdeTask(this));
    }

    /**
     * 播放恢复
     */
    public void resumeVideo() {
        LeLog.d("PlayController", "播放器恢复播放resumeVideo");
        if (player == null) {
            LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "调用播放器恢复播放的方法，但是 player is null");
            return;
        }
        if (!TextUtils.isEmpty(liveId)) {// 直播
            lastUrl = null;
            playVideoByDefinition(definition);
        } else {// 点播
            player.playerResume();
        }
        if (controlListener != null) {
            controlListener.onEvent(93);
        }
    }

    /**
     * set the screen not to fade out
     */
    public void keepScreenOn() {
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    /**
     * 是否正在播放，player不存在返回false
     * 
     * @return
     */
    public boolean isPlaying() {
        return player == null ? false : player.isPlaying();
    }

    /**
     * 视频总时间0 : 播放器还没有创建出来: player is null
     * 
     * @return
     */
    public long getTotalDuration() {
        if (player == null) {
            LeLog.d("PlayController", "不要在没有正常播放的时候获取视频总时长 player is null");
            return 0;
        }
        return player.playerGetTotalDuration();
    }

    /**
     * 当前视频播放时间0 : 播放器还没有创建出来: player is null
     * 
     * @return
     */
    public long getCurrentPostion() {
        if (player == null) {
            LeLog.d("PlayController", "不要在没有正常播放的时候获取视频当前时间 : player is null");
            return 0;
        }
        return (long) player.playerGetCurrentPosition();
    }

    /**
     * 缓冲数据百分比
     * 
     * @return int 返回整型 0-100
     */
    public int getBufferPercentage() {
        if (player == null) {
            LeLog.d("PlayController", "不要在没有正常播放的时候获取缓冲百分比 : player is null");
            return 0;
        }
        return player.GetBufferedPercent();
    }

    /**
     * 视频进行seek操作
     * 
     * @param pms 进度
     */
    public void seekToPosition(int pms) {
        if (player == null) {
            LeLog.d("PlayController", "不要在没有正常播放的时候进行seek操作 player is null");
            return;
        }
        player.playerSeekToPosition(pms);
        seeking = true;
        playState = BLOCK_TYPE_DRAG;
    }

    /**
     * Clearing seeking right after the call keeps restore seeks out of the drag reports.
     */
    private void seekAfterSwitch(int lastSeekPos) {
        seekToPosition(lastSeekPos);
        seeking = false;
    }

    /**
     * 设置video index 即清晰度
     * 
     * @param definition
     */
    public void setDefinition(String definition) {
        if (streamMap == null || TextUtils.isEmpty(definition) || !streamMap.containsKey(definition)) {
            LeLog.d("PlayController", "设置的码率不存在");
            return;
        }
        if (definition.equals(this.definition)) {
            LeLog.d("PlayController", "已经是当前码率了");
            return;
        }
        changeStream(definition);
    }

    public String getDefinition() {
        return definition;
    }

    /**
     * 获取当前码流
     * 
     * @return
     */
    public String getCurrentStreamId() {
        String streamId = "";
        if ((streamMap != null) && (0 != streamMap.size()) && !TextUtils.isEmpty(definition) && streamMap.containsKey(definition)) {
            Stream streamInfo = streamMap.get(definition);
            if (streamInfo != null) {
                streamId = streamInfo.getRateType();
            }
        }
        return streamId;
    }

    /**
     * The percentage is remembered so that getScreenBrightness returns it instead of asking the
     * system.
     */
    public void setScreenBrightness(Activity activity, int percentage) {
        savedBrightness = percentage;
        ScreenBrightness.setScreenBrightness(activity, percentage);
    }

    public int getScreenBrightness(Activity activity) {
        return savedBrightness != -1 ? savedBrightness : ScreenBrightness.getScreenBrightness(activity);
    }

    /**
     * Values outside 0..100 are ignored. Integer division rounds down: with a maximum of 15, a
     * value of 50 sets 15*50/100 = 7.
     */
    public void setVolume(int percentage) {
        if (audioManager != null && percentage >= 0 && percentage <= 100) {
            int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume * percentage / 100, 0);
        }
    }

    /**
     * Maps the music stream back to a percentage with integer division: 7 of 15 gives 700/15 = 46,
     * so a set-then-get round trip can drift downward.
     */
    public int getVolume() {
        return audioManager == null ? 0 : audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public void getVideoSetting() {
    }

    /**
     * Returns -1 both without a player and while the player reports a negative width;
     * getVideoHeight follows the same rule.
     */
    public float getVideoWidth() {
        if (player == null) {
            LeLog.d("PlayController", "底层播放器还没有创建出来: player is null");
            return -1;
        } else if (player.GetActualVideoWidth() < 0) {
            LeLog.d("PlayController", "播放器还没有初始化完成GGStreamPlayer : GGStreamPlayer is null");
            return -1;
        }
        return player.GetActualVideoWidth();
    }

    public float getVideoHeight() {
        if (player == null) {
            LeLog.d("PlayController", "底层播放器还没有创建出来: player is null");
            return -1;
        } else if (player.GetActualVideoHeight() < 0) {
            LeLog.d("PlayController", "播放器还没有初始化完成GGStreamPlayer : GGStreamPlayer is null");
            return -1;
        }
        return player.GetActualVideoHeight();
    }

    /**
     * Wraps the three values in a what=1 message, so the status is handled by handlePlayerStatus
     * on the handler's thread rather than in the player's callback.
     */
    @Override
    public void videoStatus(int status, int errType, int errTime) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = new int[]{status, errType, errTime};
        handler.sendMessage(msg);
    }

    /**
     * Accepts only an int array of exactly three elements; any other payload is ignored by
     * handlePlayerStatus.
     */
    private boolean isStatusPayload(Object obj) {
        if (obj instanceof int[] && ((int[]) obj).length == 3) {
            return true;
        }
        return false;
    }

    /**
     * Translates player statuses into listener events and stats reports, and does nothing without
     * a listener. Error and start failure both emit event 97 with 200, but report 530 and 539
     * respectively.
     */
    void handlePlayerStatus(Object obj) {
        if (isStatusPayload(obj)) {
            int[] array = (int[]) obj;
            int status = array[0];
            buildLog("播放器回调：status：" + status);
            LeLog.d("PlayController", "当前播放器状态status:" + status);
            if (controlListener == null) {
                LeLog.w("PlayController", "播放器注册的监听器为空listener is null, return!");
                return;
            }
            if (status == PlayerConstants.GGSPEvent_Error) {
                controlListener.onEvent(97, 200);
                biLogger.sendReport("play", "530");
            } else if (status == PlayerConstants.GGSPEvent_VideoStartFail) {
                controlListener.onEvent(97, 200);
                biLogger.sendReport("play", "539");
            } else if (status == PlayerConstants.GGSPEvent_BeginBuffering) {
                controlListener.onEvent(910);
            } else if (status == PlayerConstants.GGSPEvent_FinishBuffering) {
                controlListener.onEvent(911);

                // The play report and stats start are tied to the first buffering finish after a
                // config change.
                if (configChanged) {
                    biLogger.report("play");
                    biLogger.start();
                    configChanged = false;
                }
                controlListener.onEvent(91);
                // The saved position is restored only after a stream switch has finished
                // buffering, because the new player can seek only then.
                if (changingStream) {
                    seekToLastPosition();
                }
                keepScreenOn();
                biLogger.report("block");
            } else if (status == PlayerConstants.GGSPEvent_VideoStartSuccess) {
                playState = BLOCK_TYPE_NORMAL;
                startTime = System.currentTimeMillis() - startTime;
            } else if (status == PlayerConstants.GGSPEvent_VideoReady) {

            } else if (status == PlayerConstants.GGSPEvent_MediaInfoGot) {
                controlListener.onEvent(95);
            } else if (status == PlayerConstants.GGSPEvent_SeekFinished) {
                controlListener.onEvent(917);

                if (seeking) {
                    biLogger.report("drag");
                }
            } else if (status == PlayerConstants.GGSPEvent_PlayEndOfFile) {
                // Reaching the end clears the resume position, so the next switch or resume starts
                // from the beginning.
                setLastPlayTime(0);
                biLogger.report("finish");
                biLogger.stop();
                controlListener.onEvent(96);
            } else if (status == PlayerConstants.GGSPEvent_StopFinished) {
                if (controlListener != null) {
                    controlListener.onEvent(9998);
                }
            } else if (status == PlayerConstants.GGSPEvent_VideoStartToRender) {
                if (controlListener != null) {
                    controlListener.onEvent(110);
                }
            }
        }
    }

    public HashMap<String, String> getVideoRateMap() {
        return videoRateMap;
    }

    public LinkedHashMap<String, String> getStreamRateMap() {
        return streamRateMap;
    }

    // ===============================================CDE回调接口============================================================//
    @Override
    public void onCDEInitSuceeful() {
        buildLog("cde 初始化成功");
        controlListener.onEvent(912, 0);
    }

    @Override
    public void onCDEInitFailed(int errorCode) {
        controlListener.onEvent(912, -1);
    }

    /**
     * CDE返回播放地址
     * 
     * @param urlString
     */
    @Override
    public void getUrlSuceeful(String urlString) {
        if (lastUrl == null || changingStream) {
            if (urlString != null && !"".equals(urlString)) {
                lastUrl = urlString;
                applyPlayUrl(urlString);
                biLogger.report("gslb");
            } else {
                LeLog.e(LeLog.LeLogMode.KLogConsoleFile, "PlayController", "这里CDE geturlSuceeful()方法拿到的url为什么为NULL 呢？");
            }
        }
    }

    @Override
    public void getUrlFailed(int errorCode) {
        if (lastUrl == null || changingStream) {
            biLogger.sendReport("gslb", "-1");
            controlListener.onEvent(97, errorCode);
        }
    }

    public String getArkId() {
        return arkId;
    }

    public void setArkId(String arkId) {
        this.arkId = arkId;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(String videoDunration) {
        this.videoDuration = videoDunration;
    }

    /**
     * The three decoder flags are read only when createOnePlayer builds the next player; the
     * current player is not affected.
     */
    public void setMediaCodec(boolean mediaCodec) {
        this.mediaCodec = mediaCodec;
    }

    public void setMediaCodecAutoRotate(boolean mediaCodecAutoRotate) {
        this.mediaCodecAutoRotate = mediaCodecAutoRotate;
    }

    public void setMediaOpenslEs(boolean mediaOpenslEs) {
        this.mediaOpenslEs = mediaOpenslEs;
    }
}
