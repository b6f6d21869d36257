/*
 * Plays the live stream attached to an activity. playAction fetches the activity info. playLive
 * builds a fresh PlayController for the live id and starts authentication. onEvent then moves from
 * authentication to a URL, a player and playback. Every change goes through setState, which
 * records mState and forwards it to the host's callback. Late replies are dropped when mState is
 * STATE_IDLE or mController is null. The constructor builds the surface, a bottom bar with volume,
 * seek and rate controls, a retry notice and a gesture handler.
 */
package com.lecloud.skin.actionlive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.braroto.sdk.play.LiveUrls;
import com.braroto.sdk.play.control.PlayController;
import com.braroto.sdk.play.entity.Config;
import com.braroto.sdk.play.listener.ControlListener;
import com.lecloud.common.base.net.BaseCallback;
import com.lecloud.common.base.net.BaseRequest;
import com.lecloud.common.base.net.VolleyExecutor;
import com.lecloud.common.base.net.json.ResultJson;
import com.lecloud.skin.BasePlayCenter;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.actionlive.model.ActionInfo;
import com.lecloud.skin.actionlive.parser.ActionInfoParser;
import com.lecloud.skin.widget.LeCloudNoticeView;
import com.lecloud.skin.widget.LeftProgressPopup;
import com.lecloud.skin.widget.LiveSeekBar;
import com.lecloud.skin.widget.OnRetryListener;
import com.lecloud.skin.widget.RightProgressPopup;
import com.lecloud.skin.widget.SeekBarListener;
import com.lecloud.skin.widget.SeekProgressState;
import com.lecloud.skin.widget.StreamSelectPopup;
import com.lecloud.skin.widget.VerticalSeekBar;
import com.lecloud.skin.widget.VolumePopup;
import com.letv.player.BaseSurfaceView;

import java.util.ArrayList;
import java.util.Set;

/**
 * 活动直播的播放中心：由活动 id 取得直播 id，驱动 PlayController 播放，并连接皮肤控件
 * （错误提示、亮度/音量手势、音量和码率弹窗、时移进度条）
 */
public class MultLivePlayCenter extends BasePlayCenter implements ControlListener {
	/** 活动信息接口，在 LiveUrls.BASE_URL 上 */
	public static final String ACTION_INFO_PATH = "/activity/actionInfo?activityId=";
	/** 活动不存在或没有对应的直播 */
	public static final int ERROR_NO_LIVE = 1;

	private final Activity mActivity;
	private final RelativeLayout mPlayerView;
	private final BaseSurfaceView mSurfaceView;
	private final LeCloudNoticeView mNoticeView;
	private final TextView mDefinitionButton;
	private final LiveSeekBar mSeekBar;
	private final LeftProgressPopup mBrightnessPopup;
	private final RightProgressPopup mVolumePopup;
	/**
	 * Each playLive creates a new controller and releaseController nulls it. While null, events,
	 * gestures and popups do nothing.
	 */
	private PlayController mController;
	private PlayerStateCallback mStateCallback;
	/**
	 * Kept so the retry button can run playAction again for the same activity.
	 */
	private String mActivityId;
	/**
	 * Current rate key. It starts as the first authenticated rate, changes through setDefinition,
	 * and time shift reuses it.
	 */
	private String mDefinition;
	/**
	 * Rate keys from the last successful authentication. While this list is empty, the rate popup
	 * and setDefinition do nothing.
	 */
	private ArrayList<String> mRates = new ArrayList<String>();
	private int mState = STATE_IDLE;
	/**
	 * The parent's size saved on the first changeOrientation call and restored on returning to
	 * portrait.
	 */
	private int mPortraitWidth;
	private int mPortraitHeight;

	/** @param showSubLive 是否显示子直播窗口；这个皮肤没有子直播窗口 */
	public MultLivePlayCenter(Context context, boolean showSubLive) {
		// The context must be an Activity, otherwise this cast throws.
		mActivity = (Activity) context;
		mPlayerView = new RelativeLayout(context) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				// 竖屏时播放区域高为宽的三分之二，横屏时占满给它的大小
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					// For example, a width of 1080 px gives an exact height of 720 px.
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec) * 2 / 3,
							MeasureSpec.EXACTLY);
				}
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		};
		mPlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mSurfaceView = new BaseSurfaceView(context, null);
		mPlayerView.addView(mSurfaceView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		// Black at alpha 0x99, so the video shows through behind the controls.
		bar.setBackgroundColor(0x99000000);
		TextView volumeButton = barButton(context, "音量");
		mDefinitionButton = barButton(context, "码率");
		mSeekBar = new LiveSeekBar(context);
		bar.addView(volumeButton);
		// Width 0 with weight 1 lets the seek bar take all the space between the two buttons.
		bar.addView(mSeekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(mDefinitionButton);
		RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		barParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mPlayerView.addView(bar, barParams);

		mNoticeView = new LeCloudNoticeView(context, null);
		// Stays hidden until showError, and event 91 hides it again.
		mNoticeView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams noticeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		noticeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mPlayerView.addView(mNoticeView, noticeParams);
		mNoticeView.setListener(new OnRetryListener() {
			@Override
			public void onRetry() {
				mNoticeView.hide();
				// Retry restarts from the activity lookup, not just the stream.
				playAction(mActivityId);
			}
		});

		mBrightnessPopup = new LeftProgressPopup(context);
		mVolumePopup = new RightProgressPopup(context);
		// The listener covers the whole player area, so gestures work over the video.
		mPlayerView.setOnTouchListener(new DragListener());
		volumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showVolumePopup(v);
			}
		});
		mDefinitionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showStreamPopup(v);
			}
		});
	}

	private static TextView barButton(Context context, String text) {
		// White text button with padding, used for both the volume and rate buttons.
		TextView button = new TextView(context);
		button.setText(text);
		button.setTextColor(Color.WHITE);
		button.setPadding(20, 10, 20, 10);
		return button;
	}

	@Override
	public View getPlayerView() {
		return mPlayerView;
	}

	/** 这个皮肤总是在 destroyVideo 时释放播放器 */
	public void setRelease(boolean release) {
	}

	/** 这个皮肤只有一路直播，没有子直播窗口 */
	public void isShowSubLiveView(boolean show) {
	}

	public void setPlayerStateCallback(PlayerStateCallback callback) {
		mStateCallback = callback;
	}

	/** 3 表示已暂停、可以恢复 */
	public int getCurrentPlayState() {
		return mState;
	}

	/** 取得活动对应的直播并播放 */
	public void playAction(String activityId) {
		// Stored before the request so that retry and playLive use this id.
		mActivityId = activityId;
		// Leaving IDLE here is what allows the callbacks below to act on the reply.
		setState(STATE_LOADING);
		// Uses Volley's "other" queue rather than the player queue that GpcHelper uses.
		VolleyExecutor.getOtherInstance(mActivity).submit(new BaseRequest.Builder().setMethod(Request.Method.GET)
				.setUrl(LiveUrls.BASE_URL + ACTION_INFO_PATH + activityId).setDataParser(new ActionInfoParser())
				.setCallback(new BaseCallback<ResultJson<ActionInfo>>() {
					@Override
					public void onSuccess(ResultJson<ActionInfo> result) {
						if (mState == STATE_IDLE) { // 已释放：迟到的回答不再处理
							return;
						}
						ActionInfo info = result == null ? null : result.getData();
						// A null result, null data or a missing live id all count as no live.
						if (info == null || info.getLiveId() == null) {
							showError(ERROR_NO_LIVE);
						} else {
							playLive(info.getLiveId());
						}
					}

					@Override
					public void onFail(VolleyError error) {
						if (mState != STATE_IDLE) {
							showError(ERROR_NO_LIVE);
						}
					}
				}).build());
	}

	private void playLive(String liveId) {
		// Releases any earlier controller first so that two players never share the surface.
		releaseController();
		mController = new PlayController(mActivity);
		mController.setControlListener(this);
		mController.setSurfaceView(mSurfaceView);
		mController.setActivityId(mActivityId);
		mController.init();
		mController.mIsHLS = true;
		Config config = new Config();
		config.setLiveId(liveId);
		mController.setConfig(config);
		mSeekBar.setPlayController(mController);
		mSeekBar.setProgressState(new TimeShiftState());
		// Authentication starts only after the listener, surface, activity id, HLS flag, config
		// and seek bar are in place.
		mController.startAuth();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onEvent(int event, Object... args) {
		// Events that arrive after release find mController null and are dropped.
		if (mController == null) { // 已释放：迟到的鉴权等回答不再处理
			return;
		}
		switch (event) {
			case 90: // 鉴权结果
				// An args[0] of 0 means success, and args[1] is then the set of rate keys. The
				// set's iteration order decides which rate plays first. A nonzero code changes
				// nothing here.
				if ((Integer) args[0] == 0) {
					mRates = new ArrayList<String>((Set<String>) args[1]);
					mDefinition = mRates.get(0);
					// The button shows the name the controller's rate map gives this key.
					mDefinitionButton.setText(mController.getStreamRateMap().get(mDefinition));
					mController.playVideoByDefinition(mDefinition);
				}
				break;
			case 10000: // 播放地址就绪
				// The player is created only once the controller reports that the URL is ready.
				mController.createOnePlayer();
				break;
			case 91: // 开始播放
				mNoticeView.hide();
				setState(STATE_PLAYING);
				break;
			case 96: // 直播结束
				setState(STATE_ENDED);
				break;
			case 97: // 出错
				// args[0] is the error code. It goes to the notice and becomes the callback's only
				// argument.
				showError((Integer) args[0]);
				break;
			default:
				break;
		}
	}

	private void showError(int code) {
		mNoticeView.showError(code);
		setState(STATE_ERROR, code);
	}

	private void setState(int state, Object... args) {
		// mState changes before the callback runs, so a host calling getCurrentPlayState inside
		// the callback sees the new state.
		mState = state;
		if (mStateCallback != null) {
			mStateCallback.onStateChange(state, args);
		}
	}

	public void pauseVideo() {
		// Works only from PLAYING; a pause while LOADING is ignored.
		if (mController != null && mState == STATE_PLAYING) {
			mController.pauseVideo();
			setState(STATE_PAUSED);
		}
	}

	public void resumeVideo() {
		if (mController != null && mState == STATE_PAUSED) {
			// Goes to LOADING, not PLAYING; event 91 marks playback again.
			setState(STATE_LOADING);
			mController.resumeVideo();
		}
	}

	/** 切换码率（"10"、"16"、"19"） */
	public void setDefinition(String definition) {
		// Ignored when there is no controller, the key was not authorized, or it is already
		// current. For example, "19" does nothing if only "10" and "16" came back.
		if (mController != null && mRates.contains(definition) && !definition.equals(mDefinition)) {
			mDefinition = definition;
			mDefinitionButton.setText(mController.getStreamRateMap().get(definition));
			setState(STATE_LOADING);
			mController.setDefinition(definition);
		}
	}

	/** 横竖屏切换：设置界面方向，横屏时播放区域占满屏幕，竖屏时恢复原来的大小 */
	public void changeOrientation(int orientation) {
		boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
		mActivity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Resizes the parent rather than mPlayerView, whose MATCH_PARENT params follow the parent.
		ViewGroup parent = (ViewGroup) mPlayerView.getParent();
		if (parent != null && parent.getLayoutParams() != null) {
			ViewGroup.LayoutParams params = parent.getLayoutParams();
			// Captures the portrait size only while both saved values are still 0.
			if (mPortraitWidth == 0 && mPortraitHeight == 0) {
				mPortraitWidth = params.width;
				mPortraitHeight = params.height;
			}
			// For example, a parent of 1080 by 720 becomes MATCH_PARENT in both directions in
			// landscape and returns to 1080 by 720 in portrait.
			params.width = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : mPortraitWidth;
			params.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : mPortraitHeight;
			parent.setLayoutParams(params);
		}
	}

	/** 停止并释放播放器 */
	public void destroyVideo() {
		releaseController();
		mBrightnessPopup.dismiss();
		mVolumePopup.dismiss();
		// IDLE makes any pending activity reply be ignored.
		setState(STATE_IDLE);
	}

	private void releaseController() {
		if (mController != null) {
			mController.destory(); // destory 里已经 stopVideo
			// Detaches the seek bar so it stops reaching the released controller.
			mSeekBar.setPlayController(null);
			mController = null;
		}
	}

	private void showVolumePopup(View anchor) {
		if (mController == null) {
			return;
		}
		// The popup opens at the controller's current volume.
		VolumePopup popup = VolumePopup.getInstance(mActivity);
		popup.setSeekBarListener(new SeekBarListener() {
			@Override
			public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags change the volume, and only while a controller exists.
				if (fromUser && mController != null) {
					mController.setVolume(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(VerticalSeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(VerticalSeekBar seekBar) {
			}
		});
		popup.show(anchor, mController.getVolume());
	}

	private void showStreamPopup(View anchor) {
		if (mController == null || mRates.isEmpty()) {
			return;
		}
		final StreamSelectPopup popup = StreamSelectPopup.getInstance(mActivity);
		// The click listener is set again on every show and reads the chosen rate key from the
		// clicked view's tag.
		popup.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popup.dismiss();
				setDefinition((String) v.getTag());
			}
		});
		popup.show(anchor, mDefinition, mRates.toArray(new String[mRates.size()]), true);
	}

	/** 时移：拖动进度条得到的偏移（秒，≤0）交给播放器，按当前码率重新取地址 */
	private class TimeShiftState extends SeekProgressState {
		@Override
		public void setProgress(int offset) {
			// Needs a controller and a rate, because the stream is fetched again at the current
			// rate.
			if (mController != null && mDefinition != null) {
				// The offset is stored on the controller before changeStream runs.
				mController.seekTime = offset;
				setState(STATE_LOADING);
				mController.changeStream(mDefinition);
			}
		}
	}

	/** 左半边上下拖动调亮度，右半边调音量 */
	private class DragListener implements View.OnTouchListener {
		/**
		 * The touch Y, the side and the starting 0–100 level, captured on ACTION_DOWN.
		 */
		private float mStartY;
		private boolean mLeft;
		private int mStartValue;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (mController == null) {
				return false;
			}
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					mStartY = event.getY();
					// The view is split at half its width; x = 300 on a 1080 px view is the left
					// side, which controls brightness.
					mLeft = event.getX() < v.getWidth() / 2f;
					// Brightness in the range 0–255 is scaled to 0–100, so 128 becomes 50.
					mStartValue = mLeft ? mController.getScreenBrightness(mActivity) * 100 / 255 : mController.getVolume();
					// Returning true claims the gesture so the later move and up events come here.
					return true;
				case MotionEvent.ACTION_MOVE:
					// Dragging up adds the drag's share of the view height. Starting at 50, moving
					// up 180 px on a 720 px view gives 50 + 25 = 75. max(1, …) avoids dividing by
					// zero before layout.
					int value = (int) (mStartValue + (mStartY - event.getY()) * 100 / Math.max(1, v.getHeight()));
					value = Math.max(0, Math.min(100, value));
					if (mLeft) {
						// Scaled back to 0–255, so 75 becomes 191.
						mController.setScreenBrightness(mActivity, value * 255 / 100);
						if (!mBrightnessPopup.isShowing()) {
							mBrightnessPopup.show(MultLivePlayCenter.this);
						}
						mBrightnessPopup.setProgress(value);
					} else {
						mController.setVolume(value);
						if (!mVolumePopup.isShowing()) {
							mVolumePopup.show(MultLivePlayCenter.this);
						}
						mVolumePopup.setProgress(value);
					}
					return true;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// The popups appear only on a move, so a showing popup means the gesture was a
					// drag.
					boolean dragged = mBrightnessPopup.isShowing() || mVolumePopup.isShowing();
					mBrightnessPopup.dismiss();
					mVolumePopup.dismiss();
					// A cancel never counts as a click.
					if (!dragged && event.getAction() == MotionEvent.ACTION_UP) {
						// 不是拖动的单击交给包着播放区域的可点击视图（宿主在播放区域上的点击）
						for (ViewParent parent = v.getParent(); parent instanceof View; parent = parent.getParent()) {
							if (((View) parent).isClickable()) {
								((View) parent).performClick();
							}
						}
					}
					return true;
				default:
					return false;
			}
		}
	}
}
