/*
 * Wraps an IjkMediaPlayer behind the BasePlayer interface and turns the native player's listener
 * events into numeric event codes sent through a StreamingPlayerCallback. The constructor only
 * creates the player. Attaching a SurfaceView sets the options and data source and starts
 * asynchronous preparation. The prepared listener then starts playback, but only if the surface is
 * still valid. An integer currentStatus, shared by the listeners and the public methods, gates
 * play, pause and seek. Most public methods synchronize on the instance, and forceStop runs
 * release under that same lock.
 */
package com.eldanex.player;

import android.media.AudioManager;
import android.os.AsyncTask;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.letv.player.BaseSurfaceView;
import com.letv.player.BasePlayer;
import com.letv.player.StreamingPlayerCallback;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 基于ijk的视频流播放器
 */
public class BjnStreamingPlayer extends BasePlayer {
    
    /**
     * 调试tag
     */
    private static final String TAG = "BjnStreamingPlayer";
    /**
     * 播放错误状态
     */
    private static final int status_error = 1;
    /**
     * 播放完成状态
     */
    private static final int status_finish = 13;
    /**
     * 初始化完成状态
     */
    private static final int status_init = 20;
    /**
     * 暂停状态
     */
    private static final int status_pause = 22;
    /**
     * 播放状态
     */
    private static final int status_playing = 21;
    /**
     * 准备状态
     */
    private static final int status_prepare = 0;
    /**
     * 停止状态
     */
    private static final int status_stop = 11;
    /**
     * 页面销毁导致的停止状态
     */
    private static final int status_stop_by_view_ondestroy = 12;
    
    /**
     * 初始状态
     */
    private static final int status_none = -1;
    
    /**
     * 播放状态回调
     */
    StreamingPlayerCallback callback;
    
    /**
     * 缓存进度
     */
    protected int currentBufferPercent;
    
    /**
     * Set by attachSurfaceView and again by surfaceCreated. initPlayer hands it to the player, and
     * onPrepared checks its surface before it starts playback.
     */
    SurfaceHolder holder;
    
    /**
     * 视频高度(真实尺寸)
     */
    protected int mHeight;
    
    /**
     * 视频宽度(真实尺寸)
     */
    protected int mWidth;
    
    /**
     * 停止标记
     */
    private boolean isStop = false;
    
    /**
     * surface初始化是否初始化了
     */
    boolean isSurfaceInit = false;
    
    /**
     * 当前播放器状态
     */
    int currentStatus = status_none;
    /**
     * ijk库真实的播放地址
     */
    private volatile String url;
    
    /**
     * 控制硬解
     */
    private boolean IS_MEDIA_CODEC = false;
    
    /**
     * 控制硬解旋转
     */
    private boolean IS_MEDIA_CODEC_AUTO_ROTATE = false;
    
    /**
     * 控制OpenSL ES音频输出
     */
    private boolean IS_OPEN_SLES = false;
    
    /**
     * 当前绑定的SurfaceView
     */
    private SurfaceView surfaceView;
    
    /**
     * 视频prepare监听
     */
    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        
        @Override
        public void onPrepared(IMediaPlayer mp) {
            /**
             * 播放就绪
             */
            if (null != holder && holder.getSurface().isValid()) {
                // Sends FinishBuffering and then VideoReady, with zero arguments, before the state
                // changes.
                if (null != callback) {
                    callback.videoStatus(PlayerConstants.GGSPEvent_FinishBuffering, 0, 0);
                }
                if (null != callback) {
                    callback.videoStatus(PlayerConstants.GGSPEvent_VideoReady, 0, 0);
                }
                // Must come before playInternal, because play only starts the player once
                // currentStatus is at least status_init (20).
                currentStatus = status_init;
                playInternal();
            } else {
                // Clearing the flag lets a later attachSurfaceView run initPlayer again, since
                // attach skips preparation while the flag is true.
                isSurfaceInit = false;
                Log.e(TAG, "[bjnPlayer][onPrepared] currentView is not valid");
            }
            
        }
    };
    
    /**
     * 视频尺寸改变监听
     */
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp,
                int width, int height,
                int sarNum, int sarDen) {
            // The real frame size is kept in these fields. The listener gets only the event code,
            // and GetActualVideoWidth/Height query the player directly rather than these fields.
            mHeight = height;
            mWidth = width;
            if (callback != null) {
                callback.videoStatus(PlayerConstants.GGSPEvent_MediaInfoGot, 0, 0);
            }
        }
    };
    
    /**
     * 播放完成监听
     */
    IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            if (callback != null) {
                callback.videoStatus(PlayerConstants.GGSPEvent_PlayEndOfFile, 0, 0);
            }
            // Finish (13) is below status_init (20), so after the end of file, play, pause and
            // seek are refused until the player is prepared again.
            currentStatus = status_finish;
        }
    };
    
    /**
     * 播放错误回调
     */
    IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp,
                int what, int extra) {
            // The return is true only when a callback exists to receive the Error event; with no
            // callback, false is returned and the state is left unchanged.
            boolean result = true;
            if (callback != null) {
                Log.e(TAG, "[bjnPlayer] player is error:" + what
                        + ",extra:" + extra);
                callback.videoStatus(PlayerConstants.GGSPEvent_Error, 0, 0);
                // Error (1) is below status_init, which blocks play, pause and seek from here on.
                currentStatus = status_error;
            } else {
                result = false;
            }
            return result;
        }
    };
    
    /**
     * 缓存进度回调
     */
    IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp,
                int percent) {
            // Stored as given and read back by GetBufferedPercent; flagReset clears it to 0.
            currentBufferPercent = percent;
        }
    };
    
    /**
     * 播放状态回调
     */
    IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp,
                int what, int extra) {
            // Only buffering start/end and first-render info codes are forwarded; all others are
            // ignored, and true is returned in every case.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    /**
                     * 开始缓冲
                     */
                    if (null != callback) {
                        callback.videoStatus(PlayerConstants.GGSPEvent_BeginBuffering, 0, 0);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    /**
                     * 结束缓冲
                     */
                    if (null != callback) {
                        callback.videoStatus(PlayerConstants.GGSPEvent_FinishBuffering, 0, 0);
                    }
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Log.v(TAG, "[bjnPlayer] [onInfo] first render");
                    if (callback != null) {
                        callback.videoStatus(PlayerConstants.GGSPEvent_VideoStartToRender, 0, 0);
                    }
                    break;
            }
            return true;
        }
    };
    /**
     * 拖动完成监听
     */
    IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            if (null != callback) {
                callback.videoStatus(PlayerConstants.GGSPEvent_SeekFinished, 0, 0);
            }
            // A seek finished while paused keeps status_pause, so playerResume still sees the
            // paused state and restarts playback; in any other state the seek counts as playing.
            if (currentStatus != status_pause) {
                currentStatus = status_playing;
            }
        }
    };
    
    /**
     * SurfaceView监听器
     */
    SurfaceHolder.Callback surfaceCallbak = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (null != mSurfaceCallback) {
                mSurfaceCallback.onFinished();
            }
        }
        
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (null != mSurfaceCallback) {
                mSurfaceCallback.onReady();
            }
            // The recreated holder replaces the stored one, so a later onPrepared validity check
            // and initPlayer use the new surface.
            BjnStreamingPlayer.this.holder = holder;
            // Holds the same lock as release, which nulls mPlayer, so the null check and
            // setDisplay see a consistent player.
            synchronized (BjnStreamingPlayer.this) {
                if ((null != mPlayer) && (null != holder)
                        && holder.getSurface().isValid()) {
                    mPlayer.setDisplay(holder);
                }
            }
        }
        
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only notifies; the display is not detached and playback is not paused here.
            if (null != mSurfaceCallback) {
                mSurfaceCallback.onStarted();
            }
        }
        
    };
    
    /**
     * Created in the constructor and nulled by release. The public methods that use it check for
     * null first, so after release they return 0 or false or do nothing, and attachSurfaceView no
     * longer prepares.
     */
    IjkMediaPlayer mPlayer;
    
    /**
     * Keeps the URL and the decoding flags for initPlayer and creates the player; nothing is
     * configured or prepared until a surface is attached.
     */
    public BjnStreamingPlayer(String url,int viewWidth, int viewHeight,
            int offsetX, int offsetY, int screenWidth, int screenHeight,
            String userSign, String license, boolean isMediaCodec,
            boolean isOpenSles, boolean isMediaCodecAutoRotate) {
        super();
        this.url = url;
        this.IS_MEDIA_CODEC = isMediaCodec;
        this.IS_MEDIA_CODEC_AUTO_ROTATE = isMediaCodecAutoRotate;
        this.IS_OPEN_SLES = isOpenSles;
        currentStatus = status_none;
        mPlayer = getIjkMediaPlayer();
    }
    
    /**
     * 重设标签
     */
    final void flagReset() {
        // Returns the state to none (-1) and clears the surface flag so that the next attach
        // prepares again; isStop is not touched.
        isSurfaceInit = false;
        currentStatus = status_none;
        currentBufferPercent = 0;
    }
    
    /**
     * 初始化播放器
     */
    private void initPlayer() {
       
        Log.i(TAG, "[bjnPlayer] [initPlayer]");
        if (mPlayer == null) {
            mPlayer = getIjkMediaPlayer();
        }
        // Puts a reused player back to idle so that options and the data source can be applied
        // again.
        mPlayer.reset();
        try {
            // Each option is written explicitly as 1 or 0, so a reset player never keeps a value
            // from an earlier setup.
            if (IS_MEDIA_CODEC) {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
                if (IS_MEDIA_CODEC_AUTO_ROTATE) {
                    mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                } else {
                    mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                }
            } else {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
            }
            if (IS_OPEN_SLES) {
                // 使用Android原生的OpenSL初始化底层Audio
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
            } else {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
            }
            // RV32像素格式
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", 842225234L);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,"framedrop", 1);
            // With start-on-prepared off, the player waits after preparation; onPrepared starts it
            // through playInternal only when the surface is valid.
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,"skip_loop_filter", 48);
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Listeners are attached before prepareAsync, so the prepared and size events reach
            // them.
            mPlayer.setOnPreparedListener(mPreparedListener);
            mPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mPlayer.setOnCompletionListener(mCompletionListener);
            mPlayer.setOnErrorListener(mErrorListener);
            mPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mPlayer.setOnInfoListener(mInfoListener);
            mPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
            mPlayer.setDataSource(url);
            mPlayer.setDisplay(holder);
            mPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once. The prepare state (0) is below status_init, so play,
            // pause and seek are refused until onPrepared sets init.
            mPlayer.prepareAsync();
            currentStatus = status_prepare;
        } catch (Exception e) {
            if (callback != null) {
                callback.videoStatus(PlayerConstants.GGSPEvent_Error, 0, 0);
            }
        }
    }
    
    @Override
    public synchronized boolean play() {
        // Ordering of the status values: none -1, prepare 0, error 1, stop 11,
        // stop_by_view_ondestroy 12, finish 13, init 20, playing 21, pause 22. Only init, playing
        // and pause pass >= 20, so for example a paused player (22) is started, while a stopped
        // one (11) is not.
        if (mPlayer != null && currentStatus >= status_init) {
            mPlayer.start();
            currentStatus = status_playing;
        }
        return false;
    }
    
    @Override
    public synchronized boolean isPlaying(){
        // Delegates to the player; false after release.
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }
    
    @Override
    public synchronized void stop() {
        if (mPlayer != null) {
            // isStop lets release skip a second stop. Stop (11) is below init, so play is refused
            // afterwards.
            mPlayer.stop();
            isStop = true;
            currentStatus = status_stop;
        }
    }
    
    @Override
    public void forceStop() {
        if (mPlayer != null) {
            // The release runs on a background thread, holding the player's lock that the other
            // methods take, and the StopFinished event is then sent from onPostExecute on the main
            // thread. Its currentStatus = status_stop is at once overwritten by flagReset back to
            // status_none.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    synchronized (BjnStreamingPlayer.this) {
                        release();
                        currentStatus = status_stop;
                        flagReset();
                    }
                    return null;
                }
                
                @Override
                protected void onPostExecute(Void aVoid) {
                    if (callback != null) {
                        callback.videoStatus(PlayerConstants.GGSPEvent_StopFinished, 0, 0);
                    }
                }
            }.execute();
        }
        
    }
    
    /**
     * 释放播放器
     */
    final synchronized void release() {
        // Stops first only if stop has not already run.
        if (!isStop) {
            stop();
        }
        flagReset();
        if (mPlayer != null) {
            mPlayer.release();
        }
        // Nulled after release, so later calls take their null branches instead of touching a
        // released player.
        mPlayer = null;
        Log.v(TAG, "[bjnPlayer][release] release ok!");
    }
    
    @Override
    public synchronized void playerResume() {
        
        Log.v(TAG, "[bjnPlayer] [playerResume] player resume,currentStatus:"+currentStatus);
        
        // Acts only from pause (22); after a stop, finish or error, nothing happens.
        if ((mPlayer != null) && (currentStatus == status_pause)) {
            Log.v(TAG, "[bjnPlayer] [playerResume] player resume,normal start");
            // Restarts through playInternal, which reports VideoStartSuccess.
            playInternal();
        }
        
    }
    
    /**
     * 获取播放器
     * 
     * @return 播放器对象
     */
    public IjkMediaPlayer getIjkMediaPlayer() {
        // Returns a new instance on each call; initPlayer calls it only when mPlayer is null.
        return new IjkMediaPlayer();
    }
    
    @Override
    public synchronized void playerPause() {
        if (mPlayer != null && currentStatus >= status_init) {
            // The state changes before pause, and PauseFinished is sent right after the call
            // rather than from a player event.
            currentStatus = status_pause;
            mPlayer.pause();
            if (null != callback) {
                callback.videoStatus(PlayerConstants.GGSPEvent_PauseFinished, 0, 0);
            }
        }
    }
    
    @Override
    public synchronized void playerSeekToPosition(float secondsTime) {
        if (mPlayer != null && currentStatus >= status_init) {
            // seekTo的参数单位是毫秒
            mPlayer.seekTo((long) (secondsTime * 1000));
        } else {
            Log.w(TAG, "不要在播放器没有创建或者没有正常播放以前seek");
        }
    }
    
    @Override
    public synchronized float playerGetCurrentPosition() {
        // The cast binds to the long millisecond value, so integer division truncates: 12750 ms
        // gives 12, returned as 12.0f.
        return mPlayer != null ? (int) mPlayer.getCurrentPosition() / 1000 : 0;
    }
    
    @Override
    public synchronized long playerGetTotalDuration() {
        // Same truncation: a 95999 ms stream reports 95 seconds.
        return mPlayer != null ? (int) mPlayer.getDuration() / 1000 : 0;
    }
    
    @Override
    public synchronized void attachSurfaceView(SurfaceView view) {
        if (mPlayer != null) {
            Log.i(TAG, "[bjnPlayer] [attachSurfaceView] view:" + view
                    + "isSurfaceInit:" + isSurfaceInit);
            holder = view.getHolder();
            surfaceView = view;
            // Removing before adding keeps a repeated attach from registering the surface callback
            // twice.
            holder.removeCallback(surfaceCallbak);
            holder.addCallback(surfaceCallbak);
            // Successive attaches alternate. The first, with the flag false, prepares the player;
            // the second, with the flag true, clears the flag and only logs; the third prepares
            // again.
            if (holder != null && !isSurfaceInit) {
                isSurfaceInit = true;
                initPlayer();
                if (callback != null) {
                    // Sent as soon as preparation has started, before VideoReady arrives from
                    // onPrepared.
                    callback.videoStatus(PlayerConstants.GGSPEvent_InitFinished, 0, 0);
                }
            } else {
                isSurfaceInit = false;
                Log.w(TAG,
                        "[bjnPlayer][attachSurfaceView] surface is no valid!");
            }
        }
    }
    
    @Override
    public synchronized void attachSurfaceView(BaseSurfaceView view) {
        if (mPlayer != null) {
            Log.i(TAG, "[bjnPlayer] [attachSurfaceView] view:" + view
                    + "isSurfaceInit:" + isSurfaceInit);
            // The holder comes from reGetSurfaceView while surfaceView is taken from
            // getSurfaceView; the rest matches the SurfaceView overload.
            holder = view.reGetSurfaceView().getHolder();
            surfaceView = view.getSurfaceView();
            holder.removeCallback(surfaceCallbak);
            holder.addCallback(surfaceCallbak);
            if (holder != null && !isSurfaceInit) {
                isSurfaceInit = true;
                initPlayer();
                if (callback != null) {
                    callback.videoStatus(PlayerConstants.GGSPEvent_InitFinished, 0, 0);
                }
            } else {
                isSurfaceInit = false;
                Log.w(TAG,
                        "[bjnPlayer][attachSurfaceView] surface is no valid!");
            }
        }
    }
    
    /**
     * Detaching, resizing and toggling the video channel do nothing in this player.
     */
    @Override
    public void detachView() {
    }
    
    @Override
    public void setViewSize(int width, int height) {
    }
    
    @Override
    public void enableVideoChannel(boolean enable) {
    }
    
    @Override
    public synchronized void enableAudioChannel(boolean enable) {
        Log.e(TAG, "enableAudioChannel:" + enable);
        // Enabled gives full volume, disabled mutes.
        if (mPlayer != null) {
            mPlayer.setVolume(enable ? 1F : 0F, enable ? 1F : 0F);
        }
    }

    /**
     * Passes the left and right gains straight to the player; does nothing after release.
     */
    public synchronized void setVolume(float left, float right) {
        if (mPlayer != null) {
            mPlayer.setVolume(left, right);
            Log.e(TAG, "setVolume:" + left + "," + right);
        }
    }
    
    @Override
    public synchronized int GetBufferedPercent() {
        // Last percent from the buffering listener; 0 after release.
        return mPlayer != null ? currentBufferPercent : 0;
    }
    
    @Override
    public synchronized float GetActualVideoWidth() {
        // Asks the player each time rather than reading mWidth.
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }
    
    @Override
    public synchronized float GetActualVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }
    
    /**
     * 播放器内部调用
     */
    final void playInternal() {
        // Sets playing and sends VideoStartSuccess after play() whether or not play's status gate
        // let start run. It is reached from onPrepared right after init is set, and from
        // playerResume while paused.
        play();
        currentStatus = status_playing;
        if (null != callback) {
            callback.videoStatus(PlayerConstants.GGSPEvent_VideoStartSuccess, 0, 0);
        }
    }
    
    /**
     * 恢复播放
     */
    private void resumeInternal() {
        // Prepares again only when no surface setup is recorded and no preparation is in progress
        // (status 0).
        if (!isSurfaceInit && (currentStatus != status_prepare)) {
            isSurfaceInit = true;
            initPlayer();
        }
    }
    
    @Override
    public void setStreamingPlayerCallBack(StreamingPlayerCallback callback) {
        // Can be set at any time; each event site checks for null, so events fired before it is
        // set are dropped.
        this.callback = callback;
    }
}
