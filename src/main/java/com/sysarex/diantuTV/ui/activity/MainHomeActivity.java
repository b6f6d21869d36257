/*
 * Hosts three tab fragments in one container: each is created the first time it is selected and
 * after that is only hidden and shown, so its state survives tab switches. A broadcast about the
 * comment input hides or shows the tab bar and records whether input is open, which decides
 * whether Back goes to the current fragment. Image-pick results become a head-picture broadcast
 * limited to this package.
 */
package com.sysarex.diantuTV.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.ui.fragment.BaseFragment;
import com.sysarex.diantuTV.ui.fragment.PersonCenterFragment;
import com.sysarex.diantuTV.ui.fragment.RadoFragment;
import com.sysarex.diantuTV.ui.fragment.TvFragment;
import com.sysarex.diantuTV.utils.TakePicUtil;

/**
 * 首页：电视、雷达、我的三个标签，每个标签的界面第一次选中时创建，之后只显示或隐藏
 */
public class MainHomeActivity extends BaseActivity implements View.OnClickListener {
	/** 弹幕输入框打开（isShow=false）或关闭（isShow=true） */
	public static final String ACTION_KEY_DOWN = "com.sysarex.dgj_orders.on_key_down";
	/** 选好的头像图片 */
	public static final String ACTION_HEAD_PIC = "com.sysarex.dgj_orders.select_head_pic";

	/**
	 * Tab view ids, in the order selectTab uses for fragments: 0 is TvFragment, 1 is RadoFragment,
	 * 2 is PersonCenterFragment.
	 */
	private static final int[] TAB_IDS = { R.id.tab_tv, R.id.tab_rado, R.id.tab_person };
	/**
	 * Filled lazily by selectTab; a null slot means that tab has never been shown.
	 */
	private final BaseFragment[] mFragments = new BaseFragment[3];
	/**
	 * -1 until the first selectTab, so the first call has nothing to hide.
	 */
	private int mCurrent = -1;
	/**
	 * True while the last broadcast reported the input open, that is, with isShow false.
	 */
	private boolean mInputOpen;
	private View mTabBar;

	private final BroadcastReceiver mKeyDownReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean show = intent.getBooleanExtra("isShow", true);
			// A missing extra defaults to true, meaning the input is closed and the tab bar is
			// visible.
			mInputOpen = !show;
			mTabBar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	};

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.main_home_tabs);
		mTabBar = findViewById(R.id.tab_bar);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(mKeyDownReceiver, new IntentFilter(ACTION_KEY_DOWN));
		selectTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				selectTab(i);
			}
		}
	}

	private void selectTab(int index) {
		// Reselecting the current tab returns at once, so repeated clicks build no transaction.
		if (index == mCurrent) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mCurrent >= 0) {
			transaction.hide(mFragments[mCurrent]);
		}
		if (mFragments[index] == null) {
			// The chained conditional maps the index to a fragment, and any index above 1 gives
			// PersonCenterFragment.
			mFragments[index] = index == 0 ? new TvFragment() : index == 1 ? new RadoFragment() : new PersonCenterFragment();
			transaction.add(R.id.home_container, mFragments[index]);
		} else {
			transaction.show(mFragments[index]);
		}
		// Example: going from tab 0 to tab 2 for the first time, one transaction hides TvFragment
		// and adds PersonCenterFragment; going back to 0 hides that fragment and shows TvFragment
		// again.
		transaction.commit();
		mCurrent = index;
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Marks only the chosen tab view as selected and clears the others.
			findViewById(TAB_IDS[i]).setSelected(i == index);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the current fragment's onBackPress only while the input is open; mCurrent
		// is at least 0 here because onInit selects tab 0.
		if (keyCode == KeyEvent.KEYCODE_BACK && mInputOpen) {
			mFragments[mCurrent].onBackPress();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** 个人中心选图的结果，转成头像广播 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Canceled or failed picks are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		TakePicUtil takePic = new TakePicUtil(mActivity);
		String path = null;
		// Camera and gallery results are read differently; any other request code leaves path
		// null, and nothing is sent.
		if (requestCode == TakePicUtil.REQUEST_CAMERA) {
			path = takePic.getBitmapFromPic(data);
		} else if (requestCode == TakePicUtil.REQUEST_GALLERY) {
			path = takePic.getBitmapPath(data);
		}
		if (path != null) {
			// setPackage restricts delivery to receivers in this app, and the request code travels
			// along with the path.
			sendBroadcast(new Intent(ACTION_HEAD_PIC).putExtra("RequestCode", requestCode).putExtra("Pic_path", path)
					.setPackage(getPackageName()));
		}
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered before super.onDestroy runs.
		unregisterReceiver(mKeyDownReceiver);
		super.onDestroy();
	}
}
