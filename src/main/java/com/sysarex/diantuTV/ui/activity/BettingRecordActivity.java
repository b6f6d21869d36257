/*
 * Shows the user's betting records in a pull-up list, loading one page at a time through
 * UserJsonService on a background task. onInit sets the layout, builds the title bar and header
 * text, prepares the no-data panel and starts the first load, and each pull-up starts another.
 * Results are appended to dataList, which is never cleared here. page advances only after a
 * non-empty page, so an empty first page shows the no-data panel while an empty later page only
 * shows a toast.
 */
package com.sysarex.diantuTV.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.ui.adapter.BettingRecordAdapter;
import com.sysarex.diantuTV.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * @Description: 投注记录
 */
public class BettingRecordActivity extends BaseActivity implements
		View.OnClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

	private PullToRefreshListView vListView;

	private BettingRecordAdapter mAdapter;
	private UserJsonService mUserService;
	private ArrayList<JSONObject> dataList;
	private boolean isRefreshing;
	private TextView mTitleTV;

	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.ac_betting_record);
		mUserService = new UserJsonService(mActivity);
		mAdapter = new BettingRecordAdapter();
		dataList = new ArrayList<JSONObject>();
		initV();
		// initEmptyView must come before initData, since an empty first result calls
		// setNodataInfo.
		initEmptyView();
		initData();
	}

	private void initData() {
		AsyLoadata asyn = new AsyLoadata("投注记录加载中...");
		asyn.execute();
	}

	private void initV() {
		setLeftBtnBg(R.drawable.back_gray, this);
		setCentreTextView("投注记录");
		vListView = (PullToRefreshListView) findViewById(R.id.betting_rec_lv);
		vListView.setOnRefreshListener(this);
		// Only pull-up is enabled, so each refresh fetches the next page rather than reloading.
		vListView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		vListView.setAdapter(mAdapter);

		mTitleTV = (TextView) findViewById(R.id.ac_betting_top_tv);
		// Span offsets come from indexOf on this text, "   共投注10次,赚得1000兔币". The numbers 10 (6 to
		// 8) and 1000 (12 to 16) are enlarged, and 共投注, 次,赚得 and 兔币 are white. indexOf("10") finds
		// the first match at 6, before the 10 inside 1000.
		String str = "   " + "共投注" + 10 + "次" + "," + "赚得" + 1000 + "兔币";
		SpannableString spa = new SpannableString(str);
		spa.setSpan(new AbsoluteSizeSpan(60), str.indexOf("10"),
				str.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spa.setSpan(new AbsoluteSizeSpan(60), str.indexOf("得") + 1,
				str.indexOf("兔"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spa.setSpan(new ForegroundColorSpan(Color.WHITE), str.indexOf("共"),
				str.indexOf("注") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spa.setSpan(new ForegroundColorSpan(Color.WHITE), str.indexOf("次"),
				str.indexOf("得") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		spa.setSpan(new ForegroundColorSpan(Color.WHITE), str.indexOf("兔"),
				str.indexOf("币") + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		mTitleTV.setText(spa);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftImg:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefreshing = true;
		initData();
	}

	private class AsyLoadata extends MyAsyncTask {

		protected AsyLoadata(String msg) {
			super(msg);
		}

		@Override
		protected Object doInBackground(Object... arg0) {
			// Runs off the UI thread; onPostExecute casts the result to ArrayList<JSONObject> and
			// treats null like an empty page.
			return mUserService.beeting_recordList(page);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// super dismisses the loading dialog; the pull indicator is stopped here whatever the
			// result.
			vListView.onRefreshComplete();
			ArrayList<JSONObject> tempList = (ArrayList<JSONObject>) result;
			if ((null != tempList) && (tempList.size() > 0)) {
				dataList.addAll(tempList);
				page++;
				mAdapter.setData(dataList, mContext);
				mAdapter.notifyDataSetChanged();
			} else {
				if (page <= 1) {
					setNodataInfo(R.drawable.trade_record_no,
							"您还没有投注记录哟~");
				} else {
					ToastUtil.showToast(mActivity, 0, "啊哦，已无更多投注记录了哟~", true);
				}
			}
		}
	}

}
