/*
 * Countdown badge for an ad: it inflates a layout looked up by name and shows the remaining
 * seconds with a label. AdView resets it to the full duration and reads the remaining value back
 * to work out which ad is playing.
 */
package com.letv.admodule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.resource.ResourceHelper;

public class AdTimerView extends FrameLayout {

	private TextView timerText;

	private int countdown;
	private int remainingSeconds;
	
	public AdTimerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	public AdTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
		initView(context);
    }
	
	private void initView(Context context) {		
		LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "letv_ad_timer_layout"), this);
		timerText = (TextView) findViewById(ResourceHelper.getViewId(context, "ad_play_duration"));
	}
	
	public int getRemainingSeconds() {
		return remainingSeconds;
	}
	
	/**
	 * Updates the stored value and the label together, so the text always matches what
	 * getRemainingSeconds returns.
	 */
	public void setRemainingSeconds(int remainingSeconds) {
		this.remainingSeconds = remainingSeconds;
		timerText.setText("广告   "+remainingSeconds+"s");
	}

	public void setCountdown(int countdown) {
		this.countdown = countdown;
		setRemainingSeconds(countdown);
	}
}
