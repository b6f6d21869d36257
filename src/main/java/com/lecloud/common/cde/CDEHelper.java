/*
 * Wraps a native CDE streaming service behind one process-wide helper that newInstance creates and
 * destory discards. init registers a receiver for the service's ready broadcast and then starts
 * the service with a parameter string. getUrl wraps a source address through linkshell, adds uuid
 * and video tags, and then takes one of two paths. For CDE sources it asks the service for a play
 * address and reports to every registered CallBack. For other sources it sends a GET whose reply
 * goes to the node parser and callback. The observer list is shared with CDEStatusReceiver, which
 * reports init results.
 */
package com.lecloud.common.cde;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Environment;
import android.text.TextUtils;

import com.android.volley.Request;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseJsonParser;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.util.DataUtils;
import com.lecloud.common.base.util.LeConstants;
import com.lecloud.common.base.util.LeLog;
import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.SystemUtils;
import com.letv.pp.func.CdeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 提供CDE相关的功能。使用通过调用<br>
 * init()方法来激活实例。<br>
 * destory()方法来销毁。
 */
public class CDEHelper {
    public static final String TAG = "CDEHelper";
    public static final String SCHEME_RTMP = "rtmp";
    public static final String SCHEME_HTTP = "http";
    /**
     * Set on the first newInstance call and cleared by destory, so the next newInstance after
     * destory builds a fresh helper.
     */
    private static CDEHelper mCDEHelper;

    private final Context mContext;
    private CDEStatusReceiver mCdeReceiver;
    private BaseCallback mNodeCallBack;
    private BaseJsonParser mNodeParser;
    /**
     * Null before init and after destory; most methods check for null or call isReady before using
     * it.
     */
    private CdeHelper cde;

    private final String SSL_AUTH = "1";
    private final String APP_ID = "600";
    private final String DEFAULT_PORT = "6990";
    /**
     * The linkshell address with uuid and tags that getUrl built last, kept before it is turned
     * into a play address.
     */
    private String cdeUrl;
    /**
     * Package-visible so CDEStatusReceiver can loop over the same observers that getUrl notifies.
     */
    List<CallBack> mObservers = new ArrayList<CallBack>();
    private static final int CONNECTION_TIMEOUT = 5000;
    private static final int SO_TIMEOUT = 8000;
    /**
     * Codes passed to getUrlFailed: 540 when linkshell returns empty, 541 when the play address is
     * empty, and 542 from trackError.
     */
    public static final int ERROR_CODE_CDE_LINKSHELL = 540;// LINKSHELL
    public static final int ERROR_CODE_CDE_GETURL = 541;// GETURL
    public static final int ERROR_CODE_CDN_GET_URL = 542; // CDN_GETURL
    private long curtime = 0;

    /**
     * CDE 启动结果和播放地址的回调
     */
    public interface CallBack {
        void onCDEInitSuceeful();

        void onCDEInitFailed(int errorCode);

        void getUrlSuceeful(String url);

        void getUrlFailed(int errorCode);
    }

    // CDE DRM
    public static boolean hasDrm = false;

    private CDEHelper(Context context) {
        this.mContext = context;
    }

    /**
     * Double-checked locking: the context is used only when the helper is first built, and later
     * calls return the same helper whatever context they pass.
     */
    public static CDEHelper newInstance(Context context) {
        if (mCDEHelper == null) {
            synchronized (CDEHelper.class) {
                if (mCDEHelper == null) {
                    mCDEHelper = new CDEHelper(context);
                }
            }
        }
        return mCDEHelper;
    }

    public void setNodeCallBack(BaseCallback nodeCallBack) {
        this.mNodeCallBack = nodeCallBack;
    }

    public void setNodeParser(BaseJsonParser nodeParser) {
        this.mNodeParser = nodeParser;
    }

    /**
     * A callback already in the list, as judged by equals, is not added twice.
     */
    public void registerCallBack(CallBack callBack) {
        if (mObservers != null && !mObservers.contains(callBack)) {
            mObservers.add(callBack);
        }
    }

    public void unregisterCallBack(CallBack callBack) {
        if (mObservers != null) {
            mObservers.remove(callBack);
        }
    }

    public List<CallBack> getObserver() {
        return mObservers;
    }

    /**
     * 初始化：注册广播接收器并开启cde服务
     */
    public void init() {
        // The receiver is registered before the service starts, so a ready broadcast sent once it
        // is running has a listener.
        registerReceiver();
        startCde();
    }

    /**
     * 销毁cde服务及回调
     */
    public void destory() {
        unregisterReceiver();
        if (cde != null) {
            cde.stop();
        }
        cde = null;
        // Dropping the singleton here means this object, now with a null cde, is no longer what
        // newInstance returns.
        mCDEHelper = null;
        if (mObservers != null) {
            mObservers.clear();
        }
        hasDrm = false;
    }

    /**
     * 开启cde服务
     */
    private void startCde() {
        LeLog.d(TAG, "startCde");
        // 调用CDE so接口
        String params = "port=" + DEFAULT_PORT + "&app_id=" + APP_ID + "&ostype=android" + "&ssl_auth=" + SSL_AUTH;
        String cdeLogFile = getCdeLogRoot();
        // getCdeLogRoot returns null when creating the folder or file throws, and the service then
        // starts without file logging.
        if (cdeLogFile != null && cdeLogFile != "") {
            params += "&log_type=255&log_file=" + cdeLogFile + "&log_size_capacity=10240000";
        }
        cde = CdeHelper.getInstance(mContext, params);
        cde.start();
    }

    /**
     * Builds <storage>/Android/data/<package>/cde/cde.txt, creating the folders and an empty file
     * if needed, and returns the absolute path. If LeConstants has no context, the package segment
     * is left out.
     */
    private String getCdeLogRoot() {
        Context context = LeConstants.getContext();
        String log = "/Android/data/";
        if (context != null) {
            log += context.getPackageName();
        }
        log = log + File.separator + "cde" + File.separator;
        File folder = null;
        File file = null;
        try {
            folder = new File(getStorageDir(), log);
            // Locks on the helper so two callers do not race when creating the folder and file.
            synchronized (this) {
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                file = new File(folder.getAbsoluteFile() + "/cde.txt");
                if (!file.exists()) {
                    file.createNewFile();
                }
            }
            if (file != null) {
                return file.getAbsolutePath();
            }
        } catch (Exception e) {
            return null;
        }
        return null;

    }

    /**
     * Uses external storage when it is mounted, otherwise the device data directory.
     */
    private static File getStorageDir() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment
                .getExternalStorageDirectory() : Environment.getDataDirectory();
    }

    /**
     * 开启广播接收器
     */
    private void registerReceiver() {
        if (mCdeReceiver == null) {
            mCdeReceiver = new CDEStatusReceiver(this);
        }
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.letv.pp.action.cde_ready");
        mContext.registerReceiver(mCdeReceiver, intentfilter);
    }

    private void unregisterReceiver() {
        if (mCdeReceiver != null) {
            mContext.unregisterReceiver(mCdeReceiver);
        }
        mCdeReceiver = null;
    }

    /**
     * Needs init first, because cde is null before it and after destory.
     */
    public String getCDEVersion() {
        return cde.getServiceVersion();
    }

    /**
     * Does nothing until the service reports ready.
     */
    public void pauseUrl(String cdeUrl) {
        if (isReady()) {
            LeLog.w(TAG, "暂停CDE数据的传输，暂停的URL：" + cdeUrl);
            cde.pausePlay(cdeUrl);
        }
    }

    public void resumePlay(String cdeUrl) {
        if (isReady()) {
            LeLog.w(TAG, "恢复CDE数据的传输，恢复的URL：" + cdeUrl);
            cde.resumePlay(cdeUrl);
        }
    }

    /**
     * An empty input gives "", while a service that is missing or not ready gives null, so callers
     * can tell the two apart.
     */
    public String getLinkShellUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (isReady()) {
                if (cde != null) {
                    return cde.getLinkshellUrl(url);
                }
            }
        }
        return null;
    }

    public String getCdeUrl() {
        return cdeUrl;
    }

    public void setCdeUrl(String cdeUrl) {
        this.cdeUrl = cdeUrl;
    }

    /**
     * 通过linkshell鉴权获取播放地址，结果通过回调通知
     */
    public void getUrl(String url, boolean iscde, boolean isLive, String isPayStream, String id, String getVideoUrlParams) {
        hasDrm = false;
        if (url != null && cde != null) {
            String playurl = null;
            // iscde chooses the second linkshell variant; other sources use the plain one.
            if (iscde) {
                playurl = cde.getLinkshellUrl2(url);
            } else {
                playurl = cde.getLinkshellUrl(url);
            }
            // A uuid of "-" means none. In that case neither the uuid nor the tags in ran are
            // appended.
            String uuid = DataUtils.getData(DataUtils.getUUID(mContext));
            // 范围
            String ran = "&p1=3&p2=32&p3=322";
            // 视频信息标签
            if (isLive) {
                ran = ran + "&liveid=" + id;
            } else {
                ran = ran + "&vid=" + id;
            }
            // Appended as-is, so extra parameters must start with "&".
            if (getVideoUrlParams != null && getVideoUrlParams != "") {
                ran += getVideoUrlParams;
            }
            if (TextUtils.isEmpty(playurl)) {
                for (CallBack callBack : mObservers) {
                    callBack.getUrlFailed(ERROR_CODE_CDE_LINKSHELL);
                }
                return;
            } else if (!uuid.equals("-")) {
                // Example: uuid "abc", on demand, id "42" gives playurl +
                // "&uuid=abc&p1=3&p2=32&p3=322&vid=42".
                playurl = playurl + "&uuid=" + uuid + ran;
            }
            cdeUrl = playurl;
            LeLog.d(TAG, "通过Linkshell的鉴权地址:" + cdeUrl);
            if (iscde) {
                // Paid on-demand stream: devices that support M3U8 use the address as-is. Others
                // swap tss=ios for tss=no and ask the service for mp4.
                if (!isLive && !TextUtils.isEmpty(isPayStream) && isPayStream.equals("1")) {
                    if (SystemUtils.isSupportM3u8()) {
                        playurl = cde.getPlayUrl(playurl);
                    } else {
                        String mp4Url = playurl.replace("tss=ios", "tss=no");
                        // mediatype 指定视频格式为mp4
                        playurl = cde.getPlayUrl(mp4Url, "", "mediatype=mp4");
                    }
                    hasDrm = true;
                } else {
                    playurl = cde.getPlayUrl(playurl);
                }
                if (TextUtils.isEmpty(playurl)) {
                    for (CallBack callBack : mObservers) {
                        callBack.getUrlFailed(ERROR_CODE_CDE_GETURL);
                    }
                } else {
                    for (CallBack callBack : mObservers) {
                        callBack.getUrlSuceeful(playurl);
                    }

                }
            } else {
                // No observer is told anything here; the outcome arrives through mNodeCallBack
                // once the request finishes.
                loadUrlFromCdn(playurl);
            }
        } else {
            // A null url or a service that was never started gives every observer error code 0.
            for (CallBack callBack : mObservers) {
                callBack.getUrlFailed(0);
            }
            if (cde == null) {
                LeLog.e(LeLog.LeLogMode.KLogConsoleFile, TAG, "cde没有正常启用。在播放的时候没有调用LeCloud.init()方法");
            }
        }
    }

    /**
     * 请求真是的播放地址
     *
     * @param url
     */
    private void loadUrlFromCdn(String url) {
        // Rewrites the dispatch host before wrapping; the wrapped address is the one that is
        // requested.
        url = url.replace("stream.dispatch.example", "203.0.113.10");
        buildLog("linkshell加密前的调度地址" + url);
        String linkshellUrl = cde.getLinkshellUrl(url);
        url = linkshellUrl;
        LeLog.d(TAG, "RTMP请求：linkshell加密后的调度地址" + linkshellUrl);
        buildLog("linkshell加密后的调度地址" + url);
        buildLog("访问网络 得到真是的播放地址");
        // A GET request; the reply goes to mNodeParser and mNodeCallBack,
        // which must be set beforehand or the result has nowhere to go.
        BaseRequest request = new BaseRequest.Builder().setMethod(Request.Method.GET).setDataParser(mNodeParser)
                .setConnectTimeout(CONNECTION_TIMEOUT).setCallback(mNodeCallBack).setReadTimeout(SO_TIMEOUT).setUrl(url)
                .build();
        buildLog("开始访问调度服务器");
        // Runs on the player request queue without blocking; timeouts are 5 s to connect and 8 s
        // to read.
        VolleyExecutor.getPlayerRequestInstance(mContext).submit(request);
    }

    /**
     * Always reports 542 to each observer, whatever errTag is.
     */
    private void trackError(int errTag) {
        for (CallBack callBack : mObservers) {
            callBack.getUrlFailed(ERROR_CODE_CDN_GET_URL);
        }
    }

    /**
     * 生成播放的日志
     *
     * @param info
     */
    private void buildLog(String info) {
        LogUtils.buildLog(info, mContext);
    }

    /**
     * Unlike pause and resume, this needs only a started service, not a ready one.
     */
    public void stopPlay(String cdeUrl) {
        if (cde != null) {
            LeLog.w(TAG, "停止CDEplay,当前停止的url是:" + cdeUrl);
            cde.stopPlay(cdeUrl);
        }
    }

    /**
     * 获取serviceport
     *
     * @return
     */
    public long getServicePort() {
        // Returns -1 before init and after destory.
        if (cde != null) {
            return cde.getServicePort();
        }
        return -1;
    }

    /**
     * False until the service has been started, then whatever the service reports.
     */
    public boolean isReady() {
        return cde != null ? cde.isReady() : false;
    }

    public long getCurtime() {
        return curtime;
    }

    public void setCurtime(long curtime) {
        this.curtime = curtime;
    }

}
