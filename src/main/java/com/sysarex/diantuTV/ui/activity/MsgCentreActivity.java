/*
 * Shows the system message list one page at a time. loadData sets startReq to 1 and fetches the
 * current page in a background task. When the task returns, startReq is cleared; a non-empty page
 * is appended to datalist, the whole list is handed to the adapter, and page advances. An empty
 * result shows an empty-state view on the first page, or a no-more toast after that. A scroll
 * listener requests the next page when the list nears its end.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.ui.adapter.MsgCentreAdapter;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 消息中心Activity
 */
public class MsgCentreActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = "TransactionRecordActivity";
	private ListView listview;
	private MsgCentreAdapter mAdapter;
	private UserJsonService mUserService;
	/**
	 * Collects every loaded page; the adapter receives this same list after each append.
	 */
	private ArrayList<JSONObject> datalist;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.msg_centre);
		mUserService = new UserJsonService(mActivity);
		datalist = new ArrayList<JSONObject>();
		initView();
		initEmptyView();
		loadData();
	}

	private void initView() {
		setLeftBtnBg(R.drawable.back_gray, this);
		setCentreTextView("我的消息");
		hideRightBtn();
		setHeadLineVisible(true);
		listview = (ListView) findViewById(R.id.listview);
		listview.setAdapter(mAdapter = new MsgCentreAdapter(mActivity));
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				LogUtil.d(TAG, "onScroll==firstVisibleItem is "+firstVisibleItem
						+",visibleItemCount is "+visibleItemCount
						+",totalItemCount is "+totalItemCount
						+",size is "+datalist.size());
				// Example: with 12 items, first visible 2 and 7 visible, 2+7+3=12 ≥ 12, so a load
				// starts. Lists under 10 items never trigger one, and startReq blocks a second
				// request while one is running.
				if (startReq != 1 && firstVisibleItem + visibleItemCount + 3 >= 
						totalItemCount && totalItemCount >= 10){//数据填满一页才上拉刷新
					loadData();
				}
			}
		});
	}
	
	
	@Override
	protected void loadData() {
		super.loadData();
		// Set before execute, so scroll callbacks during the request do not start another one.
		startReq = 1;
		new AsyLoadata("").execute();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.leftImg:
			finish();
			break;
		}
	}
	
	private class AsyLoadata extends MyAsyncTask{
		
		protected AsyLoadata(String loadmsg) {
			super(loadmsg);
		}
		protected Object doInBackground(Object... params) {  
			ArrayList<JSONObject> datas = mUserService.user_getSystemMessage(page);
			return datas;  
        }
 
        @SuppressWarnings("unchecked")
        protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			// Cleared for every result, empty or failed included, so later scrolling can try
			// again.
			startReq = 0;
			ArrayList<JSONObject> datas = (ArrayList<JSONObject>)o;
            if (datas != null && datas.size()>0){
            	// page only advances when data arrives, so after an empty reply the next request
            	// asks for the same page.
            	page++;
            	datalist.addAll(datas);
            	mAdapter.setData(datalist);
            	mAdapter.notifyDataSetChanged();
            }else{
            	// page at 1 or below means no page has loaded yet, so the empty-state view is used
            	// instead of the toast.
            	if (page <= 1){
            		setNodataInfo(R.drawable.msg_record_no, "您还没有消息哦~");
            	}else{
            		ToastUtil.showToast(mActivity, 0, "啊哦，已无更多消息了哟~", true);
            	}
            }
        }
	}
}
