/*
 * Loads the cup list in the background once the view is set up and shows it in a list, or shows a
 * no-information label when the list comes back empty.
 */
package com.sysarex.diantuTV.ui.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.net.service.BusinessJsonService;
import com.sysarex.diantuTV.ui.adapter.TvCupAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class CupFragment extends BaseFragment{

	private ListView cup_listview;
	private TvCupAdapter mAdapter;
	private BusinessJsonService mBusinessService;
	private TextView no_info;

	@Override
	protected int setContentView() {
		return R.layout.tv_cup_fragment;
	}

	@Override
	protected void initView() {
		no_info = (TextView) findViewById(R.id.no_info);
		mBusinessService = new BusinessJsonService(mActivity);
		cup_listview = (ListView) findViewById(R.id.cup_listview);
		mAdapter = new TvCupAdapter(mContext,mImgLoad);
		cup_listview.setAdapter(mAdapter);
		initData();
	}
	private void initData() {
		CupAsyncTask task = new CupAsyncTask();
		task.execute();
	}
	public class CupAsyncTask extends AsyncTask<Object, Object, Object>{
		@Override
		protected ArrayList<JSONObject> doInBackground(Object... params) {
			// The fetch runs off the main thread; onPostExecute casts the result back to a list of
			// JSON objects.
			ArrayList<JSONObject> arrayList = mBusinessService.getCupListInfo();
			return arrayList;
		}
		@Override
		protected void onPostExecute(Object result) {
			// An empty result shows the label and leaves the adapter unchanged; otherwise the
			// label is hidden and the adapter gets the new list.
			if(((ArrayList<JSONObject>) result).size()==0){
				no_info.setVisibility(View.VISIBLE);
			}else{
				no_info.setVisibility(View.GONE);
				mAdapter.setList((ArrayList<JSONObject>) result); 
				mAdapter.notifyDataSetChanged();
				super.onPostExecute(result);
			}
		}
	}
}
