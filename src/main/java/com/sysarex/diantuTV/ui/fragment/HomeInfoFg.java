/*
 * Shows the home anchor list: setup binds a list and an error label, then one background task
 * fetches the anchor list and either fills the adapter or shows the error label. The task uses the
 * fragment's service and image loader, and hands the fetched list to the adapter as is.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.ui.adapter.HomeInfoAdapter;
import com.sysarex.diantuTV.ui.view.MyAsyncTask;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 首页-主播信息
 */
public class HomeInfoFg extends BaseFragment {

	private HomeInfoAdapter mAdapter;
	private ListView listview;
	private TextView error_text;
	private BusinessJsonService mBusinessService;

	@Override
	protected int setContentView() {
		return R.layout.home_info_fg;
	}

	@Override
	protected void initView() {
		// The service must exist before loadData runs, because the background task calls it.
		mBusinessService = new BusinessJsonService(mActivity);
		initV();
		loadData();
	}

	private void initV() {
		error_text = (TextView)findViewById(R.id.error_text);
		listview = (ListView) findViewById(R.id.id_stickynavlayout_innerscrollview);
		listview.setAdapter(mAdapter = new HomeInfoAdapter(mActivity));
		mAdapter.setImgLoad(mImgLoad);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void loadData() {
		super.loadData();
		// Switches back to the list before each fetch so an earlier error state does not stay on
		// screen.
		error_text.setVisibility(View.GONE);
		listview.setVisibility(View.VISIBLE);
		// The image loader's need-load flag stays off for the whole request until onPostExecute
		// turns it back on.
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
			return mBusinessService.index_getAnchorDetailList();
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			mImgLoad.setNeedLoad(true);
			// A null result and an empty list both end in the error label; only a non-empty list
			// replaces the adapter's data.
			if(result == null){
				error_text.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			}else{
				ArrayList<JSONObject> list = (ArrayList<JSONObject>) result;
				if(list.size() <= 0){
					error_text.setVisibility(View.VISIBLE);
					listview.setVisibility(View.GONE);
				}else{
					error_text.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					mAdapter.setData(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
