/*
 * Shows one live-stream screen. On start it sizes the player box to two thirds of the screen
 * width, builds three tabs over a ViewPager and loads the heat value, reward ranking and live
 * status in the background. If the status says the stream is live, bindviewData creates a player
 * and plays by activity id. Otherwise a countdown to the next live time runs and calls loadData
 * again when it ends, as does a reload signal from the player. Orientation changes set
 * isBackgroud, which drives the player layout in changeScreen and the back-key behaviour;
 * destroy_2 releases the player that the click handlers and lifecycle methods share.
 */
package com.sysarex.diantuTV.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lecloud.common.base.util.Logger;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.actionlive.MultLivePlayCenter;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.letv.LeTVPlayer;
import com.sysarex.diantuTV.letv.LeTVUtil;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.ui.adapter.HomePagerAdapter;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.utils.CountDownTimeUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.ScreenUtil;
import com.sysarex.diantuTV.utils.ToastUtil;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class LiveActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = "MainHomeActivity";
	private RelativeLayout layout_player,letv_player_rl;
	private LeTVPlayer mLeTVPlayer;
	private MultLivePlayCenter mPlayerView;
	private TextView video_spinner,countdown_time_text,hot_value_text;
	private ImageView leftImg,turnScale;

	/**
	 * letv_height is screenW*2/3 in integer math, e.g. a 1080 px wide screen gives a 720 px player
	 * box; chatNum feeds the first tab title.
	 */
	private int screenW,letv_height,chatNum;

	/**
	 * isBackgroud is true whenever the last configuration change was not portrait; liveFlag is
	 * taken from the status reply.
	 */
	private boolean isBackgroud=false,liveFlag;
	/**
	 * future_live_time is nextLiveTime minus the clock at bind time, in ms, and is the countdown
	 * length.
	 */
	private long nextLiveTime,future_live_time;
	/**
	 * The three url fields hold the avatars of the first three ranking entries and stay null when
	 * fewer entries exist.
	 */
	private String activityId,ran_img_url1,ran_img_url2,ran_img_url3;
	private JSONObject hot_obj;
	private ArrayList<JSONObject> rank_obj;

	private ViewPager viewpager;
	private LinearLayout mIndicator;
	/**
	 * Selected page index; controNavi underlines and selects only the tab with this index.
	 */
	private int curIndex;
	private ArrayList<View> navi_view_list;
	private BusinessJsonService mBusinessService;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.main_home);
		mBusinessService=new BusinessJsonService(mActivity);
		screenW=ScreenUtil.getWidth(mActivity);
		letv_height=screenW*2/3;
		// loadData needs the views from initView, since it hides hot_value_text and resizes
		// letv_player_rl.
		initView();
		LeTVUtil.init(getApplicationContext());
		checkUpdate();
		loadData();
	}


	private void initView(){
		leftImg=(ImageView)findViewById(R.id.leftImg);
		leftImg.setOnClickListener(this);

		turnScale=(ImageView)findViewById(R.id.turnScale);
		turnScale.setOnClickListener(this);

		View body=findViewById(R.id.body);
		body.setOnClickListener(this);

		layout_player=(RelativeLayout)findViewById(R.id.layout_player);
		layout_player.setOnClickListener(this);
		letv_player_rl=(RelativeLayout)findViewById(R.id.letv_player_rl);
		countdown_time_text=(TextView)findViewById(R.id.countdown_time_text);
		hot_value_text=(TextView)findViewById(R.id.hot_value_text);

		viewpager=(ViewPager)findViewById(R.id.id_stickynavlayout_viewpager);
		mIndicator=(LinearLayout)findViewById(R.id.id_stickynavlayout_indicator);
		// The tab views and their titles must exist before any page-change callback, because
		// controNavi walks navi_view_list and naviDataList.
		initNaviView();
		initNaviData();
		viewpager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// Store the index before controNavi, which reads curIndex to pick the highlighted
				// tab.
				curIndex=arg0;
				controNavi();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {


			}

			@Override
			public void onPageScrollStateChanged(int arg0) {


			}
		});

		video_spinner=(TextView)findViewById(R.id.video_spinner);
		video_spinner.setOnClickListener(this);
	}

	private void initNaviView(){
		int screeW=ScreenUtil.getWidth(mActivity);
		// Each of the three tabs takes a third of the screen width, e.g. 1080/3 = 360 px.
		int width=screeW/3;
		int height=RelativeLayout.LayoutParams.WRAP_CONTENT;
		navi_view_list=new ArrayList<View>();
		// Clearing first keeps the indicator at exactly three tabs if this runs again.
		mIndicator.removeAllViews();
		for(int i=0; i<3;i++){
			View view=mInflater.inflate(R.layout.home_navi_item,null);
			RelativeLayout item_root=(RelativeLayout)view.findViewById(R.id.item_root);
			RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(width, height);
			item_root.setLayoutParams(param);
			// The tag carries the tab index, so the click handler can move the pager to that page
			// with animation.
			item_root.setTag(i);
			item_root.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index=(Integer)v.getTag();
					viewpager.setCurrentItem(index, true);

				}
			});
			navi_view_list.add(view);
			mIndicator.addView(view);
		}

	}

	/**
	 * Needs naviDataList with at least as many entries as tabs, so initNaviData must run first;
	 * initView runs it once before any data loads.
	 */
	private void controNavi(){

		for(int i=0; i<navi_view_list.size(); i++){
			View view=navi_view_list.get(i);
			TextView content_text=(TextView)view.findViewById(R.id.content_text);
			View rank_img=view.findViewById(R.id.rank_img);
			View divider_line=view.findViewById(R.id.divider_line);
			View bottom_line=view.findViewById(R.id.bottom_line);


			rank_img.setVisibility(View.GONE);
			divider_line.setVisibility(View.VISIBLE);
			// The last tab hides its divider, so dividers appear only between tabs.
			if(i==navi_view_list.size()-1){
				divider_line.setVisibility(View.INVISIBLE);
			}
			// Only the second tab shows the three avatar images, using the urls initNaviData took
			// from the ranking; they may be null.
			if(i==1){
				rank_img.setVisibility(View.VISIBLE);
				CircularImage img1=(CircularImage)view.findViewById(R.id.img1);
				CircularImage img2=(CircularImage)view.findViewById(R.id.img2);
				CircularImage img3=(CircularImage)view.findViewById(R.id.img3);
				mImgLoad.loadImg(this,img1,ran_img_url1,0);
				mImgLoad.loadImg(this,img2,ran_img_url2,0);
				mImgLoad.loadImg(this,img3,ran_img_url3,0);
			}

			content_text.setSelected(false);
			bottom_line.setVisibility(View.INVISIBLE);

			// Every tab is first reset to unselected with no underline, so only the current one
			// ends up marked.
			if(curIndex==i){
				bottom_line.setVisibility(View.VISIBLE);
				content_text.setSelected(true);
			}

			String title="";
			// Tab i takes its title from the same index of naviDataList, so the list order must
			// match the tab order.
			title=naviDataList.get(i);
			content_text.setText(title);
		}

	}

	private ArrayList<String> naviDataList;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back without repeat: in landscape it only asks the player for orientation 1 and returns
		// true, so the activity stays; in portrait it releases the player first and then lets the
		// base class handle the key. Other keys go straight to the base class.
		boolean isExit=true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(isBackgroud){
				if(mPlayerView !=null){
					mPlayerView.changeOrientation(1);
				}
			}else{
				destroy_2();
				isExit=super.onKeyDown(keyCode, event);
			}
		}else{
			isExit=super.onKeyDown(keyCode, event);
		}
		return isExit;
	}

	private void checkUpdate(){
		UmengUpdateAgent.setUpdateOnlyWifi(false);// 目前我们默认在Wi-Fi接入情况下才进行自动提醒。如需要在其他网络环境下进行更新自动提醒，则请添加该方法
		// Runs the update check on any network and at every launch of this screen.
		UmengUpdateAgent.forceUpdate(mActivity);
		UmengUpdateAgent.update(mActivity);
	}


	@Override
	protected void loadData() {
		super.loadData();
		// Every load, including reloads from the timer and the player, hides the heat label and
		// resets the player box to the fixed two-thirds height until bindviewData decides the
		// layout.
		hot_value_text.setVisibility(View.GONE);
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, letv_height);
		letv_player_rl.setLayoutParams(param);

		new AsyLoadata("").execute();

	}





	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.leftImg:
			finish();
			break;
		case R.id.body:
			// Tapping the body shows or hides the three overlay controls together, based on
			// leftImg's current visibility.
			if(leftImg.isShown()){
				video_spinner.setVisibility(View.GONE);
				leftImg.setVisibility(View.GONE);
				turnScale.setVisibility(View.GONE);
			}else{
				video_spinner.setVisibility(View.VISIBLE);
				leftImg.setVisibility(View.VISIBLE);
				turnScale.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.turnScale:
			if(mLeTVPlayer==null){
				Toast.makeText(mContext, "当前无视频可播放", Toast.LENGTH_SHORT).show();
				return; 
			}
			// The button asks for the other orientation: from landscape it passes 1 and shows the
			// fill-screen icon, from portrait it passes 2 and shows the scale icon.
			if(mContext.getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
				mLeTVPlayer.toggleSubMultLiveView(1);
				turnScale.setBackgroundResource(R.drawable.fillscreen);
				mPlayerView.changeOrientation(1);
			}else{
				mLeTVPlayer.toggleSubMultLiveView(2);
				turnScale.setBackgroundResource(R.drawable.scallscreen);
				mPlayerView.changeOrientation(2);
			}
			break;
		case R.id.video_spinner:
			createPopupWin(video_spinner);
			break;

		default:
			break;
		}

	}

	/**
	 * Builds a new player on every call, and each reload that finds the stream live calls this
	 * again, so the previous player is released first.
	 */
	public void initLeTvPlayer(){
		if(mLeTVPlayer!=null){
			mLeTVPlayer.destroy(layout_player);
		}
		mLeTVPlayer=new LeTVPlayer(mActivity,layout_player,screenW,letv_height);
		// mPlayerView is replaced with the new player's view, so pause, resume and orientation
		// calls act on the current stream.
		mPlayerView= mLeTVPlayer.getMultLivePlay();
		mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {

			@Override
			public void onStateChange(int playerState, Object... arg1) {
				// state 5: reload the live data
				if (5 == playerState) {
					loadData();
				}
			}
		});
	}

	public void initNaviData(){
		// The list is rebuilt on each call, so the first title uses the latest chatNum, e.g. 12
		// gives 聊天(12).
		naviDataList=new ArrayList<String>();
		String navi1Str="聊天("+chatNum+")";
		naviDataList.add(navi1Str);
		naviDataList.add("榜单");
		naviDataList.add("资料");

		// Reset so that old avatars are not kept when the new ranking is shorter or missing;
		// entries past the third are ignored.
		ran_img_url1=ran_img_url2=ran_img_url3=null;
		if(rank_obj!=null){
			for(int i=0; i<rank_obj.size(); i++){
				String avatar=rank_obj.get(i).optString("avatar");
				if(i==0){
					ran_img_url1=avatar;
				}else if(1==i){
					ran_img_url2=avatar;
				}else if(2==i){
					ran_img_url3=avatar;
				}
			}
		}

	}

	/**
	 * Expects a "data" object in the response; a reply without one changes nothing.
	 */
	public void bindviewData(JSONObject data){
		JSONObject object=data.optJSONObject("data");
		if(object==null){
			return;
		}
		object.optString("liveFlag");
		liveFlag=object.optBoolean("liveFlag");
		nextLiveTime=object.optLong("nextLiveTime");

		long cur_time=System.currentTimeMillis();
		// Example: a next live time of 10 000 000 ms and a clock of 9 400 000 ms give 600 000 ms,
		// ten minutes of countdown; a time in the past gives zero or less.
		future_live_time=nextLiveTime-cur_time;
		LogUtil.d(TAG, "nextLiveTime is "+nextLiveTime+",future_live_time is "+future_live_time+",liveFlag is "+liveFlag);
		JSONObject program=object.optJSONObject("program");
		if(program!=null){
			activityId=program.optString("activityId");
		}
		// Start from the countdown layout and switch to the player only when the reply says live.
		layout_player.setVisibility(View.GONE);
		countdown_time_text.setVisibility(View.VISIBLE);
		if(liveFlag){
			layout_player.setVisibility(View.VISIBLE);
			countdown_time_text.setVisibility(View.GONE);
			LogUtil.d(TAG, "开始直播====activityId is "+activityId);
			// Order matters: the player must exist before changeScreen lays out its box and before
			// letv_play uses mLeTVPlayer.
			initLeTvPlayer();
			changeScreen();
			mLeTVPlayer.letv_play(activityId);
		}else{
			LogUtil.d(TAG, "下一次直播倒计时==startCountTime");
			startCountTime();
		}
	}



	private void startCountTime() {
		// A wait of zero or less shows an error toast and starts no timer, so no automatic reload
		// follows.
		if(future_live_time<=0){
			ToastUtil.showToast(mActivity,0,"下一次直播时间有误",true);
		}else{
			// Ticks every second; onFinish calls loadData to fetch the status again.
			myCount=new MyCount(future_live_time, 1000);
			myCount.start();
		}
	}




	@Override
	protected void onNewIntent(Intent intent) {
		LogUtil.d(TAG, "onNewIntent");
		super.onNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		LogUtil.d(TAG, "onResume()==isBackgroud is "+isBackgroud);
		if(mPlayerView!=null){
			int currenPLayerState=mPlayerView.getCurrentPlayState();
			// Only player state 3 resumes playback; any other state is only logged.
			if(currenPLayerState==3){
				mPlayerView.resumeVideo();
			}else{
				Logger.e("LiveActivity", "已回收，重新请求播放");
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if(mPlayerView!=null){
			mPlayerView.pauseVideo();
		}

	}


	private MyCount myCount;

	@Override
	protected void onDestroy() {
		// Cancel the countdown so its onFinish cannot start a load after the activity is gone.
		if(myCount!=null){
			myCount.cancel();
		}
		destroy_2();
		super.onDestroy();
	}



	private void destroy_2(){
		LeTVUtil.destory();
		if(mLeTVPlayer!=null)
			mLeTVPlayer.destroy(layout_player);
		// Clearing the field makes later quality or scale clicks show the no-video toast.
		mLeTVPlayer=null;
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		int orientation=newConfig.orientation;
		LogUtil.d(TAG, "onConfigurationChanged==orientation is "+orientation);
		// Any orientation that is not portrait is treated as landscape.
		if(orientation==Configuration.ORIENTATION_PORTRAIT){
			isBackgroud=false;
		}else{
			isBackgroud=true;
		}
		changeScreen();

	}


	private void changeScreen() {
		// Landscape fills the parent with the player box and hides the heat label; portrait wraps
		// the box and places the label after layout.
		if(isBackgroud){
			hot_value_text.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			letv_player_rl.setLayoutParams(param);

		}else{
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			letv_player_rl.setLayoutParams(param);
			sethot_value_textParams();
		}		
	}


	private void sethot_value_textParams(){
		hot_value_text.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
		// The box height is only known after layout, so a one-shot listener removes itself, then
		// sizes the label to that height with its text at the bottom right.
		ViewTreeObserver vto2 = letv_player_rl.getViewTreeObserver();  
		vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				ScreenUtil.dip2px(mActivity, 10);

				letv_player_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				int h=letv_player_rl.getHeight();
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,h);
				hot_value_text.setLayoutParams(param);
				hot_value_text.setGravity(Gravity.RIGHT|Gravity.BOTTOM);
				hot_value_text.setVisibility(View.VISIBLE);
			}
		});
	}

	private void createPopupWin(final TextView alignView) {
		View contentView = LayoutInflater.from(mContext).inflate(R.layout.video_popupwin, null);
		// Focusable popup, as wide as the label it drops below.
		final PopupWindow popupWindow = new PopupWindow(contentView, alignView.getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT, true);

		final String[] arr=new String[]{"流畅","高清","超清"};
		// rateType runs parallel to arr: the chosen position picks both the shown label and the
		// definition code passed to the player.
		final String[] rateType=new String[]{"10","16","19"}; 

		ListView lv=(ListView) contentView.findViewById(R.id.video_lv);
		lv.setAdapter(new ArrayAdapter(mActivity,R.layout.video_lv_item,R.id.video_lv_tv,arr));

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Without a player the choice is ignored and the popup stays open.
				if(mLeTVPlayer==null){
					Toast.makeText(mContext, "当前无视频可播放", Toast.LENGTH_SHORT).show();
					return; 
				}
				alignView.setText(arr[position]);
				popupWindow.dismiss();
				mLeTVPlayer.setDefinition(rateType[position]);

			}
		});

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindow.showAsDropDown(alignView, 0, 10);
	}



	private class MyCount extends CountDownTimer {  
		public MyCount(long millisInFuture, long countDownInterval) {  
			super(millisInFuture, countDownInterval);  
		}  

		@Override  
		public void onFinish() {   
			loadData();
		}   

		@Override  
		public void onTick(long millisUntilFinished) {  
			LogUtil.d(TAG, "倒计时==millisUntilFinished is "+millisUntilFinished);
			String count_down_time=CountDownTimeUtil.getDifference(millisUntilFinished);
			countdown_time_text.setText("距离下一场直播倒计时："+count_down_time);
		}  
	}  

	private class AsyLoadata extends MyAsyncTask{

		protected AsyLoadata(String title){
			super(title);
		}
		@Override
		protected Object doInBackground(Object... params) {
			// Caching is turned off so each load fetches fresh data; the heat and ranking go into
			// fields and only the status is returned to onPostExecute.
			mBusinessService.setNeedCach(false);
			hot_obj=mBusinessService.index_getHeatValue();
			rank_obj=mBusinessService.reward_getRewardRankingList(1, 0);
			return mBusinessService.node_index();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// A null status reply skips every update, including the heat value and tabs.
			if(result!=null){
				JSONObject data=(JSONObject)result;
				if(hot_obj!=null){
					int heatValue=hot_obj.optInt("heatValue");
					chatNum=hot_obj.optInt("chatNum");
					// A zero or missing heat value leaves the previous text.
					if(heatValue>0){
						hot_value_text.setText("热度值  "+heatValue);
					}
				}
				// Titles and avatars are rebuilt from the new chatNum and rank_obj before the tabs
				// redraw; then the status decides between player and countdown.
				initNaviData();
				controNavi();
				bindviewData(data);
			}
		}	
	}

}
