// Stand-in for ijkplayer (a native decoder and renderer that cannot be had here). It decodes
// nothing: it keeps the listeners and the state, prepareAsync answers onPrepared on the main
// looper, and the position counts SystemClock.uptimeMillis() while playing. A stream's length is
// unknown (0, as live) unless its URL gives it as duration=<ms>; such a stream completes then.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

public class IjkMediaPlayer implements IMediaPlayer {
	public static final int OPT_CATEGORY_FORMAT = 1;
	public static final int OPT_CATEGORY_CODEC = 2;
	public static final int OPT_CATEGORY_PLAYER = 4;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnPreparedListener mOnPrepared;
	private OnCompletionListener mOnCompletion;
	private OnSeekCompleteListener mOnSeekComplete;
	private String mDataSource;
	private boolean mPlaying;
	private long mPosition;
	private long mStartedAt;
	private long mDuration;
	private final Runnable mCompletion = new Runnable() {
		@Override
		public void run() {
			pause();
			if (mOnCompletion != null) {
				mOnCompletion.onCompletion(IjkMediaPlayer.this);
			}
		}
	};

	/**
	 * Options are dropped here, whereas ijkplayer hands them to its native player.
	 */
	public void setOption(int category, String name, long value) {
	}

	public void setOption(int category, String name, String value) {
	}

	public void reset() {
		mHandler.removeCallbacksAndMessages(null);
		mPlaying = false;
		mPosition = 0;
		mDataSource = null;
	}

	public void setAudioStreamType(int streamType) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPrepared = listener;
	}

	/**
	 * The size-change, error, buffering and info listeners are not stored, so this stub never
	 * calls them, unlike ijkplayer.
	 */
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletion = listener;
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	public void setOnInfoListener(OnInfoListener listener) {
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mOnSeekComplete = listener;
	}

	public void setDataSource(String path) {
		mDataSource = path;
		String length = android.net.Uri.parse(path).getQueryParameter("duration");
		mDuration = length == null ? 0 : Long.parseLong(length);
	}

	public String getDataSource() {
		return mDataSource;
	}

	/**
	 * No surface is used here; ijkplayer renders frames to the holder given.
	 */
	public void setDisplay(SurfaceHolder holder) {
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	public void prepareAsync() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mOnPrepared != null) {
					mOnPrepared.onPrepared(IjkMediaPlayer.this);
				}
			}
		});
	}

	public void start() {
		if (!mPlaying) {
			mPlaying = true;
			mStartedAt = SystemClock.uptimeMillis();
			if (mDuration > 0) {
				mHandler.postDelayed(mCompletion, Math.max(0, mDuration - mPosition));
			}
		}
	}

	public void pause() {
		mHandler.removeCallbacks(mCompletion);
		mPosition = getCurrentPosition();
		mPlaying = false;
	}

	public void stop() {
		pause();
	}

	public void release() {
		reset();
	}

	public boolean isPlaying() {
		return mPlaying;
	}

	public void seekTo(long msec) {
		mPosition = msec;
		mStartedAt = SystemClock.uptimeMillis();
		if (mPlaying && mDuration > 0) {
			mHandler.removeCallbacks(mCompletion);
			mHandler.postDelayed(mCompletion, Math.max(0, mDuration - msec));
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mOnSeekComplete != null) {
					mOnSeekComplete.onSeekComplete(IjkMediaPlayer.this);
				}
			}
		});
	}

	public long getCurrentPosition() {
		long position = mPlaying ? mPosition + SystemClock.uptimeMillis() - mStartedAt : mPosition;
		return mDuration > 0 ? Math.min(position, mDuration) : position;
	}

	public long getDuration() {
		return mDuration;
	}

	/**
	 * Volume is ignored here.
	 */
	public void setVolume(float left, float right) {
	}

	/**
	 * Width and height stay 0 here; ijkplayer reports the decoded video's size.
	 */
	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}
}
