/*
 * Base for screens hosted by a BaseActivity. onAttach takes the host activity, the application
 * object and its image loader, and onCreateView inflates the subclass layout once and keeps the
 * root view. Subclasses name the layout and set up views; findViewById and the title-bar helpers
 * search only that root. MyFragmentAsyncTask ties a background task to the host's loading dialog.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.download.ImageLoad;
import com.sysarex.diantuTV.MyApplication;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.ui.activity.BaseActivity;

/**
 * 界面碎片的基类：布局只加载一次，initView 只调用一次
 */
public abstract class BaseFragment extends Fragment {
	protected BaseActivity mActivity;
	protected MyApplication mContext;
	protected ImageLoad mImgLoad;
	protected LayoutInflater mInflater;
	protected int page = 1;
	protected int startReq = 0;
	private View mRootView;

	/** 布局 id */
	protected abstract int setContentView();

	protected abstract void initView();

	protected void loadData() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails when the host is not a BaseActivity, and the next line needs the
		// application to be a MyApplication.
		mActivity = (BaseActivity) activity;
		mContext = (MyApplication) activity.getApplicationContext();
		mImgLoad = mContext.mImgLoad;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mInflater = inflater;
		// On later calls, after the view was torn down while the fragment lived on, the kept root
		// is detached from its old parent so the container can add it again without an
		// IllegalStateException about an existing parent.
		if (mRootView == null) {
			mRootView = inflater.inflate(setContentView(), container, false);
			// initView runs right after inflation, so its findViewById calls see the new root.
			initView();
		} else if (mRootView.getParent() != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
		return mRootView;
	}

	protected View findViewById(int id) {
		// Before onCreateView has run, mRootView is null and this throws.
		return mRootView.findViewById(id);
	}

	/** 返回键，由宿主界面转交 */
	public void onBackPress() {
	}

	protected void setLeftBtnBg(int vID, View.OnClickListener l) {
		ImageView leftBtn = (ImageView) findViewById(R.id.leftImg);
		// The null checks let layouts without a title bar call these helpers without error.
		if (leftBtn != null) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setImageResource(vID);
			leftBtn.setOnClickListener(l);
		}
	}

	protected void setCentreTextView(String text) {
		TextView centre_tv = (TextView) findViewById(R.id.textview);
		if (centre_tv != null) {
			centre_tv.setText(text);
		}
	}

	protected void hideRightBtn() {
		View rightBtn = findViewById(R.id.rightImg);
		if (rightBtn != null) {
			// INVISIBLE keeps the button's space in the layout, unlike GONE.
			rightBtn.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 构造时显示宿主界面的加载框，完成后关闭
	 */
	public abstract class MyFragmentAsyncTask extends AsyncTask<Object, Object, Object> {

		protected MyFragmentAsyncTask(String msg) {
			// The dialog appears when the task is constructed, not when execute is called, so
			// construct it right before executing it.
			mActivity.showLoadingDialog(msg);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Subclasses that override onPostExecute must call super to dismiss the dialog; a
			// cancelled task skips onPostExecute, so its dialog stays up.
			super.onPostExecute(result);
			mActivity.disLoadingDialog();
		}

		@Override
		protected abstract Object doInBackground(Object... params);
	}
}
