/*
 * Lists the user's transaction records page by page. Each load runs reward_tradeList for the
 * current page on a background task, appends a non-empty result to datalist and hands the whole
 * list to the adapter; pulling up at the end of the list repeats the load for the next page.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.ui.adapter.TransactionRecordAdapter;
import com.sysarex.diantuTV.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class TransactionRecordActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener<ListView>{
	private static final String TAG = "TransactionRecordActivity";
	private PullToRefreshListView vListview;
	private TransactionRecordAdapter mAdapter;
	private UserJsonService mUserService;
	private ArrayList<JSONObject> datalist;
	

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.transaction_record);
		mUserService = new UserJsonService(mActivity);
		
		datalist = new ArrayList<JSONObject>();
		initView();
		initEmptyView();
		loadData();
	}
	

	private void initView() {
		setCentreTextView("交易记录");
		setLeftBtnBg(R.drawable.back_gray, this);
		setHeadLineVisible(false);
         
		vListview = (PullToRefreshListView)findViewById(R.id.listview);
		vListview.setOnRefreshListener(this);
		// Only pull-up is enabled, so each refresh fetches further pages instead of reloading the
		// first.
		vListview.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		vListview.setAdapter(mAdapter = new TransactionRecordAdapter(mActivity));
	}
	
	@Override
	protected void loadData() {
		super.loadData();
		new AsyLoadata("").execute();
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
		loadData();
	}
	
	
	private class AsyLoadata  extends MyAsyncTask{

		protected AsyLoadata(String message) {
			super(message);
		}

		@Override
		protected Object doInBackground(Object... params) {
			// page is read on the background thread and only advanced in onPostExecute after a
			// non-empty result.
			return mUserService.reward_tradeList(page);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Stops the pull indicator first so it ends whether or not rows arrived.
			vListview.onRefreshComplete();
			ArrayList<JSONObject> alist = (ArrayList<JSONObject>) result;
			if(alist!=null&&alist.size()>0){
				// page advances only on a non-empty page, so an empty or failed load retries the
				// same page next time.
				page++;
				datalist.addAll(alist);
				mAdapter.setData(datalist);
				mAdapter.notifyDataSetChanged();
			}else {
				// While page is 1 or below the empty-state view is shown; on later pages the end
				// of the list is reported by a toast instead.
				if(page<=1){
					setNodataInfo(R.drawable.trade_record_no, "您还没有交易记录哟~快去参与竞猜吧~");
				}else {
					ToastUtil.showToast(mActivity, 0, "啊哦，已无更多交易记录了哟~", true);
				}
			}
		}
		
	}

}
