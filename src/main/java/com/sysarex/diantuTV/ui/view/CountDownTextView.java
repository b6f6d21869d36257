/*
 * Counts a millisecond total down once per second and shows it as HH:mm:ss, or a fixed message
 * once it is at or below zero. The view is its own Runnable: run updates the text and posts itself
 * again after one second while the run flag is true. setTimes must come before beginRun, because
 * run subtracts from totalTime and unboxing a null Long throws.
 */
package com.sysarex.diantuTV.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 倒计时控件
 *
 */
public class CountDownTextView extends TextView implements Runnable {

	private Long totalTime;
	private boolean run=false;
	
	public CountDownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	public CountDownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CountDownTextView(Context context) {
		super(context);
	}

	/**
	 * 主要初始化总时间
	 */
	public void setTimes(long times) {

		totalTime = times;
		beginRun();
	}

	public boolean isRun() {
		return run;
	}
	
	/**
	 * 开始倒计时
	 */
	public void beginRun() {
		// A tick still pending is removed first, so a second call keeps a single posted chain.
		this.removeCallbacks(this);
		run=true;
		this.run();
	}

	/**
	 * 停止倒计时
	 */
	public void stopRun(){
		run=false;
	}

	@Override
	public void run() {
		if(run){
			// 计算总时间
			totalTime = totalTime - 1000;
			
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			sdf.format(new Date(totalTime));
	
			this.setText(countDisTime());
			this.postDelayed(this, 1000);
		}else {
			// stopRun only clears the flag; the next posted tick lands here and removes any
			// pending callback, which ends the chain.
			this.removeCallbacks(this);
		}
	}

	private String countDisTime(){
		String rs="";
		// Once the total reaches zero the message is shown, but ticks keep being posted while the
		// flag is true.
		if(totalTime<=0){
			return "竞猜已结束";
		}
		StringBuilder sdfNowTime=new StringBuilder();
		// Example: 3,725,000 ms gives h = 1, then m = 125,000 / 60,000 = 2, then s = 5, which
		// shows as "01:02:05".
		int h=(int) (totalTime / (1000 * 3600));
		if(h<1){
			h=0;
		}
		if(h>=10){
			sdfNowTime.append(h+":");
		}else {
			sdfNowTime.append("0"+h+":");
		}
		
		int m=(int) ((totalTime-h*3600*1000)/(1000*60));
		if(m<1){
			m=0;
		}
		if(m<10){
			sdfNowTime.append("0"+m+":");
		}else {
			sdfNowTime.append(m+":");
		}
		
		int s=(int) ((totalTime-h*3600*1000-m*60*1000)/1000);
		if(s<10){
			sdfNowTime.append("0"+s);
		}else {
			sdfNowTime.append(s);
		}
		rs=sdfNowTime.toString();
		return rs;
	}
}
