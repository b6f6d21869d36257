/*
 * Shows a static explanation screen for 兔币 with a title and back button; any click delivered to
 * this listener closes the screen.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.sysarex.diantuTV.R;

/**
 * 兔币说明
 */
public class RabbitMoneyActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.ac_rabbit_money);
		setCentreTextView("什么是兔币?");
		setLeftBtnBg(R.drawable.back_gray, this);
		
	}

	@Override
	public void onClick(View v) {
		finish();
	}

}
