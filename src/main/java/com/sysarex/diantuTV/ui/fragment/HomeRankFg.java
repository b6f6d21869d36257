/*
 * Shows the ranking list in pages: each fetch asks the service for the current page, appends a
 * non-empty result to datalist and hands the whole accumulated list to the adapter. A scroll
 * listener starts the next fetch near the bottom of the list. startReq is 1 while a request runs
 * and 0 after it ends, which keeps scroll-triggered fetches from overlapping.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.ui.adapter.HomeRankAdapter;
import com.sysarex.diantuTV.ui.view.MyAsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页-排行榜界面
 */
public class HomeRankFg extends BaseFragment {

	private ArrayList<JSONObject> datalist;
	private HomeRankAdapter mAdapter;
	private ListView listview;
	private TextView error_text;
	private BusinessJsonService mBusinessService;

	@Override
	protected int setContentView() {
		return R.layout.home_rank_fg;
	}

	@Override
	protected void initView() {
		// datalist must exist before the first fetch returns, since onPostExecute checks it and
		// appends to it.
		datalist = new ArrayList<JSONObject>();
		mBusinessService = new BusinessJsonService(mActivity);
		initV();
		loadData();
	}

	private void initV() {
		error_text = (TextView)findViewById(R.id.error_text);
		listview = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		listview.setAdapter(mAdapter = new HomeRankAdapter(mActivity));
		mAdapter.setImgLoad(mImgLoad);
		listview.setOnScrollListener(new AbsListView.OnScrollListener(){
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				//三个值共同判断是否滑动到接近最后一条
				//totalItemCount>=10 ：避免数据不足10条时也自动加载
				if (startReq != 1
						&& firstVisibleItem + visibleItemCount + 3 >= totalItemCount
						&& totalItemCount >= 10) {
					// Example: with first visible 5, 3 visible and 10 total, 5+3+3=11 >= 10, so a
					// load starts; with first visible 2, 2+3+3=8 < 10, and nothing happens.
					loadData();
				}
			}
		});
	}

	@Override
	protected void loadData() {
		super.loadData();
		error_text.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		// Set before execute so scroll callbacks that fire while the task runs do not start a
		// second request.
		startReq = 1;
		mImgLoad.setNeedLoad(false);
		new AsyLoadData(mActivity, "").execute();
	}

	private class AsyLoadData extends MyAsyncTask {
		protected AsyLoadData(Context mContext, String mMsg) {
			super(mContext, mMsg);
		}

		@Override
		protected Object doInBackground(Object... params) {
			mBusinessService.setNeedCach(false);
			return mBusinessService.reward_getRewardRankingList(page, 0);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mImgLoad.setNeedLoad(true);
			startReq = 0;
			// A page that fails or comes back empty hides the list only when no page was loaded.
			ArrayList<JSONObject> list = (ArrayList<JSONObject>) result;
			if(list == null || list.size() <= 0){
				if(datalist.isEmpty()){
					error_text.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}
			}else{
				error_text.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// Only a page with items moves page forward, so a failed or empty page is
				// requested again on the next trigger.
				page++;
				datalist.addAll(list);
				mAdapter.setData(datalist);
				mAdapter.notifyDataSetChanged();
			}
		}
	}
}
