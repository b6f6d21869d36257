/*
 * Shows the app name followed by the installed version name, and the back button closes the
 * screen.
 */
package com.sysarex.diantuTV.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sysarex.diantuTV.R;

/**
 * 关于我们：应用名称和版本
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.about_us);
		setCentreTextView("关于我们");
		setLeftBtnBg(R.drawable.back_gray, this);
		TextView version = (TextView) findViewById(R.id.version_text);
		try {
			// Looking up this app's own package normally succeeds; if it throws
			// NameNotFoundException, the text falls back to the app name alone.
			version.setText(getString(R.string.app_name) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			version.setText(R.string.app_name);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the left button is registered here with this listener, so every click simply closes
		// the screen.
		finish();
	}
}
