/*
 * Runs the live TV screen: a header with the current program or next air time, a minute-by-minute
 * index wave chart with summary prices, a floating chat overlay and a two-tab pager with its own
 * tab bar. initView builds the service, wires the views, then loadData starts three background
 * loads (header, initial chat list, wave timer) and opens the websocket. Each parsed wave response
 * posts TORDATRO_INFO, whose handler redraws the stored chat list and closes the loading dialog.
 * New chat messages from the websocket are shown as they arrive. Typed text is sent only when the
 * input box is hidden again.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.model.ChatMessage;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.net.service.WebSocketService;
import com.sysarex.diantuTV.ui.activity.LiveActivity;
import com.sysarex.diantuTV.ui.activity.LoginActivity;
import com.sysarex.diantuTV.ui.adapter.TVPagerAdapter;
import com.sysarex.diantuTV.ui.view.Catmull_Rom;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.ui.view.ResumeEditText;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.NetworkUtil;
import com.sysarex.diantuTV.utils.ScreenUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ToastUtil;
import com.sysarex.tiantuTv.net.directconnet.DirectConnect;
import com.ta.utdid2.android.utils.StringUtils;
import com.tordatro.TordatroUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class TvFragment extends BaseFragment implements View.OnClickListener,
		ResumeEditText.OnEditBackListener {
	private RelativeLayout vRl_topview;
	private RelativeLayout mEtParentView;
	private Catmull_Rom mWaveView;
	

	private ImageView vSend_tordatro;

	private TextView vCurrent_shangzheng; // 上证
	private TextView vBom_price_tv; // 最低
	private TextView vTop_price_tv; // 最高

	private TextView vTv_name; // 电台
	private TextView vPresenter_name; // 主持人
	private TextView vRecharge_flag_tv;

	private CircularImage vImg_headImg; // 头像

    private ResumeEditText vSend_tordatro_et;

	/**
	 * Selected page index, written by onPageSelected and read by controNavi; it starts at 0, so
	 * the first tab is highlighted.
	 */
	private int curIndex;

	/**
	 * Only used to decide whether the field is emptied after sending.
	 */
	private String mTordatroContent;
	/**
	 * Label strings built by WaveInfoAsyncTask from summaryInfo and shown by bindData2OutView.
	 */
	private String mBomPrice;
	private String mTopPrice;
	private String mShangzheng;

	private BusinessJsonService mBusinessService;
	private ArrayList<String> naviDataList; // tab标题集合
	private ViewPager viewpager;
	private Timer mTimer;

	private RelativeLayout mTammu_container;
	private ArrayList<View> navi_view_list; // tab内容view集合

	/**
	 * Message codes for mHandler: WAVEIFOT_TIMER starts the wave timer, TORDATRO_INFO redraws the
	 * chat overlay.
	 */
	private final int WAVEIFOT_TIMER = 5;
	private final int TORDATRO_INFO = 6;

	// 弹幕
	private TordatroUtil mTordatroUtil;

	/**
	 * Filled with each chat's "msg" by AsyLoadTordaTroData and handed whole to TordatroUtil on
	 * every TORDATRO_INFO.
	 */
	private ArrayList<String> mTnmuDataList;

	private LinearLayout mIndicator;
    /**
     * Replaced on every timer tick, so it holds only the latest wave request.
     */
    private WaveInfoAsyncTask mAsync;

	@Override
	protected int setContentView() {
		return R.layout.main_tv_fragment;
	}

	@Override
	protected void initView() {
		// Created before loadData because the header and chat tasks call it from their background
		// threads.
		mBusinessService = new BusinessJsonService(mActivity);
		initV();
		loadData();

		// Stays open until a wave response parses and its TORDATRO_INFO message is handled.
		mActivity.showLoadingDialog("数据正在加载中...");
	}

	@Override
	public void onResume() {
		mTordatroUtil.setShowtanmu(true);
		mTordatroUtil.clear();
		super.onResume();
	}

	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void initV() {
		TextView textview = (TextView) findViewById(R.id.textview);
		textview.setText("");
		textview.setBackgroundResource(R.drawable.home_head_logo);
		mWaveView = (Catmull_Rom) findViewById(R.id.waveView);

		vImg_headImg = (CircularImage) findViewById(R.id.head_img);
		vTv_name = (TextView) findViewById(R.id.tv_name);
		vPresenter_name = (TextView) findViewById(R.id.presenter_name); // 主持人
		vRecharge_flag_tv = (TextView) findViewById(R.id.recharge_flag_tv);//充值标志
		vRl_topview = (RelativeLayout) findViewById(R.id.rl_topview); // 头部view
		vCurrent_shangzheng = (TextView) findViewById(R.id.current_shangzheng);// 当前上证指数
		vBom_price_tv = (TextView) findViewById(R.id.bom_price_tv);
		vTop_price_tv = (TextView) findViewById(R.id.top_price_tv);
        vSend_tordatro = (ImageView) findViewById(R.id.send_tordatro);// 发送弹幕
        mEtParentView = (RelativeLayout) findViewById(R.id.bottom_view);
		mTammu_container = (RelativeLayout) findViewById(R.id.tammu_container);// 弹幕容器
		vSend_tordatro_et = (ResumeEditText) findViewById(R.id.send_tordatro_et);
        mIndicator = (LinearLayout) findViewById(R.id.id_stickynavlayout_indicator);// tab容器

		// Registering this fragment routes taps on the header and on the send icon into onClick.
		vSend_tordatro_et.setOnEditBackListener(this);
		vRl_topview.setOnClickListener(this);
		vSend_tordatro.setOnClickListener(this);

		vSend_tordatro.setOnClickListener(this);
		// 发送弹幕
        vSend_tordatro_et
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// 4 = 输入法的发送键
						if (actionId == 4) {
							// Without a user id the login screen opens and the typed text stays in
							// the field.
							if (!StringUtil.checkStr(UserData.userId)) {
								Bundle bundle = new Bundle();
								IntentUtil.activityForward(mActivity,
										LoginActivity.class, bundle,
										false);
							} else {
								// The text is read before showTordatroET(false), which sends the
								// field's current text as a chat. The field is cleared only
								// afterwards, so the message goes out before it is emptied.
								mTordatroContent = vSend_tordatro_et.getText()
										.toString().trim();
								showTordatroET(false);
								if (!StringUtils.isEmpty(mTordatroContent)) {
									vSend_tordatro_et.setText("");
								}
							}
						}
						// Returning false lets the editor's default action handling run as well.
						return false;
					}
				});

		initNaviView();

		// The tab click listeners read this field at click time, so it only has to be set before
		// the first tap.
		viewpager = (ViewPager) findViewById(R.id.chat_container);
        viewpager.setAdapter(new TVPagerAdapter(mActivity
				.getSupportFragmentManager()));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				curIndex = position;
				controNavi();
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void loadData() {
        // 开始加载波浪数据
		mHandler.sendEmptyMessage(WAVEIFOT_TIMER);
		// 头部信息异步请求
		TitleInfoAsyncTask titleAsync = new TitleInfoAsyncTask();
		titleAsync.execute();

		// 加载弹幕内容
		AsyLoadTordaTroData dataAsync = new AsyLoadTordaTroData();
		dataAsync.execute();

        // The tasks' onPostExecute calls run on the main thread after this method returns, so the
        // list and TordatroUtil already exist when results arrive.
        mTnmuDataList = new ArrayList<String>();
        // 弹幕配置
        mTordatroUtil = new TordatroUtil(mActivity);
						mTordatroUtil.setView(mTammu_container);
        // 底部导航信息
		initNaviData();
		controNavi();
        // socket初始化连接
        initConnect();
    }

	@Override
	public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.rl_topview:
            IntentUtil.activityForward(mActivity,
					LiveActivity.class, null,
					false);
			break;
		case R.id.send_tordatro:
			showTordatroET(true);
			break;
        default:
            break;
        }
    }

	/**
	 * 把数据绑定到外层View上
	 */
	private void bindData2OutView() {
		vCurrent_shangzheng.setText(mShangzheng);
		vBom_price_tv.setText(mBomPrice);
		vTop_price_tv.setText(mTopPrice);
	}

	/**
	 * 把数据绑定到波浪View上
	 */
	private void bindData2WaveView(JSONObject obj, JSONArray arr) {
		// Each entry is an array whose index 1 is the point value; the loop stops at the first
		// zero, keeping the max in top and the min in btm. Example: values 3000, 3010, 2990, 0,
		// 3005 give points [3000, 3010, 2990], top 3010, btm 2990, and 3005 is never read.
		float top = 0;
		float btm = 0;
		ArrayList<Float> list = new ArrayList<Float>();
		for (int i = 0; i < arr.length(); i++) {
			JSONArray tempArr = arr.optJSONArray(i);
			// 停止条件
			if (0 == tempArr.optLong(1)) {
				break;
			}
			//添加数据
			list.add((float) tempArr.optLong(1));
			// The first point seeds both bounds, so the comparisons that follow start from a real
			// value instead of 0.
			if (i == 0) {
					top = btm = tempArr.optLong(1);
				}

			// 最高 最低
			if (btm > tempArr.optLong(1)) {
				btm = tempArr.optLong(1);
			} else if (top < tempArr.optLong(1)) {
				top = tempArr.optLong(1);
			}
		}

		// 开盘点
		float openningPrice = obj.optJSONObject("summaryInfo").optLong(
				"openningPrice");
		// The whole series is passed on each call, and the chart is redrawn against the opening
		// price from summaryInfo.
		mWaveView.setData(list, top, btm, openningPrice);
	}
	
	/**
	 * 绑定头部view数据
	 */
	private void bindDataTitleView(JSONObject obj) {
		if (obj == null) {
			return;
		}
		boolean isShow = obj.optBoolean("liveFlag");
		if (!isShow) {
			vPresenter_name.setText("休息,休息一会~");
			vTv_name.setText("小兔纸");
			// Shows "MM-dd HH:mm", the characters at positions 5 through 15 of nextLiveTimeString
			// ("yyyy-MM-dd HH:mm:ss"), so that string must be at least 16 characters long or substring
			// throws. When not live, the method returns here and the avatar is not loaded.
			String time = obj.optString("nextLiveTimeString").substring(5, 16);
			vRecharge_flag_tv.setText(time);
			return;
		}
		// In the live path, title and anchor are set only if "program" exists, but the avatar is
		// loaded either way, with compere_img_local as placeholder.
		String img_url = obj.optString("avatar");
		JSONObject object = obj.optJSONObject("program");
		if (object != null) {
			String title = object.optString("title");
			String anchorName = object.optString("anchorName");
			vPresenter_name.setText(anchorName);
			vTv_name.setText(title);
			vRecharge_flag_tv.setText("正在直播");
		}
		mImgLoad.loadImg(mActivity, vImg_headImg, img_url, R.drawable.compere_img_local);

	}

	@SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Any message other than WAVEIFOT_TIMER is treated as TORDATRO_INFO. That branch redraws
			// the loaded chat list and closes the loading dialog that initView opened.
			if (WAVEIFOT_TIMER == msg.what) {
						// loadData sends WAVEIFOT_TIMER once, so a single timer is created.
						mTimer = new Timer();
				TimerTask task = new TimerTask() {
					@Override
					public void run() {
                                mAsync = new WaveInfoAsyncTask();
                                mAsync.execute();
					}
				};
				// The task runs at once and then every minute, one slot of the wave. Each run starts
				// one WaveInfoAsyncTask, until the full wave cancels the timer.
				mTimer.schedule(task, 0, 60 * 1000);
			} else {
						// Clearing before setting the full list makes each tick a complete redraw
						// rather than an append.
						mTordatroUtil.clear();
						mTordatroUtil.setNetTordaTro(mTnmuDataList);
						mTordatroUtil.showNetTordaTro();
						mActivity.disLoadingDialog();
			}
		}

	};

	private void initConnect() {
		// The service comes from mContext; the listener is registered before start so the connect
		// callback is not missed.
		this.webService = mContext.mWebSocketServices;
		webService.registerWebSocketListener(new WebSocketService.WebSocketListener() {@Override
			public void onConnected() {
				Toast.makeText(mContext, "connect", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onReveivedChat(final ChatMessage message) {
				LogUtil.d("TAN_MU", "onReveivedTordatro==message is "
						+ message);
				// Posting to mReceiveMessageHanler, created with the fragment, runs the display
				// code on that handler's thread instead of the callback's.
				mReceiveMessageHanler.post(new Runnable() {
					@Override
					public void run() {
						LogUtil.d("TAN_MU", "onReceiveMsg==message is "
								+ message);
						String msg = message.msg;
						// Appending "" turns a null userName into the string "null", so equals
						// below cannot throw.
						String name = message.userName + "";
						String usernick = UserData.usernick;
						// 判断弹幕是不是自己发的
						if (name.equals(UserData.userRealName)) {
							mTordatroUtil.showCurrentUserTordatro(msg);
						} else {
							mTordatroUtil.showNormalTordaTro(msg);
						}
						return;
					}
				});
			}

		});
		webService.start();
	}

	private WebSocketService webService;
	private Handler mReceiveMessageHanler = new Handler();


	@Override
	public void onStop() {
		// Turning off display here pairs with onResume turning it back on and clearing the old
		// items. Removing TORDATRO_INFO drops any pending redraw.
		mTordatroUtil.setShowtanmu(false);
        mHandler.removeMessages(TORDATRO_INFO);
        super.onStop();
	}

	@Override
	public void onDestroy() {
		// The wave requests go on while the fragment lives, until the wave is full.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPress() {
		// Hiding the box also sends whatever text it holds, since the hide branch calls sendChat.
		showTordatroET(false);
	}
	/**
	 * 显示或隐藏弹幕输入框
	 */
	private void showTordatroET(boolean show) {
		// Both branches broadcast on_key_down with isShow set to the opposite of show, then swap
		// the send icon and the input box and show or hide the soft keyboard.
		if (show) {
            Intent intent = new Intent("com.sysarex.dgj_orders.on_key_down");
            Bundle bundle = new Bundle();
            // 传递一个boolean值
            bundle.putBoolean("isShow", !show);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
			vSend_tordatro.setVisibility(View.INVISIBLE);
			mEtParentView.setVisibility(View.VISIBLE);
			vSend_tordatro_et.setFocusable(true);
			vSend_tordatro_et.setFocusableInTouchMode(true);
			vSend_tordatro_et.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) vSend_tordatro_et
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.showSoftInput(vSend_tordatro_et, 0);
		} else {
            Intent intent = new Intent("com.sysarex.dgj_orders.on_key_down");
            Bundle bundle = new Bundle();
            // 传递一个boolean值
            bundle.putBoolean("isShow", !show);
            intent.putExtras(bundle);
            mContext.sendBroadcast(intent);
			vSend_tordatro.setVisibility(View.VISIBLE);
			mEtParentView.setVisibility(View.GONE);
			vSend_tordatro_et.setFocusable(false);
			vSend_tordatro_et
					.setFocusableInTouchMode(false);
			InputMethodManager imm = (InputMethodManager) vSend_tordatro_et
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(vSend_tordatro_et.getWindowToken(), 0);
			// The field's trimmed text is sent after the keyboard is hidden; an empty field sends
			// nothing.
			sendChat(vSend_tordatro_et.getText().toString().trim());// 发送网络请求
		}
	}

	private void sendChat(String trim) {
		// Empty text is dropped silently; with no network a toast is shown and nothing is queued.
		if (!StringUtils.isEmpty(trim)) {
			if (!NetworkUtil.isNetworkAvailable(mActivity)) {
				ToastUtil.showToast(mActivity, 0, "网络异常，请稍后再试~",
						true);
			} else {
				webService.sendChatMessage(trim);
			}
		}
	}
	/**
	 * 底部tab点击状态同步
	 */
	private void controNavi() {
		// Every tab is reset, then only the one at curIndex gets its underline and selected state.
		// Example: with curIndex 1, the second tab is underlined and also loses its divider
		// because it is last.
		for (int i = 0; i < navi_view_list.size(); i++) {
			View view = navi_view_list.get(i);
			TextView content_text = (TextView) view
					.findViewById(R.id.content_text);
			View rank_img = view.findViewById(R.id.rank_img);
			View divider_line = view.findViewById(R.id.divider_line);
			View bottom_line = view.findViewById(R.id.bottom_line_fill);
			ImageView content_img = (ImageView) view
					.findViewById(R.id.content_img);
			content_img.setVisibility(View.VISIBLE);
			rank_img.setVisibility(View.GONE);
			divider_line.setVisibility(View.VISIBLE);
			if (i == navi_view_list.size() - 1) {
				divider_line.setVisibility(View.INVISIBLE);
			}
			// The tab at index 1 gets the betting icon; every other index gets the chart icon.
			if (i == 1) {
				content_img
						.setBackgroundResource(R.drawable.tv_fragement_betting_select);
			} else {
				content_img
						.setBackgroundResource(R.drawable.tv_fragement_chart_select);
			}
			content_text.setSelected(false);
			content_img.setSelected(false);
			bottom_line.setVisibility(View.INVISIBLE);
			if (curIndex == i) {
				bottom_line.setVisibility(View.VISIBLE);
				content_text.setSelected(true);
				content_img.setSelected(true);
			}
			String title = naviDataList.get(i);
			content_text.setText(title);
		}
	}

	public void initNaviData() {
		// Two titles matching the two views built in initNaviView; list order is page order.
		naviDataList = new ArrayList<String>();
		naviDataList.add("大盘竞猜");
		naviDataList.add("电兔股神榜");
	}

	private void initNaviView() {
		int screenW = ScreenUtil.getWidth(mActivity);
		// Each tab takes half the screen width, for example 540 px on a 1080 px screen.
		int width = screenW / 2;
        navi_view_list = new ArrayList<View>();
		mIndicator.removeAllViews();
		for (int i = 0; i < 2; i++) {
            View view = mInflater.inflate(R.layout.home_navi_item, null);
			RelativeLayout item_root = (RelativeLayout) view
					.findViewById(R.id.item_root);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(width,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			item_root.setLayoutParams(param);
			// The tag stores the tab index that the click listener reads back to pick the page.
			item_root.setTag(i);
			item_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = (Integer) v.getTag();
						viewpager.setCurrentItem(index, true);
				}
			});
			navi_view_list.add(view);
			mIndicator.addView(view);
		}
	}
	/**
	 * 波浪请求数据
	 */
	public class WaveInfoAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
            // Returns the raw response text; all parsing happens in onPostExecute on the main
            // thread.
            String result = new DirectConnect().connetSer("http://test.kline-host.example/ajax/stock/kline");
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			JSONObject obj;
            try {
				obj = new JSONObject(result);
				// 更新数据
				JSONArray arr = obj.optJSONArray("data");
                // A rebind happens only when the response has more entries than the chart's
                // current x position.
                int currentX = mWaveView.getCurrentX();
				if (currentX < arr.length()) {
					bindData2WaveView(obj, arr);
					// 显示底部信息
                	obj = obj.optJSONObject("summaryInfo");
                	mShangzheng = "上证指数:" + obj.optInt("currentPrice");
                	mTopPrice = "最低指数:" + obj.optInt("lPrice");
                	mBomPrice = "最高指数:" + obj.optInt("hPrice");
					bindData2OutView();
				} else {
					// 波浪画满后停止请求
                	currentX = mWaveView.getCurrentX();
					// Once the chart's x position reaches 240 slots, the wave is full and the
					// timer is cancelled for good.
					if (currentX >= 240) {
						mTimer.cancel();
					}
				}
				// Sent after every parsed response, whether or not the wave changed, which is what
				// refreshes the chat overlay each minute.
				Message msg = Message.obtain();
				msg.what = TORDATRO_INFO;
				mHandler.sendMessage(msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
	}

	/**
	 * 标题请求数据
	 */
	public class TitleInfoAsyncTask extends AsyncTask<String, Integer, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
			// Runs the header request on the background thread.
			JSONObject json = mBusinessService.node_index();
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject obj) {
            int code;
			// A null response, or one without data, leaves the header unchanged. A code of 200
			// binds the data object.
			if (obj != null) {
				code = obj.optInt("code");
				// Any other code clears nothing, because bindDataTitleView returns at once on
				// null.
				if (200 == code) {
                    obj = obj.optJSONObject("data");
                    bindDataTitleView(obj);
                } else {
					bindDataTitleView(null);
				}
			}
		}
	}
	/**
	 * 异步加载聊天信息
	 */
	private class AsyLoadTordaTroData extends AsyncTask<Void, Void, ArrayList<JSONObject>> {
		@Override
		protected ArrayList<JSONObject> doInBackground(Void... params) {
			// A null result leaves mTnmuDataList empty, so the overlay then redraws with no stored
			// messages.
			return mBusinessService.index_chat();
		}
		@Override
		protected void onPostExecute(ArrayList<JSONObject> result) {
			super.onPostExecute(result);
			if (result != null) {
				for (JSONObject obj : result) {
					mTnmuDataList.add(obj.optString("msg"));
                }
			}
		}

	}

}
