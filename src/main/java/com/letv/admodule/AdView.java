/*
 * Plays a sequence of ads in an inflated layout, wires control icons to click listeners and runs a
 * countdown driven by a runnable posted to the view's message queue. Callers set adList,
 * totalDuration and listeners, call start to attach the player, and call updateTimer to reset the
 * countdown and start ticking. pause and resume stop and restart both the player and the timer.
 * The countdown's remaining seconds are mapped back onto adList to find the current ad for clicks,
 * and onAdFinished reports status 1 to the registered callback.
 */
package com.letv.admodule;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lecloud.ad.model.AdEvent;
import com.lecloud.ad.model.AdItem;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;
import com.letv.resource.NetworkUtils;
import com.letv.resource.ResourceHelper;

import java.util.ArrayList;

public class AdView extends RelativeLayout {
	/**
	 * 构造方法
	 */
	public AdView(Context context) {
		super(context);
		initView(context);
	}
	
	public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initView(context);
    }

    public AdView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		initView(context);
    }

	private boolean finished = false;
	
	private AudioManager audioManager;

	Context context;

	/**
	 * Set by pause; resume acts only while it is true.
	 */
	boolean paused = false;

	protected VideoView videoView;
	protected AdTimerView timerView;
	public RelativeLayout floatingBottom;
	public ImageView pipFullSelector;
	public ImageView fullHalfSelector;
	public ImageView soundOnIcon;
	public ImageView soundOffIcon;
	public ImageView backIcon;
	public Button clickAdButton;
	public int currentAdIndex = 0;
	boolean started = false;

	public String adUrl;
	/**
	 * Ads in play order; their durationSeconds are summed against the timer's remaining seconds.
	 */
	public ArrayList<AdItem> adList;
	public int totalDuration;
	// 代理
	public IPlayerStatusDelegate playerStatusDelegate;
	
	protected AdStatusCallback callback;

	AdTimerInterface timerListener;
	int volumeBeforeMute;
	/**
	 * Every view id is resolved by name, so a missing id yields 0 and a null view, which
	 * bindListeners would then dereference.
	 */
	private void initView(Context context) {
		this.context = context;
		LayoutInflater.from(context)
				.inflate(ResourceHelper.getLayoutId(context, "letv_ad_layout"), this);
		videoView = (VideoView) findViewById(ResourceHelper.getViewId(context, "ad_play_view"));
		timerView = (AdTimerView) findViewById(ResourceHelper.getViewId(context, "ad_timer_view"));
		floatingBottom = (RelativeLayout) findViewById(ResourceHelper.getViewId(context, "rl_ad_floating_bottom"));
		pipFullSelector = (ImageView) findViewById(ResourceHelper.getViewId(context, "iv_ad_pip_full_seletor"));
		fullHalfSelector = (ImageView) findViewById(ResourceHelper.getViewId(context, "iv_ad_full_half_seletor"));
		soundOnIcon = (ImageView) findViewById(ResourceHelper.getViewId(context, "iv_play_has_sound"));
		soundOffIcon = (ImageView) findViewById(ResourceHelper.getViewId(context, "iv_play_no_sound"));
		backIcon = (ImageView) findViewById(ResourceHelper.getViewId(context, "iv_back"));
		clickAdButton = (Button) findViewById(ResourceHelper.getViewId(context, "btn_click_ad"));
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		bindListeners();
	}
	public void start() {
		if (videoView != null) {
			started = true;
			videoView.setParentContainer(this);
			videoView.switchOrientation();
		}
	}
	
	
	
	public void setTimerListener(AdTimerInterface timerListener) {
		this.timerListener = timerListener;
	}

	private void bindListeners() {
		videoView.setPlayerType(3);
		videoView.setPlaybackListener(playerListener);
		videoView.setOnClickListener(new AdRetryClickListener(this));
		// 设置playerling的回调反馈
		videoView.setMessageSender(playerCallback);
		// 全屏视频选择器
		pipFullSelector.setOnClickListener(new AdShowVideoClickListener(this));
		// 全屏广告选择器
		fullHalfSelector.setOnClickListener(new AdShowAdClickListener(this));
		// 音量打开img
		soundOnIcon.setOnClickListener(new AdOpenPanelClickListener(this));
		soundOffIcon.setOnClickListener(new AdClosePanelClickListener(this));
		// 广告行为img
		clickAdButton.setOnClickListener(new AdPlayClickListener(this));
		backIcon.setOnClickListener(new AdExpandClickListener(this));
	}
	
	/**
	 * Field initializers run after the superclass constructor and before initView, so
	 * playerListener and playerCallback already exist when bindListeners uses them.
	 */
	protected VideoStateListener playerListener = new AdPlayerListener(this);
	// 播放器的回调接口
	OnMessageListener playerCallback = new AdMessageDispatcher(this);
	public void onAdEvent(AdEvent event) {
	}

	/**
	 * Walks the ads from last to first, subtracting each duration from the remaining seconds; the
	 * first ad that drives the count to zero or below is the one playing. For example, with ads of
	 * 10, 15 and 5 seconds and 12 seconds left: 12-5=7, then 7-15=-8, so the 15-second ad is
	 * clicked.
	 */
	public void handleAdClick() {
		if (adList == null)
			return;
		int leftSeconds = timerView.getRemainingSeconds();
		for (int i = adList.size(); i > 0; i--) {
			leftSeconds -= adList.get(i - 1).durationSeconds;
			if (leftSeconds <= 0) {
				String clickUrl = adList.get(i - 1).getClickUrl();
				if (!TextUtils.isEmpty(clickUrl) && adList.get(i - 1).adElement != null) {
					// Type 2 opens the URL in the in-app WebViewActivity; any other type hands it
					// to the system with ACTION_VIEW.
					if (adList.get(i - 1).adElement.clickShowType == 2) { // 内部打开
						Intent intent = new Intent(context,
								WebViewActivity.class);
						intent.putExtra("title", "广告");
						intent.putExtra("url", clickUrl);
						context.startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(clickUrl));
						context.startActivity(intent);
					}
					if(adStatusManager!=null)
						adStatusManager.onAdClicked();
				}
				// Stops at the current ad even when that ad has no click URL, so earlier ads are
				// never tried.
				break;
			}
		}
	}
	
	/**
	 * Resets the countdown to the full duration before posting the tick task, so each call
	 * restarts from totalDuration.
	 */
	public void updateTimer() {
		timerView.setCountdown(totalDuration);
		if (timerListener != null) {
			timerListener.adTimer(totalDuration);
		}
		startTimer();
	}

	public void pause() {
		if (videoView != null)
			videoView.pausePlayer();
		pauseTimer();
		paused = true;
	}

	public void resume() {
		if (paused) {
			if (videoView != null) {
				videoView.resumePlayer();
			}
			resumeTimer();
			paused = false;
		}
	}

	public void setCallback(AdStatusCallback callback) {
		this.callback = callback;
	}

	protected void onAdFinished() {
		finished = true;
		if(callback != null) {
			callback.onStatusChanged(1);
		}
	}

	public boolean isFinished() {
		return finished;
	}
	
	public void setVolumePercent(int percent) {
		if(audioManager != null && percent >= 0 && percent <= 100) {
			int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Integer scaling truncates: a max of 15 at 50 percent gives 7.
			int target = max * percent / 100;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, target, 0);
		}
	}
	
	public int getVolumePercent() {
		if(audioManager == null) {
			return 0;
		}
		// This also truncates: a volume of 7 out of 15 reads back as 46, so a set-then-get round
		// trip may differ.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) * 100 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}
	public void startTimer() {
		post(timerTask);
	}
	public void resumeTimer() {
		// Removing first leaves only one queued timerTask after repeated calls.
		removeCallbacks(timerTask);
		post(timerTask);
		if (adStatusManager != null) {
			adStatusManager.onAdResumed();
		}
	}
	
	boolean networkConnected ;
	public void pauseTimer() {
		//广告是否在网络环境下暂停
		networkConnected = NetworkUtils.isNetworkConnected(context);

			removeCallbacks(timerTask);
		if (adStatusManager != null) {
			adStatusManager.onAdPaused();
		}
	}
	
	/**
	 * Same as pauseTimer, but without notifying adStatusManager.
	 */
	public void stopTimer() {
		//做个广告是否在网络暂停的区分
		networkConnected = NetworkUtils.isNetworkConnected(context);

			removeCallbacks(timerTask);

	}
	
	/**
	 * Same backward walk as handleAdClick; it returns 0 when the remaining seconds exceed all
	 * durations. adList must be non-null.
	 */
	final int findCurrentAdIndex() {
		int leftSeconds = timerView.getRemainingSeconds();
		for (int i = adList.size(); i > 0; i--) {
			leftSeconds -= adList.get(i - 1).durationSeconds;
			if (leftSeconds <= 0) {
				return i - 1;
			}
		}
		return 0;
	}
	
	AdStatusManager adStatusManager;
	Handler handler = new AdMessageHandler(this);
	Runnable timerTask = new AdTimerRunnable(this);
	
	/**
	 * Returns the player position minus the adElement durations of the ads before currentAdIndex;
	 * for example, position 25 with earlier ads of 10 and 8 gives 7.
	 */
	public int getRemainingAdTime() {
		if(videoView != null) {
			int consumedTime = 0;
			for(int i = 0; i< currentAdIndex;i++) {
				consumedTime += adList.get(i).adElement.duration;
			}
			return videoView.getCurrentPosition() - consumedTime;
		}
		return 0;
	}
}
