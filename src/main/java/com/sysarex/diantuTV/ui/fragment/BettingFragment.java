/*
 * Shows the current up/down guessing round and lets the user bet on it. When the view is set up, a
 * background task fetches the round and bindData fills in the deadline, countdown, target point,
 * participant count and two wave gauges, whose percentage labels count up from zero. Tapping the
 * bet button builds a centred dialog from the stored round values. Tapping a side in it records
 * that side's sub id, and the start button checks login, a positive whole-number amount and a
 * chosen side before a second task posts the bet. The wave animations run only between onResume
 * and onPause.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.ui.activity.LoginActivity;
import com.sysarex.diantuTV.ui.view.CountDownTextView;
import com.sysarex.diantuTV.ui.view.wave.WaveHelper;
import com.sysarex.diantuTV.ui.view.wave.WaveView;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.ScreenUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class BettingFragment extends BaseFragment implements View.OnClickListener{
	
	/**
	 * Created in initData before the first task runs; both background tasks call through it from
	 * their background step.
	 */
	private BusinessJsonService mBusinessService;
	
	private TextView betting_rightnow;		//立即投注按钮
	/**
	 * Receives the milliseconds left until nextBeginTime, worked out in bindData.
	 */
	private CountDownTextView vBbetting_time_discount;	//时间倒数控件
	
//	================界面与弹出框的控件=======================
	private MyDialog mBettingDialog;
	private TextView vBetting_time_count;		//本次投注截至时间
	private TextView vBetting_num_count;		//本次竞猜总参与总数
	private TextView vBetting_goal_num;			//本次竞猜目标点位
	private EditText vBetting_et;				//输入的投注数
	private TextView vBt_up_top_tv;
	private TextView vBt_up_down_tv;
	private TextView vBt_down_top_tv;
	private TextView vBt_down_btm_tv;
	private ImageView vBt_up_top_select;
	private ImageView vBt_down_top_select;
	/**
	 * Sub ids of the first and second entries of the round's guessSubList; setDialogSelected
	 * copies one of them into gutssSubId_Temp.
	 */
	private String guessSubId_Up;
	private String guessSubId_Down;
	private ImageView vBt_up_img;
	private ImageView vBt_down_img;
	/**
	 * The server's scale strings, kept with their percent sign and shown in the dialog after the
	 * support label.
	 */
	private String upCount_forDialog;
	private String downCount_forDialog;
	/**
	 * The round's destPoint, kept so each new dialog can show it.
	 */
	private int destPoint_forDialog;
	
//	================下面用来做画图的时候用的咯=================
	private TextView vWave_tv_left;
	private TextView vWave_tv_right;
	/**
	 * bindData sets each helper's wave height; onResume starts both helpers and onPause cancels
	 * them.
	 */
	private WaveHelper mLeftWaveHelper;
	private WaveHelper mRightWaveHelper;
	
	private String gutssSubId_Temp;		//给投注的时候用的id
	private int betting_coins;					//用户投注的币
	
	@Override
	protected int setContentView() {
		return R.layout.betting_fragment;
	}

	@Override
	protected void initView() {
		initV();
		// initV must run first, because bindData, called when the fetch finishes, writes into the
		// views and wave helpers that initV looks up.
		initData();
	}
	private void initData() {
		mBusinessService = new BusinessJsonService(mActivity);
		TVBettingAsyncTask bettingTask = new TVBettingAsyncTask();
		bettingTask.execute();
	}
	private void initV() {
		vBetting_time_count = (TextView) findViewById(R.id.betting_time_count);
		vBetting_num_count = (TextView) findViewById(R.id.betting_num_count);
		vBetting_goal_num = (TextView) findViewById(R.id.betting_goal_num);
		vBbetting_time_discount = (CountDownTextView) findViewById(R.id.betting_time_discount);
		betting_rightnow = (TextView) findViewById(R.id.betting_rightnow);
		vWave_tv_right = (TextView) findViewById(R.id.wave_tv_right);
		vWave_tv_left = (TextView) findViewById(R.id.wave_tv_left);
		
		betting_rightnow.setOnClickListener(this);
		
		//===========================波浪设置===============================
        WaveView waveViewLeft =(WaveView) findViewById(R.id.wave_left);

        // The left gauge uses the red pair of colours and the right gauge the green pair; each is
        // a circle with a border of width 5.
        waveViewLeft.setBorder(5, Color.parseColor("#FFB7AE"));
        waveViewLeft.setShapeType(WaveView.ShapeType.CIRCLE);
        waveViewLeft.setWaveColor(Color.parseColor("#FFB7AE"), Color.parseColor("#FF7F70"));

        mLeftWaveHelper = new WaveHelper(waveViewLeft);
        
        WaveView waveViewRight =(WaveView) findViewById(R.id.wave_right);

        waveViewRight.setBorder(5, Color.parseColor("#84DF87"));
        waveViewRight.setShapeType(WaveView.ShapeType.CIRCLE);
        waveViewRight.setWaveColor(Color.parseColor("#B8EDC0"), Color.parseColor("#84DF87"));
       
        mRightWaveHelper = new WaveHelper(waveViewRight);
        
	}
	
	@Override
	public void onClick(View v) {
		// One listener serves the page's bet button and the dialog's two side panels and its start
		// and close buttons; setDialog registers it on each new dialog view.
		switch (v.getId()) {
		case R.id.betting_rightnow:
			setDialog();
			break;
		case R.id.betting_guess_up_rl:
			 setDialogSelected(true);
			break;
		case R.id.betting_guess_down_rl:
			 setDialogSelected(false);
			break;
		case R.id.betting_start:
			// Without a user id the login screen opens and the dialog stays up with no bet sent.
			if(!StringUtil.checkStr(UserData.userId)){
	            IntentUtil.activityForward(mActivity,LoginActivity.class, null, false);
	            break;
	        }
			String etStr = vBetting_et.getText().toString().trim();
			if(TextUtils.isEmpty(etStr)){
				Toast.makeText(mContext, "投注数不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// Input that is not a whole number within int range counts as no bet.
			try {
				betting_coins = Integer.parseInt(etStr);
			} catch (NumberFormatException e) {
				betting_coins = 0;
			}
			// Zero and negative amounts get the same empty-amount message, e.g. "-5" parses to -5
			// and stops here.
			if(betting_coins<=0){
				Toast.makeText(mContext, "投注数不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The chosen side's id is set only by setDialogSelected and cleared by setDialog, so no
			// bet is sent until the user taps one side in this dialog.
			if(TextUtils.isEmpty(gutssSubId_Temp)){
				Toast.makeText(mContext, "请选择投注观点", Toast.LENGTH_SHORT).show();
				break;
			}
			// The task reads gutssSubId_Temp and betting_coins when its background step runs, not
			// when it is created.
			BettingAsyncTask task = new BettingAsyncTask("正在投注中...");
			task.execute(new JSONObject[] {});
			break;
		case R.id.betting_close:
			mBettingDialog.dismiss();
			break;
		}
	}
	
	//弹出框的选择事件
	private void setDialogSelected(boolean isLeftSelect) {
		// The up views get isLeftSelect and the down views its negation, so picking one side
		// clears the other.
		vBt_up_top_tv.setSelected(isLeftSelect);
       	vBt_up_down_tv.setSelected(isLeftSelect);
       	vBt_up_img.setSelected(isLeftSelect);
       	vBt_down_top_tv.setSelected(!isLeftSelect);
       	vBt_down_btm_tv.setSelected(!isLeftSelect);
       	vBt_down_img.setSelected(!isLeftSelect);
       	
       	// Only the chosen side shows its select image; INVISIBLE rather than GONE keeps the space
       	// in the layout.
       	if(isLeftSelect){
       		gutssSubId_Temp = guessSubId_Up;
       		vBt_up_top_select.setVisibility(View.VISIBLE);
       		vBt_down_top_select.setVisibility(View.INVISIBLE);
       	}else{
       		gutssSubId_Temp = guessSubId_Down;
       		vBt_up_top_select.setVisibility(View.INVISIBLE);
       		vBt_down_top_select.setVisibility(View.VISIBLE);
       	}
	}
	//显示最后投注弹出框
	private void setDialog() {
		View view = View.inflate(mActivity, R.layout.betting_fragment_ppwin, null);
		// Clearing the choice means a side picked in an earlier dialog does not carry into this
		// one.
		gutssSubId_Temp = null;
		// The dialog fields are rebound to this new view, so onClick and setDialogSelected act on
		// the dialog shown last.
		vBetting_et = (EditText) view.findViewById(R.id.betting_et);
		TextView vBetting_goal_count = (TextView) view.findViewById(R.id.betting_goal_count);
		view.findViewById(R.id.betting_guess_up_rl).setOnClickListener(this);
		   	vBt_up_top_tv = (TextView) view.findViewById(R.id.bt_up_top_tv);
		   	vBt_up_down_tv = (TextView) view.findViewById(R.id.bt_up_down_tv);
		   	vBt_up_top_select = (ImageView) view.findViewById(R.id.bt_up_top_select);
		   	vBt_up_img = (ImageView) view.findViewById(R.id.bt_up_img);
		   	vBt_up_down_tv.setText("支持率"+upCount_forDialog);
		view.findViewById(R.id.betting_guess_down_rl).setOnClickListener(this);
			vBt_down_top_tv = (TextView) view.findViewById(R.id.bt_down_top_tv);
			vBt_down_btm_tv = (TextView) view.findViewById(R.id.bt_down_btm_tv);
			vBt_down_img = (ImageView) view.findViewById(R.id.bt_down_img);
			vBt_down_top_select = (ImageView) view.findViewById(R.id.bt_down_top_select);
			vBt_down_btm_tv.setText("支持率"+downCount_forDialog);
		view.findViewById(R.id.betting_start).setOnClickListener(this);
		view.findViewById(R.id.betting_close).setOnClickListener(this);
		
		int width = ScreenUtil.getWidth(getActivity());
		int height= ScreenUtil.getHeight(getActivity());
		// The dialog is 100 narrower than the width ScreenUtil reports and two thirds of its
		// height, e.g. 1080 by 1920 gives 980 by 1280.
		mBettingDialog = new MyDialog(getActivity(), width-100 , 2*height/3 ,view, R.style.mydialog);
		  String goal_count = "目标点位: "+destPoint_forDialog;
		  SpannableString goal_span = new SpannableString(goal_count);
		  // Colours only what follows the colon: for a target of 3200 the text is "目标点位: 3200",
		  // indexOf(":") is 4, and the span runs from index 5 (the space) to the end.
		  goal_span.setSpan(new ForegroundColorSpan(Color.parseColor("#EF6F66")), goal_count.indexOf(":")+1, goal_count.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
		  vBetting_goal_count.setText(goal_span);
		mBettingDialog.show();
	}
	
	
	
	/**
	 * A dialog whose window is centred and sized to the width and height it is given; the
	 * three-argument constructor falls back to 160 by 120.
	 */
	public class MyDialog extends Dialog {
        private static final int default_width = 160; //默认宽度
        private static final int default_height = 120;//默认高度
        public MyDialog(Context context, View layout, int style) {
            this(context, default_width, default_height, layout, style);
        }

        public MyDialog(Context context, int width, int height, View layout, int style) {
            super(context, style);
            // The content is set first, then the window attributes are read, changed and written
            // back with setAttributes.
            setContentView(layout);
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            params.height = height;
            params.width = width;
            window.setAttributes(params);
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
		// Stops both wave animations while the page is hidden; onResume starts them again.
		mLeftWaveHelper.cancel();
		mRightWaveHelper.cancel();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mLeftWaveHelper.start();
		mRightWaveHelper.start();
	}
	
	public void bindData(Object result) {
		// Expects guessInfo to hold a guessSubList whose first entry is the up side and whose
		// second is the down side.
		JSONObject obj = ((JSONObject) result).optJSONObject("guessInfo");
		obj.optString("nextBeginTimeStr");
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		// nextBeginTime is taken as epoch milliseconds and shown as month-day hour:minute in the
		// device's default time zone.
		String date = sdf.format(new Date(obj.optLong("nextBeginTime")));
		vBetting_time_count.setText(date);
		Long currentTime = System.currentTimeMillis();
		Long endTime = obj.optLong("nextBeginTime");
		// The countdown gets the remaining time, e.g. a start 60 seconds away gives 60000; a start
		// time already passed gives a negative value.
		vBbetting_time_discount.setTimes(endTime-currentTime);
		
		destPoint_forDialog = obj.optInt("destPoint");
		vBetting_goal_num.setText(destPoint_forDialog+"");
		vBetting_num_count.setText(obj.optString("betNum")+"参与");
		JSONArray array = obj.optJSONArray("guessSubList");
		obj = array.optJSONObject(0);
		
		guessSubId_Up = obj.optString("guessSubId");
		float leftHeight = (float) obj.optDouble("pointScale");
		mLeftWaveHelper.setWaveHeight(leftHeight);
		upCount_forDialog = obj.optString("scale");
		// The scale must hold a whole number before a percent sign: "65%" gives "65" and then 65,
		// while a string without % gives indexOf -1 and substring throws.
		String up_percent_int = upCount_forDialog.substring(0, upCount_forDialog.indexOf("%"));
		int up_percent = Integer.parseInt(up_percent_int);
		// The label counts from 0 up to the parsed percent, with the caption on the line below it.
		autoScrollAnimation(vWave_tv_left, up_percent,"%\n看高指数");
		
		obj = array.optJSONObject(1);
		guessSubId_Down = obj.optString("guessSubId");
		float righttHeight = (float) obj.optDouble("pointScale");
		mRightWaveHelper.setWaveHeight(righttHeight);
		downCount_forDialog = obj.optString("scale");
		String down_percent_int = downCount_forDialog.substring(0, downCount_forDialog.indexOf("%"));
		int down_percent = Integer.parseInt(down_percent_int);
		autoScrollAnimation(vWave_tv_right, down_percent,"%\n看低指数");	
	}

	private void showFinishDialog(){
		int width = ScreenUtil.getWidth(getActivity());
		int height= ScreenUtil.getHeight(getActivity());
		View view = View.inflate(getActivity(), R.layout.betting_finished, null);
		// Half the reported screen width and a fifth of its height, e.g. 540 by 384 on 1080 by
		// 1920.
		MyDialog bettingFinishDialog = new MyDialog(getActivity(), width/2 , height/5 ,view, R.style.mydialog);
		bettingFinishDialog.show();
	}
	
	private void autoScrollAnimation(final TextView view ,int desNum,final String  partStr){
        // Animates an int from 0 to desNum over 2.5 seconds and rewrites the label on each frame.
        ValueAnimator valueAnimatorWidth = ValueAnimator.ofInt(0, desNum);
        valueAnimatorWidth.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                String leftStr = currentValue+partStr;
                SpannableString spaLeft = new SpannableString(leftStr);
                // Sets the number and its percent sign to 70 pixels and leaves the caption at the
                // view's own size; at 42 the text is "42%\n看高指数", indexOf("%") is 2, and the span
                // covers indices 0 to 3, that is "42%".
                spaLeft.setSpan(new AbsoluteSizeSpan(70),0,leftStr.indexOf("%")+1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.setText(spaLeft);
			}
		});
        valueAnimatorWidth.setDuration(2500);
        valueAnimatorWidth.start();
	}
	
	private class TVBettingAsyncTask extends AsyncTask<Object, Object, Object>{

		@Override
		protected Object doInBackground(Object... params) {
			// The fetch runs off the main thread; onPostExecute hands its result to bindData on
			// the main thread.
			return mBusinessService.getTvBettingInfo();
		}

		@Override
		protected void onPostExecute(Object result) {
			
			bindData(result);
			
		}
	}
	public class BettingAsyncTask extends AsyncTask<JSONObject, JSONObject, JSONObject> {

		protected BettingAsyncTask(String title) {
			
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			// Dismisses the last dialog built before showing the outcome.
			mBettingDialog.dismiss();
			int code = result.optInt("code");
			JSONObject object = result.optJSONObject("data");
			// Code 200 shows success; any other code shows the message field of the data object.
			if (200 == code) {
				ToastUtil.showToast(mContext, 0, "投注成功", false);
			}else{
				ToastUtil.showToast(mContext, 0, object.optString("message"), false);
			}
		}

		@Override
		protected JSONObject doInBackground(JSONObject... params) {
			// Sends the side id and amount that onClick checked and stored.
			return mBusinessService.startBetting(gutssSubId_Temp,betting_coins);
		}

	}

}
