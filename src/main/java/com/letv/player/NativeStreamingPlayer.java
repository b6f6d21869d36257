/*
 * Plays one url through Android's MediaPlayer behind the BasePlayer contract and reports progress
 * as numeric codes to a StreamingPlayerCallback. Preparation is tied to the surface:
 * attachSurfaceView or surfaceCreated calls initPlayer once a valid surface exists. After
 * prepareAsync, onPrepared either starts fresh or seeks back to the saved position. An int status
 * gates play, pause, resume and error reporting. Losing the surface releases a prepared player and
 * sets status 12; playerResume then builds a new MediaPlayer, which the next surfaceCreated
 * prepares again.
 */
package com.letv.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class NativeStreamingPlayer extends BasePlayer
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback
{
  private static final String TAG = "NativeStreamingPlayer";
  StreamingPlayerCallback callback;
  String dataSource;
  /**
   * Set by onVideoSizeChanged with a nonzero size; the first start in onPrepared happens on the
   * known-size path only if this is already true.
   */
  boolean hasVideoSize;
  public MediaPlayer mediaPlayer;
  private boolean prepared=false;
  /**
   * Seek target in seconds requested before onPrepared. 0 means none, so a pending seek to the
   * very start is dropped.
   */
  private float pendingSeekPosition = 0.0F;
  /**
   * Lifecycle code: -1 new, 0 preparing, 1 failed, 11 stopped, 12 surface lost, 13 completed, 20
   * prepared, 21 playing, 22 paused. Checks such as >= 20 rely on these ranges.
   */
  private int status=-1;
  /**
   * True once initPlayer has run for the current surface. release, or an invalid surface in
   * onPrepared, clears it so a later surfaceCreated can prepare again.
   */
  boolean surfaceInitialized = false;
  SurfaceHolder surfaceHolder;
  SurfaceView surfaceView;
  /**
   * Milliseconds, saved by stop, pause and release. A nonzero value makes onPrepared resume at
   * this point instead of starting fresh.
   */
  int lastPosition;
  int bufferedPercent;
  int videoHeight;
  int videoWidth;
 boolean videoReady;
  
  /**
   * Only url is kept; the other arguments are ignored.
   */
  public NativeStreamingPlayer(String url, int proxyPort,
		int listenerType, int previewListenerType, int bitRate,
		int duration, int videoReplace, String agent,
		String ua) {
	    this.bufferedPercent = 0;
	    this.lastPosition = 0;
	    this.dataSource = url;
	    this.status = -1;
	    this.mediaPlayer = null;
	    this.surfaceView = null;
	    this.surfaceHolder = null;
		if (this.mediaPlayer != null) {
			forceStop();
		}
		// The new MediaPlayer is left unconfigured; initPlayer sets it up once a valid surface is
		// available.
		this.mediaPlayer = new MediaPlayer();
	}

  /**
   * Configures the player for dataSource on the current surfaceHolder and starts asynchronous
   * preparation; onPrepared or onError continues the flow.
   */
  private void initPlayer()
  {
    Log.i(TAG, "[LocalPlayer] [initPlayer]");
    if (this.mediaPlayer == null)
      this.mediaPlayer = new MediaPlayer();
    // reset returns a reused player to the idle state, where setDataSource is allowed again.
    this.mediaPlayer.reset();
    this.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    try {
      this.mediaPlayer.setDataSource(this.dataSource);
      this.mediaPlayer.setOnPreparedListener(this);
      this.mediaPlayer.setOnCompletionListener(this);
      this.mediaPlayer.setOnErrorListener(this);
      this.mediaPlayer.setOnSeekCompleteListener(this);
      this.mediaPlayer.setOnVideoSizeChangedListener(this);
      this.mediaPlayer.setOnBufferingUpdateListener(this);
      this.mediaPlayer.setOnInfoListener(this);
      this.mediaPlayer.setDisplay(this.surfaceHolder);
      this.mediaPlayer.setScreenOnWhilePlaying(true);
      // prepareAsync returns at once; status 0 then marks preparing until onPrepared or onError.
      this.mediaPlayer.prepareAsync();
      this.status=0;
      Log.d(TAG, "[LocalPlayer] [initPlayer], player is prepare");
      // Code 2 is also what onInfo sends when buffering starts, so callers see preparation as
      // buffering.
      if (this.callback != null)
        this.callback.videoStatus(2, 0, 0);
    }
    catch (IOException e) {
      // An IOException from setDataSource reports -1 and leaves status unchanged.
      if (this.callback != null)
        this.callback.videoStatus(-1, 0, 0);
      e.printStackTrace();
    }
  }

  /**
   * Starts playback only once prepared (status 20 or higher), yet returns true whenever a player
   * exists. For example, at status 0 it returns true without starting anything.
   */
  public boolean play() {
	    boolean isInit = false;
	    if (this.mediaPlayer != null)
	    {
	      if (this.status >= 20)
	      {
	        Log.d(TAG, "[LocalPlayer] player start");
	        this.mediaPlayer.start();
	        this.status = 21;
	      }
	      isInit = true;
	    }
	    return isInit;
  }

  public boolean isPlaying() {
    boolean result = false;
    if (this.mediaPlayer != null) {
      result = this.mediaPlayer.isPlaying();
    }
    return result;
  }

  /**
   * Stops without releasing. The saved position lets a later prepare resume there, and status 11
   * blocks play until the player is prepared again.
   */
  public void stop() {
	    if (this.mediaPlayer != null) {
	      Log.d(TAG, "[LocalPlayer] [stop] player stop");
	      this.lastPosition = this.mediaPlayer.getCurrentPosition();
	      this.mediaPlayer.stop();
	      this.status = 11;
	    }
	  }

	  /**
	   * release frees the player before the surface references are dropped. surfaceHolder must
	   * already be set by attachSurfaceView, because removeCallback is called on it.
	   */
	  public void forceStop()
	  {
	    if (this.mediaPlayer != null) {
	      release();
	      Log.d(TAG, "[LocalPlayer] [forceStop] player get last currenDuration:" + this.lastPosition);
	      this.surfaceView = null;
	      this.surfaceHolder.removeCallback(this);
	      this.surfaceHolder = null;
	      this.status = 11;
	      if (this.callback != null) {
	        this.callback.videoStatus(19, 0, 0);
	      }
	      Log.d(TAG, "[LocalPlayer] [forceStop] player release");
	    }
	  }

	  public void playerSeekToPosition(float progress)
	  {
	    if (this.mediaPlayer != null)
	      if (this.prepared==true)
	      {
	        Log.d(TAG, "[LocalPlayer] [playerSeekToPosition] get seek:" + progress);
	        // Seconds become milliseconds; for example 12.5 becomes 12500.
	        this.mediaPlayer.seekTo((int) (progress * 1000));
	        this.pendingSeekPosition = 0.0F;
	      }
	      else
	      {
	        Log.w(TAG, "[LocalPlayer] [playerSeekToPosition] first render is not ready");
	        // Kept until onPrepared, which replays it only if it is greater than 0.
	        this.pendingSeekPosition = progress;
	      }
	  }

	  public float playerGetCurrentPosition()
	  {
	    int currentPosition = 0;
	    if (this.mediaPlayer != null) {
	      // Integer division truncates; for example 12999 ms reads as 12 seconds.
	      currentPosition = this.mediaPlayer.getCurrentPosition() / 1000;
	    }
	    return currentPosition;
	  }

	  public long playerGetTotalDuration()
	  {
	    long duration = 0L;
	    if (this.mediaPlayer != null) {
	      // Milliseconds to whole seconds, or 0 when no player exists.
	      duration = this.mediaPlayer.getDuration() / 1000;
	    }
	    return duration;
	  }

	  public float GetActualVideoWidth()
	  {
	    float width = 0.0F;
	    if (this.mediaPlayer != null) {
	      Log.d(TAG, "[LocalPlayer] [GetActualVideoWidth] get videoWidth");
	      width = this.mediaPlayer.getVideoWidth();
	    }
	    return width;
	  }

	  public float GetActualVideoHeight()
	  {
	    return this.mediaPlayer != null ? this.mediaPlayer.getVideoHeight() : 0.0F;
	  }

	  /**
	   * Registers this object as the holder's callback exactly once, because remove comes before
	   * add. It prepares at once only if the surface is already valid and not yet initialized;
	   * otherwise preparation waits for surfaceCreated.
	   */
	  public void attachSurfaceView(SurfaceView view)
	  {
	    Log.i(TAG, "[LocalPlayer] [attachSurfaceView] view:" + view + "isSurfaceInit:" + this.surfaceInitialized);
	    if (this.mediaPlayer != null) {
	      SurfaceHolder holder = view.getHolder();
	      holder.removeCallback(this);
	      holder.addCallback(this);
	      this.surfaceHolder = holder;
	      this.surfaceView = view;
	      if ((holder == null) || (this.surfaceInitialized) || (!holder.getSurface().isValid()))
	        Log.w(TAG, "[LocalPlayer][attachSurfaceView] surface is no valid!");
	      else {
	        this.surfaceInitialized = true;
	        initPlayer();
	      }
	    }
	  }

	  public void attachSurfaceView(BaseSurfaceView mSurfaceView)
	  {
	    attachSurfaceView(mSurfaceView.getSurfaceView());
	  }

	  public void setViewSize(int width, int height)
	  {
	    if (this.mediaPlayer != null) {
	      // Needs a prior attachSurfaceView, since surfaceHolder and surfaceView are used without
	      // a null check.
	      this.surfaceHolder.setFixedSize(width, height);
	      this.surfaceView.requestLayout();
	    }
	  }

	  public void enableVideoChannel(boolean enabled)
	  {
	  }

	  public void enableAudioChannel(boolean enabled)
	  {
	  }

	  public void detachView()
	  {
	  }

	  /**
	   * From pause (22) playback continues in place. After surface loss (12) a fresh MediaPlayer
	   * is created, and the next surfaceCreated prepares it and seeks back to lastPosition.
	   */
	  public void playerResume()
	  {
		    if ((this.mediaPlayer != null) && (this.status == 22))
		    {
		      Log.v(TAG, "[LocalPlayer] [playerResume] player resume,normal start");
		      this.mediaPlayer.start();
		      this.status = 21;
		    }
		    else if (this.status == 12) {
		      Log.v(TAG, "[LocalPlayer] [playerResume] player resume,new init");
		      // A player the surface loss left unreleased (not yet prepared) is freed first.
		      release();
		      this.mediaPlayer=new MediaPlayer();
		    }
	  }

	  public void playerPause()
	  {
		    if (this.mediaPlayer != null)
		    {
		      // Below 20 the player is not prepared, so nothing is paused and the status is left
		      // as it was.
		      if (this.status >= 20)
		      {
		        this.lastPosition = this.mediaPlayer.getCurrentPosition();
		        Log.v(TAG, "[LocalPlayer] [playerPause] player pause currentDuration:" + this.lastPosition);
		        this.mediaPlayer.pause();
		        this.status = 22;
		      }
		      Log.d(TAG, "[LocalPlayer][playerPause] currentStatus:" + this.status);
		    }
	  }

	  public void onPrepared(MediaPlayer mp)
	  {
		    // If the surface vanished during preparation, surfaceInitialized is cleared so the
		    // next surfaceCreated prepares again. In that case prepared stays false and nothing
		    // starts.
		    if (!this.surfaceView.getHolder().getSurface().isValid())
		    {
		      this.surfaceInitialized = false;
		      Log.e(TAG, "[LocalPlayer][onPrepared] currentView is not valid");
		    }
		    else {
		      this.prepared = true;
		      // A seek asked for while preparing is carried out now.
		      if (this.pendingSeekPosition > 0) {
		        playerSeekToPosition(this.pendingSeekPosition);
		      }
		      // A zero lastPosition means first playback; otherwise this is a re-prepare after
		      // stop or surface loss.
		      if (this.lastPosition == 0) {
		        Log.d(TAG, "[LocalPlayer] [onPrepared] ready to play");
		        
		        if (this.callback != null) {
		          this.callback.videoStatus(3, 0, 0);
		        }

		        if (this.callback != null)
		        {
		          this.callback.videoStatus(5, 0, 0);

		          this.callback.videoStatus(99, 0, 0);
		        }
		        this.videoHeight = mp.getVideoHeight();
		        this.videoWidth = mp.getVideoWidth();
		        // With a known size, status 20 is set and playback starts only if
		        // onVideoSizeChanged has already set hasVideoSize. With a zero size, playback
		        // starts anyway.
		        if ((this.callback != null) && (this.videoHeight != 0) && (this.videoWidth != 0))
		        {
		          this.callback.videoStatus(14, 0, 0);
		          this.videoReady = true;
		          this.status = 20;
		          // start only once the size has also been reported through onVideoSizeChanged
		          if (this.videoReady && this.hasVideoSize)
		            startPlayback();
		        }
		        else {
		          Log.w(TAG, "[LocalPlayer] [onPrepared] video width and height is not known! but we still start");
		          startPlayback();
		        }
		        Log.d(TAG, "[LocalPlayer] [onPrepared] mWidth:" + this.videoWidth + ",mHeight:" + this.videoHeight);
		      } else {
		        Log.d(TAG, "[LocalPlayer] [onPrepared] resume to play");
		        Log.d("VODActivity", "这里又设置了一次值" + this.lastPosition / 1000);
		        // Milliseconds back to whole seconds, so sub-second progress is lost; for example
		        // 65400 resumes at 65 seconds.
		        playerSeekToPosition(this.lastPosition / 1000);
		        this.mediaPlayer.start();
		        this.status = 21;
		      }
		    }
	  }

	  /**
	   * Reports code 18 and sets status 13, which is below 20, so play and pause do nothing until
	   * the player is prepared again.
	   */
	  public void onCompletion(MediaPlayer mp)
	  {
		    if (this.callback != null) {
		      this.callback.videoStatus(18, 0, 0);
		    }
		    this.status = 13;
	  }

	  /**
	   * Errors while preparing are reported as -1, and they and code -38 are marked handled. Later
	   * errors reach the callback only while playing or paused (above 20); otherwise false lets
	   * MediaPlayer fall through to completion.
	   */
	  public boolean onError(MediaPlayer mp, int what, int extra)
	  {
	    boolean onError = true;
	    Log.w(TAG, "[LocalPlayer] player is error what:" + what + ",extra:" + extra);
	    if (this.status == 0) {
	      Log.e(TAG, "[LocalPlayer] player is not prepare done what:" + what + ",extra:" + extra);
	      if (this.callback != null) {
	        this.callback.videoStatus(-1, 0, 0);
	      }
	      this.status = 1;
	    } else if (what != -38) {
	      // For example, an error at status 21 or 22 reports -1 and sets status 1, while the same
	      // error at status 11 or 20 returns false.
	      if ((this.callback != null) && (this.status > 20))
	      {
	        Log.e(TAG, "[LocalPlayer] player is error:" + what + ",extra:" + extra);
	        this.callback.videoStatus(-1, 0, 0);
	        this.status = 1;
	      }
	      else
	      {
	        onError = false;
	      }
	    }
	    return onError;
	  }

	  /**
	   * Reports 3, the buffering-end code, then 17, and returns to playing unless paused. The
	   * status changes only when a callback is set.
	   */
	  public void onSeekComplete(MediaPlayer mp)
	  {
	    if (this.callback != null) {
	      Log.d(TAG, "[LocalPlayer] [onSeekComplete] player is onSeekComplete");
	      this.callback.videoStatus(3, 0, 0);
	      this.callback.videoStatus(17, 0, 0);
	      if (this.status != 22) {
	        this.status = 21;
	      }
	    }
	  }

	  public void setStreamingPlayerCallBack(StreamingPlayerCallback callback)
	  {
	    this.callback = callback;
	  }

	  /**
	   * A zero width or height is ignored. Playback is not started here; onPrepared reads
	   * hasVideoSize.
	   */
	  public void onVideoSizeChanged(MediaPlayer mp, int width, int height)
	  {
	    if ((width == 0) || (height == 0)) {
	      Log.e(TAG, "[LocalPlayer] [onVideoSizeChanged] invalid video width(" + width + ") or height(" + height + ")");
	    } else {
	      Log.d(TAG, "[LocalPlayer] [onVideoSizeChanged] player videoSize width:" + width + " ,height" + height + "mp:" + mp);
	      this.videoHeight = height;
	      this.videoWidth = width;
	      this.hasVideoSize = true;
	    }
	  }

	  /**
	   * The single fresh-start path; it sets status 21 and reports code 8.
	   */
	  private void startPlayback()
	  {
	    Log.d(TAG, "[LocalPlayer] [startVideoPlayback] player start");
	    this.mediaPlayer.start();
	    this.status = 21;
	    if (this.callback != null)
	      this.callback.videoStatus(8, 0, 0);
	  }

	  public void onBufferingUpdate(MediaPlayer mp, int percent)
	  {
	    // Percent from MediaPlayer, 0 to 100; GetBufferedPercent returns it only while a player
	    // exists.
	    this.bufferedPercent = percent;
	  }

	  public int GetBufferedPercent()
	  {
	    return this.mediaPlayer != null ? this.bufferedPercent : 0;
	  }

	  public void surfaceCreated(SurfaceHolder holder)
	  {
	    Log.d(TAG, "[LocalPlayer] [surfaceCreated] " + " ============================== ,holder:" + holder + ",isSurfaceInit:" + this.surfaceInitialized);
	    // Status 0 means prepareAsync is already running, so preparation is skipped to avoid a
	    // second prepare on the same player.
	    if ((!this.surfaceInitialized) && (this.status != 0)) {
	      this.surfaceHolder = holder;
	      this.surfaceInitialized = true;

	      initPlayer();
	    }
	  }

	  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	  {
	    Log.d(TAG, "[LocalPlayer] [surfaceChanged] " + "width:" + width + ",height:" + height);
	  }

	  public void surfaceDestroyed(SurfaceHolder holder)
	  {
	    Log.d(TAG, "[LocalPlayer] [surfaceDestroyed] " + "log1 currentStatus:" + this.status + ",holder:" + holder);
	    // Only a prepared player (status 20 or higher) is released here, with its position saved.
	    // Status 12 is set in every case so that playerResume rebuilds the player.
	    if (this.status >= 20) {
	      release();
	    }
	    Log.d(TAG, "[LocalPlayer] [surfaceDestroyed] " + "log2 currentDuration:" + this.lastPosition);
	    this.status = 12;
	  }

	  /**
	   * Saves the position in milliseconds before reset and release. It nulls mediaPlayer, so the
	   * null guards elsewhere skip work until a new player is created.
	   */
	  private void release() {
	    if (this.mediaPlayer != null) {
	      this.lastPosition = this.mediaPlayer.getCurrentPosition();
	      if (this.mediaPlayer.isPlaying()) {
	        this.mediaPlayer.stop();
	      }
	      this.surfaceInitialized = false;
	      this.prepared=false;
	      this.mediaPlayer.reset();
	      this.mediaPlayer.release();
	      this.mediaPlayer = null;
	      Log.d(TAG, "[LocalPlayer][release] release ok!");
	    }
	  }

	  public boolean onInfo(MediaPlayer mp, int what, int extra)
	  {
	    Log.d(TAG, "[LocalPlayer] [onInfo] what:" + what + ",extra:" + extra);
	    boolean handled = true;
	    // 701 and 702 map to codes 2 and 3, the same pair used for preparing and seek completion.
	    // Other listed codes are only logged, and unlisted codes return false.
	    switch (what)
	    {
	    case 1:
	      Log.d(TAG, "[LocalPlayer] [onInfo] media unknnown");
	      break;
	    case 701:
	      Log.d(TAG, "[LocalPlayer] [onInfo] buffer start");
	      if (this.callback != null) {
	        this.callback.videoStatus(2, 0, 0);
	      }
	      
	      break;
	    case 702:
	      if (this.callback != null) {
	        this.callback.videoStatus(3, 0, 0);
	      }
	      Log.d(TAG, "[LocalPlayer] [onInfo] buffer end");
	      break;
	    case 700:
	      Log.d(TAG, "[LocalPlayer] [onInfo] media too complex");
	      break;
	    case 801:
	      Log.d(TAG, "[LocalPlayer] [onInfo] no seekable");
	      break;
	    default:
	    	handled = false;
	    }

	    return handled;
	  }
}
