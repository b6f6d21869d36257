/*
 * Base activity that sets every screen up the same way and offers shared helpers for the title
 * bar, dialogs, toasts, empty and loading views and paged list loading. onCreate configures the
 * window, the shared image loader from MyApplication, the push agent and a HomeWatcher, then calls
 * the onInit hook, where subclasses set their layout. Lists are wired through either initPullView
 * or setListViewScrolListener; both route pull, swipe or near-bottom scroll events into the
 * loadData hook and share the page and startReq fields. MyAsyncTask ties a loading dialog to one
 * background call, and onDestroy undoes the loader and watcher setup.
 */
package com.sysarex.diantuTV.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selnerel.download.ImageLoad;
import com.sysarex.diantuTV.MyApplication;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.ui.view.HomeWatcher;
import com.sysarex.diantuTV.utils.CheckUpdate;
import com.sysarex.diantuTV.utils.DialogUtil;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.NetworkUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * Shared parent for the app's activities; subclasses override onInit, loadData, doAlertAction and
 * doConfirmAction as hooks, all of which are empty here.
 */
@SuppressLint("NewApi")
public class BaseActivity extends FragmentActivity {
	private static final String TAG = "BaseActivity";
	protected MyApplication mContext;
	protected FragmentActivity mActivity;
	private HomeWatcher mHomeWatcher;
	private boolean from_key_home = false;
	protected ImageLoad mImgLoad;
	/**
	 * 加载圈
	 */
	protected Dialog pdialog;

	protected LayoutInflater mInflater;
	protected View emptyView;
	protected ListView listview;
	protected PullToRefreshListView pull_listview;
	protected TextView loading_txt;
	protected View empty;
	protected View progressbar;
	/**
	 * Next page number to request; it starts at 1 in onCreate and is reset to 1 by pull-down and
	 * swipe refresh, while a subclass advances it after a successful load, as
	 * BettingRecordActivity does.
	 */
	protected int page;
	/**
	 * Flag for the near-bottom scroll trigger: 1 means a page load was started and further scroll
	 * triggers are ignored; in this class only onCreate and onDestroy set it back to 0.
	 */
	protected int startReq;
	/**
	 * 空视图
	 */
	protected View mEmptyView;
	/**
	 * 提示图片
	 */
	private CircularImage no_data_img;
	
	/**
	 * 下拉刷新
	 */
	protected SwipeRefreshLayout swipe_refresh_layout;

	/**
	 * 无数据时显示的提示视图部分
	 */
	private View empty_view;
	private ImageView imgview;
	private TextView mNoInfoextview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		page = 1;
		startReq = 0;
		mActivity = this;
		// Tells the Umeng push agent that the app has started, once per activity creation.
		PushAgent.getInstance(mActivity).onAppStart();
		mContext = (MyApplication) getApplicationContext();
		mInflater = LayoutInflater.from(mActivity);
		// The image loader comes from the application object, so its cache and load flag are
		// common to all activities; loading is enabled and its bitmap cache cleared for the new
		// screen.
		mImgLoad = mContext.mImgLoad;
		mImgLoad.setNeedLoad(true);
		// Window features must be requested before any content view is set, which is why this runs
		// before onInit, where subclasses call setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mImgLoad.clearCachBitmap();
		mImgLoad.setNeedLoad(true);
		from_key_home = false;
		watchHome();
		// Called last so that subclasses find every field above already initialised.
		onInit(savedInstanceState);
	}

	/* 创建全屏 */
	protected void setFullScreen() {
		mActivity.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不要标题
		mActivity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); // 设置全屏
	}

	/**
	 * 退出全屏
	 */
	protected void quitFullScreen() {
		// Clears the fullscreen bit by masking the current window attributes and writing them
		// back, then clears FLAG_LAYOUT_NO_LIMITS as well.
		final WindowManager.LayoutParams attrs = getWindow()
				.getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);

		getWindow()
				.clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	/**
	 * Hook for subclasses, run at the end of onCreate; the place to set the layout and wire up
	 * views.
	 */
	protected void onInit(Bundle savedInstanceState) {

	}

	/**
	 * The title-bar helpers below look up fixed ids (leftImg, rightImg, textview, rightText,
	 * head_line_img) and do nothing when the current layout lacks them.
	 */
	protected void hideLeftBtn() {
		View leftBtn = findViewById(R.id.leftImg);
		if (leftBtn != null) {
			leftBtn.setVisibility(View.INVISIBLE);
		}
	}

	protected void hideRightBtn() {
		View rightBtn = findViewById(R.id.rightImg);
		if (rightBtn != null) {
			rightBtn.setVisibility(View.INVISIBLE);
		}
	}

	protected void setCentreTextView(int vID) {
		TextView centre_tv = (TextView) findViewById(R.id.textview);
		if (centre_tv != null) {
			centre_tv.setText(vID);
		}
	}

	protected void setCentreTextView(String text) {
		TextView centre_tv = (TextView) findViewById(R.id.textview);
		if (centre_tv != null) {
			centre_tv.setText(text);
		}
	}

	/**
	 * Also makes the left button visible, undoing hideLeftBtn.
	 */
	protected void setLeftBtnBg(int vID, View.OnClickListener l) {
		ImageView leftBtn = (ImageView) findViewById(R.id.leftImg);
		if (leftBtn != null) {
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setImageResource(vID);
			leftBtn.setOnClickListener(l);
		}
	}

	protected void setRightBtnBg(int vID, View.OnClickListener l) {
		ImageView rightBtn = (ImageView) findViewById(R.id.rightImg);
		if (rightBtn != null) {
			rightBtn.setImageResource(vID);
			rightBtn.setOnClickListener(l);
		}
	}

	protected void setRightTextView(int vID, View.OnClickListener l) {
		TextView rightTv = (TextView) findViewById(R.id.rightText);
		if (rightTv != null) {
			rightTv.setText(vID);
			rightTv.setOnClickListener(l);
		}
	}

	/**
	 * GONE, unlike the INVISIBLE used by the hide helpers, also frees the space the divider took.
	 */
	protected void setHeadLineVisible(boolean flag) {
		View head_line = findViewById(R.id.head_line_img);
		if (head_line != null) {
			if (flag) {
				head_line.setVisibility(View.VISIBLE);
			} else {
				head_line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * This String version makes the text visible, undoing hideRightTextView; the resource-id
	 * version does not.
	 */
	protected void setRightTextView(String text, View.OnClickListener l) {
		TextView rightTv = (TextView) findViewById(R.id.rightText);
		if (rightTv != null) {
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText(text);
			rightTv.setOnClickListener(l);
		}
	}

	protected void hideRightTextView() {
		TextView rightTv = (TextView) findViewById(R.id.rightText);
		if (rightTv != null) {
			rightTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the HomeWatcher started in onCreate, disables the shared image loader and clears
		// its cache, and dismisses a loading dialog that is still on screen.
		mHomeWatcher.stopWatch();
		mImgLoad.setNeedLoad(false);
		mImgLoad.clearCachBitmap();
		mImgLoad.resetParamsValue();
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
			pdialog = null;
		}
		startReq = 0;
		mActivity.finish();
	}

	@Override
	public void finish() {
		super.finish();
	}

	public void showLoadingDialog(String msg) {
		// When StringUtil.isEmpty reports msg as empty, the data_loading_waiting text is shown
		// instead.
		if (StringUtil.isEmpty(msg)) {
			msg = mActivity.getResources().getString(
					R.string.data_loading_waiting);
		}
		// Each call builds a new dialog, so a dialog already showing is dismissed first.
		disLoadingDialog();
		pdialog = DialogUtil.createLoadingDialog(mActivity, msg);
		pdialog.show();
		// Lets the user dismiss the dialog by tapping outside; that leaves pdialog set but not
		// showing, which disLoadingDialog then skips.
		pdialog.setCanceledOnTouchOutside(true);
	}

	/**
	 * Shows msg in the customer_confirm layout with its title hidden and a single button, labelled
	 * with btn_cancel, that closes the dialog and then calls the doAlertAction hook.
	 */
	protected void showAlert(CharSequence msg) {
		View customerView = getLayoutInflater().inflate(
				R.layout.customer_confirm, null);
		// 找到需要用的控件
		TextView titleView = (TextView) customerView
				.findViewById(R.id.confirm_title);
		final TextView viewMsg = (TextView) customerView
				.findViewById(R.id.confirm_message);
		titleView.setVisibility(View.GONE);
		viewMsg.setText(msg);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setView(customerView);
		builder.setPositiveButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						doAlertAction();
					}
				});
		builder.show();
	}

	/**
	 * Dismisses and forgets the dialog only while it is showing; a dialog already cancelled keeps
	 * its reference until the next showLoadingDialog replaces it.
	 */
	public void disLoadingDialog() {
		if (pdialog != null && pdialog.isShowing()) {
			pdialog.dismiss();
			pdialog = null;
		}
	}

	protected void doConfirmAction() {

	}

	protected void doAlertAction() {

	}

	/**
	 * Shows msg in a centred custom toast for Toast.LENGTH_LONG, and shows nothing when
	 * StringUtil.checkStr rejects msg.
	 */
	protected void showToast(String msg) {
		if (StringUtil.checkStr(msg)) {
			View toastRoot = getLayoutInflater().inflate(
					R.layout.customer_toast, null);

			TextView toastMsg = (TextView) toastRoot
					.findViewById(R.id.toast_message);

			toastMsg.setText(msg);
			Toast toast = new Toast(this);
			toast.setView(toastRoot);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.show();

		}
	}

	/**
	 * Needs a layout with pull_listview and empty ids; setEmptyView must run before setLodingView
	 * because the latter uses the views it looks up.
	 */
	protected void initPullView(View.OnClickListener l) {
		pull_listview = (PullToRefreshListView) findViewById(R.id.pull_listview);
		listview = pull_listview.getRefreshableView();
		setEmptyView(l);
		setLodingView();
		setRefreshListener();
	}

	/**
	 * Caches the loading text, spinner and no-data image found inside the empty view; l receives
	 * clicks on the whole empty area.
	 */
	protected void setEmptyView(View.OnClickListener l) {
		mEmptyView = findViewById(R.id.empty);
		loading_txt = (TextView) mEmptyView.findViewById(R.id.loading_txt);
		progressbar = mEmptyView.findViewById(R.id.progressbar); // 正在加载视图
		no_data_img = (CircularImage) mEmptyView
				.findViewById(R.id.no_data_img); // 没数据图片
		mEmptyView.setOnClickListener(l);

	}

	/**
	 * Sets up the separate no-data panel that setNodataInfo fills, so it must be called before
	 * that method; the panel starts hidden.
	 */
	protected void initEmptyView() {
		empty_view = findViewById(R.id.empty_view);
		imgview = (ImageView) findViewById(R.id.imgview);
		mNoInfoextview = (TextView) findViewById(R.id.no_data_textview);
		empty_view.setVisibility(View.GONE);
	}

	protected void setNodataInfo(int resId, String errInfo) {
		empty_view.setVisibility(View.VISIBLE);
		imgview.setBackgroundResource(resId);
		mNoInfoextview.setText(errInfo);
	}

	/**
	 * Initial state: the empty area shows the spinner and the loading text until data arrives or
	 * hideLoading is called.
	 */
	private void setLodingView() {
		mEmptyView.setVisibility(View.VISIBLE);
		progressbar.setVisibility(View.VISIBLE);
		loading_txt.setVisibility(View.VISIBLE);
		loading_txt.setText("正在为您努力加载中...");
	}

	/**
	 * When there is no network at the moment the mode is set, the spinner is hidden and the text
	 * becomes a pull-to-retry message.
	 */
	protected void setViewMode(PullToRefreshBase.Mode mode) {
		pull_listview.setMode(mode);
		if (!NetworkUtil.isNetworkAvailable(mActivity)) {
			progressbar.setVisibility(View.GONE);
			loading_txt.setText("网络连接失败，请下拉重试");
		}
	}

	protected void hideLoading() {
		mEmptyView.setVisibility(View.GONE);
		progressbar.setVisibility(View.GONE);
		loading_txt.setVisibility(View.GONE);
	}

	/**
	 * With no network, the wifi image and retry text replace the given nodata text and image id;
	 * in either case the spinner is hidden.
	 */
	protected void nodataStatus(String nodata, int id) {
		no_data_img.setVisibility(View.VISIBLE);
		if (!NetworkUtil.isNetworkAvailable(mActivity)) {
			no_data_img.setBackgroundResource(R.drawable.wifi);
			loading_txt.setText("网络连接失败，请下拉重试");
		} else {
			no_data_img.setBackgroundResource(id);
			loading_txt.setText(nodata);
		}
		progressbar.setVisibility(View.GONE);
	}

	protected void onRefreshComplete() {
		pull_listview.onRefreshComplete();
	}

	/**
	 * Pull-down restarts from page 1 and stamps the header with the current date and time; pull-up
	 * keeps page, so loadData fetches the next one.
	 */
	private void setRefreshListener() {
		pull_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(mActivity
								.getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						page = 1;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData();
					}
				});
	}

	/**
	 * Hook that every refresh and paging trigger calls; subclasses fetch the page given by page.
	 */
	protected void loadData() {

	}

	/**
	 * Inner class, so its constructor and onPostExecute can reach the activity's dialog methods.
	 * The loading dialog appears when the task is constructed, before execute, and is dismissed in
	 * onPostExecute; subclasses that override onPostExecute must call super or the dialog stays
	 * up.
	 */
	public abstract class MyAsyncTask extends
			AsyncTask<Object, Object, Object> {

		protected MyAsyncTask(String msg) {
			showLoadingDialog(msg);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			disLoadingDialog();
		}

		@Override
		protected abstract Object doInBackground(Object... arg0);
	}

	/**
	 * Wires an optional SwipeRefreshLayout: all four colours are transparent and
	 * setRefreshing(false) runs at once, so the gesture triggers a reload from page 1 without a
	 * visible spinner.
	 */
	protected void refresh_NB() {
		swipe_refresh_layout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		if (swipe_refresh_layout != null) {
			swipe_refresh_layout.setColorScheme(android.R.color.transparent,
					android.R.color.transparent, android.R.color.transparent,
					android.R.color.transparent);

			swipe_refresh_layout
					.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

						@Override
						public void onRefresh() {
							page = 1;
							swipe_refresh_layout.setRefreshing(false);// 不显示刷新视图
							loadData();
						}
					});
		}
	}

	protected void setListViewScrolListener() {
		listview = (ListView) findViewById(R.id.listview);
		// The inflated loading view is added to the list's parent because setEmptyView only
		// toggles the visibility of a view already in the hierarchy. This also replaces the
		// progressbar and loading_txt fields set by setEmptyView, so a screen uses only one of the
		// two list setups.
		emptyView = mInflater.inflate(R.layout.loading_layout, null);
		((ViewGroup) listview.getParent()).addView(emptyView);
		listview.setEmptyView(emptyView);
		empty = emptyView.findViewById(R.id.empty);
		progressbar = emptyView.findViewById(R.id.progressbar);
		loading_txt = (TextView) emptyView.findViewById(R.id.loading_txt);

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtil.d(TAG, "onScroll()==" + "firstVisibleItem is "
						+ firstVisibleItem + ",visibleItemCount is "
						+ visibleItemCount + ",totalItemCount is "
						+ totalItemCount);
				// Loads the next page when the last visible row is within three of the end and the
				// list has at least 10 rows. For example, first 10, visible 7 and total 20 gives
				// 20 ≥ 20 and fires, while a list of 9 rows never fires. startReq then blocks
				// repeats until something sets it back to 0.
				if (!(startReq == 1)) {
					if (firstVisibleItem + visibleItemCount + 3 >= totalItemCount
							&& totalItemCount >= 10) {
						startReq = 1;
						LogUtil.d(TAG, "分页加载==" + "page is " + page);
						loadData();
					}
				}
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the shared bitmap cache when a Home key event reaches this activity.
		if (keyCode == KeyEvent.KEYCODE_HOME) {// 判断是否按下home键
			mImgLoad.clearCachBitmap();
		}
		return super.onKeyDown(keyCode, event);
	}

	// 监听home键处理
	private void watchHome() {
		mHomeWatcher = new HomeWatcher(mActivity);
		mHomeWatcher
				.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
					@Override
					public void onHomePressed() {
						LogUtil.d(TAG, "onHomePressed");
						from_key_home = true;
					}

					@Override
					public void onHomeLongPressed() {
						LogUtil.d(TAG, "onHomeLongPressed");
					}
				});
		mHomeWatcher.startWatch();
	}

	private void checkUpdate() {
		CheckUpdate checkUpdate = new CheckUpdate(mActivity);
		checkUpdate.setIsShowLatest(false);
		checkUpdate.checkUpdate();
	}

	/**
	 * Paired Umeng analytics calls mark the start and end of the activity's session, so each
	 * onResume needs its matching onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(mActivity);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(mActivity);
	}
}
