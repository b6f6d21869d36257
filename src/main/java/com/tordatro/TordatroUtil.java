/*
 * Scrolls bullet-comment text across a RelativeLayout. Built-in entries come from a background
 * thread, and user or server messages come from direct calls. Each is posted to a Handler, whose
 * callback takes a TextView from a pool, places it on one of eight tracks and animates it from the
 * right edge to off the left. The view returns to the pool when its animation ends. setView must
 * come first, then clear to compute the track height, then setShowtanmu(true), or nothing appears.
 * When the last built-in entry is shown, a new thread replays the list.
 */
package com.tordatro;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.skin.R;
import com.sysarex.diantuTV.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public class TordatroUtil implements Handler.Callback{

	private Activity mActivity;
	private ViewHolder mViewHolder;
	/**
	 * 创建Handler
	 */
	private Handler mHandler;
	/**
	 * 是否显示弹幕，默认是false
	 */
	private boolean isShowTordatro;
	/**
	 * 设置弹幕轨迹的上下间距
	 */
	private int perMargin;
	/**
	 * 播放器正文区域View
	 */
	private RelativeLayout containerVG;
	/**
	 * 默认的弹幕字体颜色
	 */
	private int normal_tv_color = R.color.black;
	/**
	 * 内置的一些弹幕文本
	 */
	private ArrayList<String> mInitDataList = new ArrayList<String>();
	/**
	 * 本地用户发送的弹幕文本
	 */
	private ArrayList<String> mLocalTordatroList = new ArrayList<String>();
	/**
	 * 设置弹幕消息类型
	 */
	private final int TORDATRO = 345;
	/**
	 * 弹幕轨迹存储
	 */
	private HashMap<String, ArrayList<TextView>> trackMap;
	/**
	 * y轴上有效的区域space ，之后会等分成8份
	 */
	private int validHeightSpace;
	
	/**
	 * new Handler(this) binds to the constructing thread's looper, and handleMessage touches
	 * views, so construct this on the UI thread.
	 */
	public TordatroUtil(Activity activity){
		mActivity = activity;
		mHandler = new Handler(this);
		mViewHolder = new ViewHolder();
	}
	
	public void setView(RelativeLayout l){
		containerVG = l;
	}
	
	/**
	 * 开启or关闭弹幕
	 * @param isShowTordatro
	 */
	public void setShowtanmu(boolean isShowTordatro){
		this.isShowTordatro = isShowTordatro;
	}
	
	/**
	 * Set by handleMessage just before showTordatro reads it; both run on the handler thread.
	 */
	String mCurrentContent = "";
	/**
	 * 每次添加弹幕轨迹偏移量
	 */
	int count = 1;
	/**
	 * 显示弹幕操作。分别设置弹幕背景，弹幕文本，
	 * 添加弹幕移动动画，设置文本到containerVG中；
	 */
	private void showTordatro(int colorID){
		if(isShowTordatro){
			final TextView textView = mViewHolder.getNextView();
			textView.setTextColor(colorID);
			textView.setText("  "+mCurrentContent+"  ");//前后加空格,防止粘连
			// A highlighted local message is removed from the list, so only one display of that
			// text is highlighted, even if another source sends the same text first.
			if(mLocalTordatroList.size()>0 && mLocalTordatroList.contains(mCurrentContent)){
				textView.setTextColor(Color.WHITE);
				textView.setBackgroundResource(com.sysarex.diantuTV.R.drawable.test_tordatro_tv_bg);
				mLocalTordatroList.remove(mCurrentContent);
			}
			//目的是让文本从屏幕右侧边缘开始
			int startMargin = containerVG.getRight() - containerVG.getLeft() - containerVG.getPaddingLeft();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, perMargin);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			// initPerMargin advances the shared track counter on every call.
			params.topMargin = initPerMargin();
			textView.setLayoutParams(params);
			// These texts call initPerMargin a second time, so they land one track lower and the
			// next message skips a track.
			if(mCurrentContent.contains("内5大优势")){
				params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, perMargin);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.topMargin = initPerMargin();
				textView.setLayoutParams(params);
			}
			containerVG.addView(textView);
			int textLength = mCurrentContent.length();
			int minDuration = 5000;
			int animDuration = 450;
			int animLength = 50;
			// Duration is max(5000, 450 ms per char): 20 chars gives 9000 ms, 8 chars gives 5000
			// ms.
			if(textLength*animDuration >= minDuration){
				minDuration = textLength*animDuration;
			}
			// Assumes about 50 px per character to move fully off the left, e.g. 20 chars gives
			// -1000.
			int endMargin = -textLength*animLength;
			Animation anim = AnimationHelper.createTranslateAnim(mActivity, startMargin, endMargin,minDuration);
			anim.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
							if(textView!=null){
								//回收TextView以便复用
								mViewHolder.recyleView(textView);
								containerVG.removeView(textView);
							}
					
					
				}
			});
			//把textview设置动画开始播放
			textView.startAnimation(anim);
			
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// A null obj is dropped here, for example a blank entry from CreateTordatroThread.
		if (TORDATRO == msg.what) {
			Object o = msg.obj;
			if (o == null)
				return false;
			mCurrentContent = (String) o;
			showTordatro(mActivity.getResources().getColor(normal_tv_color));
		} 
		// When the last built-in entry is handled, the list is replayed. User and server messages
		// carry arg1 -1, so they never restart the loop.
		if(mInitDataList.size()-1 == msg.arg1){
			showNetTordaTro();
		}
		return false;
	}
	
	/**
	 * 初始化数据（外部调用，内置的一些弹幕文本）
	 * @param mTordatroDataList
	 */
	public void setNetTordaTro(ArrayList<String> mTordatroDataList) {
		this.mInitDataList = mTordatroDataList;
	}
	/**
	 * 显示内置的弹幕
	 */
	public void showNetTordaTro(){
		// Each call starts its own thread, so repeated calls run several replays in parallel.
		new Thread(new CreateTordatroThread(mInitDataList)).start();
	}
	
	
	
	/**
	 * 发送弹幕线程类
	 */
	private class CreateTordatroThread implements Runnable{
		
		private String justsend_content;
		private ArrayList<String> tamuList;
		
		public CreateTordatroThread(ArrayList<String> tamuList){
			this.tamuList = tamuList;
		}

		@Override
		public void run() {
			for(int i=0; i< tamuList.size(); i++){
					justsend_content = tamuList.get(i);
				// While hidden, entries are skipped but still take their 2500 ms sleep; if the
				// last entry is skipped, no message reaches handleMessage and the replay stops.
				if(isShowTordatro){
					int time = 2500;
					Message msg = new Message();
					// Blank entries are sent with a null obj so handleMessage skips them but still
					// sees their index.
					if(StringUtil.checkStr(justsend_content))
						msg.obj = justsend_content;
					msg.arg1 = i;
					msg.what = TORDATRO;
					justsend_content = null;
					// The 2500 ms delay plus the 2500 ms sleep spaces entries 2.5 s apart, the
					// first appearing 2.5 s after start.
					mHandler.sendMessageDelayed(msg, time);
				}
				SystemClock.sleep(2500);
			}

		} 
	}
	
	/**
	 * 显示本地用户发送的弹幕
	 */
	public void showCurrentUserTordatro(String str){
		mLocalTordatroList.add(str);
		Message msg = Message.obtain();
		msg.obj = str;
		msg.what = TORDATRO;
		msg.arg1 = -1;
		mHandler.sendMessageDelayed(msg, 2500);
	}
	/**
	 * 显示服务器或其他用户发送的弹幕
	 * @param str
	 */
	public void showNormalTordaTro(String str){
		Message msg = Message.obtain();
		msg.obj = str;
		msg.what = TORDATRO;
		msg.arg1 = -1;
		mHandler.sendMessageDelayed(msg, 2500);
	}
	
	/**
	 * 有弹幕时移除containerVG中所有弹幕；
	 * 否则在轨迹间距未计算时计算轨迹间距
	 */
	public void clear(){
		// Either removes views or computes the track height, never both; perMargin is one eighth
		// of the inner height, e.g. 800 gives 100, and is computed only while still 0.
		if(containerVG.getChildCount()>0)
			containerVG.removeAllViews();
		else if(perMargin==0){
			validHeightSpace = containerVG.getBottom() - containerVG.getTop() - containerVG.getPaddingTop() - containerVG.getPaddingBottom();
			perMargin = validHeightSpace/8;
		}
	}
	
	/**
	 * 计算下一条弹幕的上边距，超过第7条轨迹后从0开始
	 * @return
	 */
	private int initPerMargin(){
		// Trace with perMargin 100: count 0 gives 10, counts 1 to 6 give 100 to 600, count 7 gives
		// 693, then count wraps to 0.
		int margin = perMargin * count;
		if(count==0){
			margin = 10;
		}else{
			if(count>=7){
				margin -= 7;
			}
		}
		if(count<7){
			count ++;
		}else{
			count = 0;
		}
		return margin;
		
	}
	
	/**
	 * Places one pooled view on each of the eight tracks, leaving 7 of the initial 15 in the pool.
	 */
	public void initTrackTextView(){
		
		trackMap = new HashMap<String, ArrayList<TextView>>();
		for(int i=0; i< 8; i++){
			ArrayList<TextView> trackList = new ArrayList<TextView>();
			TextView textView = mViewHolder.getNextView();
			textView.setTextColor(Color.BLACK);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, perMargin);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.topMargin = setPerMargin(i);
			textView.setLayoutParams(params);
			containerVG.addView(textView);
		}
	}
	
	/**
	 * 计算指定轨迹的上边距
	 * @return
	 */
	private int setPerMargin(int count){
		// Same margin rule as initPerMargin for a fixed track index; the increment only changes
		// the local parameter.
		int margin = perMargin * count;
		if(count==0){
			margin = 10;
		}else{
			if(count>=7){
				margin -= 7;
			}
		}
		if(count<7){
			count ++;
		}
		return margin;
		
	}
	
	boolean flag;
	private class ViewHolder{

		/**
		 * pop throws EmptyStackException when more views are visible at once than the pool holds.
		 */
		private Stack<TextView> stack;
		
		public ViewHolder(){
			init();
		}
		
		private void init(){
			stack = new Stack<TextView>();
			for(int i=0; i< 15; i++){
				TextView view = new TextView(mActivity);
				view.setSingleLine();
				view.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
				view.setPadding(10, 10, 10, 10);
				stack.push(view);
			}
		}
		
		public TextView getNextView(){
			return stack.pop();
		}
		
		public void recyleView(TextView view){
			
			view.setBackgroundResource(0);
			stack.push(view);
			// The loop bound shrinks as the stack grows, so it does not fully refill: at size 10
			// it adds three views and stops at 13.
			if(stack.size()<15){
				for(int i=0;i<=15-stack.size(); i++){
					TextView mView = new TextView(mActivity);
					mView.setSingleLine();
					mView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
					mView.setPadding(10, 10, 10, 10);
					stack.push(mView);
				}
			}
		}
	}
	
}
