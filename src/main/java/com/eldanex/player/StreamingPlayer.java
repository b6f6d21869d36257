/*
 * Java side of a native streaming player. Loading the class loads the native libraries, and the
 * constructor registers a weak reference with native code and keeps the play id it returns. Native
 * events come back through postEventFromNative, which forwards them to the callback and starts
 * forceStop on an error. forceStop stops the attached view's GL thread, then hands off to
 * StopWaiter on a pool thread. StopWaiter waits until surfaceThreadIsStop is set or no view
 * remains, then calls stop() and release(). Once stop() sets mIsStop, native events are dropped
 * and the GL render loop ends.
 */
package com.eldanex.player;

import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.letv.player.BaseSurfaceView;
import com.letv.player.BasePlayer;
import com.letv.player.StreamingPlayerCallback;

import java.lang.ref.WeakReference;

public class StreamingPlayer extends BasePlayer  {
    static {
        // Runs once when the class loads; native_initialize needs both libraries already loaded.
        System.loadLibrary("ffmpeg");
        System.loadLibrary("ggmedia");
        native_initialize();
    }
    private StreamingPlayerCallback mCallBack;
    public static final int INVALID_PLAY_ID = -1;
    /**
     * Set only by stop() and never cleared here, so a stopped player stays stopped.
     */
    private boolean mIsStop = false;
    private boolean mIsNoUrl = false;
    private int playId = INVALID_PLAY_ID;
    private String mUrl;
    private int mPlayerFlag = -1;
    private  String mPlayingUrl = NO_URL;
    private int mNativeContext; // accessed by native method
    private boolean mNeedsVideo;
    private boolean mNeedsAudio;
    private static int surfaceViewId;
    /**
     * Written by GLRunnable when its thread ends and polled by StopWaiter before it stops and
     * releases the player.
     */
    public boolean surfaceThreadIsStop = false;
    private boolean mForPhoneState = false;
    /**
     * Holds whatever setVideoState stored; -2 until then.
     */
    private int mCacheVideoState = -2;		// 缓存开始时的状态
    private boolean mIsFristCreate = true;
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so construction needs a
     * Looper thread.
     */
    public Handler handler = new Handler();
    /**
     * Set by attachSurfaceView and cleared by detachView; forceStop and StopWaiter both treat null
     * as "no GL thread to wait for".
     */
    StreamVideoSurfaceView m_videoView;
    private static final String TAG = "StreamingPlayer";
    // no url 
    private static final String NO_URL = "no url";

    public StreamingPlayer(String url, int playerflag,int videoWidth,int videoHeight,int audioChannels,int audioSampleRate,int videoFPS,String extraKey,String extraValue){
        
        this.surfaceThreadIsStop = false;
        this.mPlayerFlag = playerflag;

        log("StreamingPlayer, url = " + url);
        // A null or empty url becomes NO_URL, which later also sets mIsNoUrl, e.g. "" gives "no
        // url" and true.
        if (TextUtils.isEmpty(url)) {
            url = NO_URL;
        }
        mUrl = url;
        mNeedsVideo = true;
        mNeedsAudio = true;
        // Native code receives a weak reference, so its events reach postEventFromNative without
        // keeping this player alive.
        playId = native_setup(new WeakReference<StreamingPlayer>(this),
                mUrl, mNeedsVideo, mNeedsAudio, videoWidth, videoHeight,audioChannels,audioSampleRate,videoFPS,extraKey,extraValue);
        mPlayingUrl = mUrl;
        if (TextUtils.equals(mUrl, NO_URL)) {
            mIsNoUrl = true;
        }
    }
    public StreamingPlayerCallback getStreamingPlayerCallBack()
    {
        return mCallBack;
    }
    
    /**
     * 是否给手机状态用
     */
    public void setPhoneState(boolean imForPhoneState) {
    	this.mForPhoneState = imForPhoneState;
    }
    
    public boolean getPhoneState() {
    	return this.mForPhoneState;
    }

    private static void postEventFromNative(Object weakThiz, int what,
            int arg1, int arg2, Object obj) {

        try {
            // weakThiz is the WeakReference given to native_setup; a null referent means the
            // player was collected.
            StreamingPlayer stp = (StreamingPlayer) ((WeakReference) weakThiz)
                    .get();
            if (stp != null) {
                // After stop(), native events are ignored entirely, including errors, so forceStop
                // cannot run twice from here.
                if (stp.mIsStop) {
                    return;
                }
          StreamingPlayerCallback callback =   stp.getStreamingPlayerCallBack();
            stp.log("postEventFromNative = "  + what + "[threadName]:" +Thread.currentThread().getName());
          if (callback != null) {
              callback.videoStatus(what,stp.getPlayerFlag(),stp.playId);
        }else{
          stp.log("postEventFromNative streamingPlayerCallBack is null");
		    }
         
        } else {
            PlayerLog.e(TAG, "postEventFromNative StreamingPlayer obj had been gc");
        }           
            // 在postEventFromNative 里强制停止
            if (what == PlayerConstants.GGSPEvent_Error) {
                if (stp != null){ 
            		// Error events force a stop, which only happens while the player has not yet
            		// stopped.
            		stp.forceStop();
            	} 
            }
            PlayerLog.d(TAG, "postEventFromNative ok" + "[threadName]:" + Thread.currentThread().getName() );
        } catch (Exception e) {
                // Exceptions are caught so none propagates back into the native caller.
                e.printStackTrace();
        }
    }

    public void setPlayerFlag(int flag)
    {
        mPlayerFlag = flag;
    }
    public int getPlayerFlag()
    {
        return mPlayerFlag;
    }
    
    /**
     * 获取播放id
     */
    public int getPlayerId() {
     
    	return playId;
    }
    
    public String getPlayingUrl(){
        return mPlayingUrl;
    }
    
    /**
     * 设置缓存开始时的状态
     */
    public void setVideoState(int state){
    	this.mCacheVideoState = state;
    }
    
    /**
     * 返回缓存开始时的状态
     */
    public int getVideoState() {
    	return this.mCacheVideoState;
    }

    public boolean getNoUrl() {
        return mIsNoUrl;
    }

    /** {@inheritDoc} */
    @Override
    public boolean play() {
        // Without a valid id the native player is never asked to play and false is returned.
        if (playId != INVALID_PLAY_ID) {
            _play();
            isForceStop = false;
            return true;
        } else {
           
            return false;
        }
    }

    /** {@inheritDoc} */
    @Override
    public void stop()
    {
        // Set first so events arriving during _stop are dropped; resetting playId makes a second
        // stop() skip _stop and makes renderVideo return -1.
        mIsStop = true;
        mCallBack = null;
    	if (playId != INVALID_PLAY_ID)
    	{ 
    		_stop(); 
    		playId = INVALID_PLAY_ID;
    	}
    }

    private boolean isForceStop;
    
    /** {@inheritDoc} */
    @Override
    public void forceStop()
    {      
		// Without a view there is no GL thread to stop or wait for.
		if (m_videoView != null) {
			// stopGLThread joins the render thread unless it is the caller, so this call can block
			// until that thread ends.
			m_videoView.stopGLThread("cause by forceStop");
		}
		// The final stop and release run on a pool thread after StopWaiter's wait, not on the
		// calling thread.
		ThreadPool.getInstance().execute(new StopWaiter(StreamingPlayer.this));	
    }
    public int renderVideo() {
        if (playId != INVALID_PLAY_ID) {
            return (_renderVideo());
        } else {
            
            // GLRunnable reads -1 as nothing to render and sleeps 50 ms.
            return -1;
        }
    }

    public void release() {
        mCallBack = null;
        // playId is not reset here; StopWaiter calls this after stop().
        _release();
    }

    /**
     * 设置streamingPlayerCallback.
     * 
     * @param callback
     */
    @Override
    public void setStreamingPlayerCallBack(StreamingPlayerCallback callback) {
        this.mCallBack = callback;
    }
    
    
    /**
     * 删除播放视图.
     */
    @Override
    public void detachView() {
       // Only drops the reference and does not stop the GL thread; a pending StopWaiter then stops
       // waiting.
       m_videoView = null;
    }

    @Override
    public void attachSurfaceView(BaseSurfaceView surfaceView) {
        if(surfaceView != null){
        // The cast throws ClassCastException for any other BaseSurfaceView; setStreamingPlayer may
        // start the GL thread at once.
        this.m_videoView = (StreamVideoSurfaceView)surfaceView;
        this.m_videoView.setStreamingPlayer(this);
        }
    }

    @Override 
    public void attachSurfaceView(SurfaceView sv) {
        
    }
    @Override
    public void playerPause() {
        pause();
    }

    @Override
    public void playerResume() {
        resume();
    }

    @Override
    public float playerGetCurrentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long playerGetTotalDuration() {
        return getTotalDuration();
    }

    @Override
    public void playerSeekToPosition(float position) {
        _seekToPosition(position);
    }

    /**
     * 获取缓存中的数据剩余的播放时间
     */
    public float GetBufferedDuraion() {
        return _GetBufferedDuraion();
    }

    /**
     * 获取缓存的剩余百分比
     */
    @Override
    public int GetBufferedPercent() {
        // The cast truncates, e.g. 57.9 becomes 57.
        return (int) _GetBufferedPercent();
    }

    @Override
    protected void finalize() {
        native_finalize();
    }

    public boolean hasStopped() {
        return mIsStop;
    }
  
    final void log(String msg) {
        PlayerLog.d(TAG,"player-" + getPlayerFlag() + " " +  msg);
    }
    
    /** {@inheritDoc} */
    @Override
    public void enableVideoChannel(boolean enable) {
        _enableVideoChannel(enable);
    }

    /** {@inheritDoc} */
    @Override
    public void enableAudioChannel(boolean enable) {
        _enableAudioChannel(enable);
    }

    /** {@inheritDoc} */
    @Override
    public void setViewSize(int width, int height) {
        _setViewSize(width, height);
    }

    @Override
    public boolean isPlaying() {
        // Reflects only mIsStop, so a paused player still reports true.
        return !mIsStop;
    }
    
    /**
     * 获取视频源宽度
     */
    @Override
    public float GetActualVideoWidth(){
    	return _GetActualVideoWidth();
    }
    
    /**
     * 获取视频源高度
     * @return 高度
     */
    @Override
    public float GetActualVideoHeight() {
    	return _GetActualVideoHeight();
    }
    
    public native void pause();

    public native void resume();

    public native boolean _enableAudioChannel(boolean enable);
    
    public native boolean _enableVideoChannel(boolean enable);

    public native void setVideoFPS(int fps);
    
    public native void setAudioSampleRate(int rate);

    public native void setAudioChannels(int channels);
    
    public native void _setViewSize(int width, int height);
    
    public native boolean _isPlaying();

    public native void mute();
    
    public native void unmute();
    

	private native float _GetActualVideoHeight();

	private native float _GetActualVideoWidth();

	private native float _GetBufferedDuraion();

	private native float _GetBufferedPercent();

	private native void _play();

	private native void _release();

	private native int _renderVideo();

	private native void _seekToPosition(float position);

	private native void _stop();

	private native float getCurrentPosition();

	private native long getTotalDuration();

	private final native void native_finalize();

	private static final native void native_initialize();

	private final native int native_setup(Object streamingPlayer, String url,
			boolean needsVideo, boolean needsAudio, int videoWidth,
			int videoHeight, int audioChannels, int audioSampleRate,
			int videoFPS, String extraKey, String extraValue);

	public native void setExtraData(String key, String value);

	public native void setOriginalVideoSize(int width, int height);


	
}
