/*
 * Shows the user's avatar, gold balance and name beside a grid of six recharge tiers, and turns
 * the chosen tier into a payment. Tapping a cell records its position; the buy button then runs
 * PaymentTask, which asks the app server for a charge for that tier on a background thread and
 * hands the returned charge JSON to the Ping++ PaymentActivity. The outcome comes back in
 * onActivityResult under request code 100 and is shown as a toast.
 */
package com.sysarex.diantuTV.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.libone.PayResultCallBack;
import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.ui.adapter.ReChargeCenterGridAdapter;
import com.sysarex.diantuTV.ui.view.CircularImage;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.ToastUtil;

import org.json.JSONObject;

public class ReChargeActivity extends BaseActivity implements android.view.View.OnClickListener,AdapterView.OnItemClickListener,PayResultCallBack{
	private GridView mvGridv;
	private View mTempView;
	private TextView mvGlods;
	private CircularImage mvHead;
	private TextView mvUsername;
	private ReChargeCenterGridAdapter adapter;
	/**
	 * Index into goldsNum of the last tapped cell; it stays 0 until a cell is tapped, so buying
	 * without a choice charges the first tier.
	 */
	private int focusePosition;
	/**
	 * Tier values shown by the grid adapter and sent to the server; PaymentTask reads them through
	 * focusePosition.
	 */
	int goldsNum[] = {6,12,25,68,128,388};
	private UserJsonService mUserService;
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.ac_recharge_center);
		mUserService = new UserJsonService(mActivity);
		initView();
		loadData();
	}

	private void initView() {
		setCentreTextView("充值中心");
		setLeftBtnBg(R.drawable.back_gray, this);
		mvGridv = (GridView)findViewById(R.id.recharge_gview);
		mvGlods = (TextView)findViewById(R.id.recharge_golds);
		mvHead = (CircularImage)findViewById(R.id.head_img);
		mvUsername = (TextView)findViewById(R.id.username_tv);
		findViewById(R.id.recharge_buy).setOnClickListener(this);
		findViewById(R.id.ac_rec_tv_question).setOnClickListener(this);
	}

	
	@Override
	protected void loadData() {
		mImgLoad.loadImg(mActivity, mvHead, UserData.user_head, R.drawable.default_head);
		mvGlods.setText(UserData.glods + "");
		mvUsername.setText(UserData.userRealName);
		adapter = new ReChargeCenterGridAdapter(this);
		adapter.setData(goldsNum);
		mvGridv.setAdapter(adapter);
		mvGridv.setOnItemClickListener(this);
		// A transparent selector replaces the grid's default highlight, so the chosen cell is
		// marked only by the pressed state set in onItemClick.
		mvGridv.setSelector(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge_buy:
			startPay();
			break;
		case R.id.ac_rec_tv_question:
			//提兔币的使用规则
			IntentUtil.activityForward(mActivity, RabbitMoneyActivity.class, null, false);
			break;

		case R.id.leftImg:
			finish();
			break;
		default:
			break;
		}
	}
	
	public void onResume() {
		super.onResume();
		// Clears the state left on the last chosen cell when the screen comes back into view.
		if (mTempView != null) {
			mTempView.setFocusable(false);
			mTempView.setSelected(false);
			mTempView.setPressed(false);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Only one cell stays pressed: the previous one is released before the new one is pressed,
		// and tapping the same cell again leaves it pressed.
		if (mTempView != view && mTempView != null) {
			mTempView.setPressed(false);
		}
		view.setPressed(true);
		mTempView = view;
		focusePosition = position;
	}
	private void startPay(){
		new PaymentTask().execute(new PaymentRequest("alipay", 1));
	}

	class PaymentTask extends AsyncTask<PaymentRequest, Void, JSONObject> {

		protected void onPreExecute() {
			
		}

		@Override
		protected JSONObject doInBackground(PaymentRequest... conf) {
			PaymentRequest pr = conf[0];
			
			new Gson().toJson(pr);
			JSONObject object = null;
			// ask the app server to create the Charge object
			try {
				// The amount argument is the tier times 100, e.g. focusePosition 2 gives tier 25
				// and sends "25" and "2500"; any exception is logged and leaves object null.
				object = mUserService.getPayCharge(goldsNum[focusePosition]+"", goldsNum[focusePosition]*100+"","alipay");
			} catch (Exception e) {
				e.printStackTrace();
			}
					
			
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject data) {
				// A null response is treated like a server code 500, so both a failed request and
				// an error code end in the failure toast.
				int code = data != null ? data.optInt("code") : 500;
				if(500==code){
					ToastUtil.showToast(mContext, 0, "支付请求失败~", false);
				}else {
					JSONObject object = data.optJSONObject("data");
					// Without a data object nothing happens; otherwise its charge object is passed
					// as a string extra, and request code 100 ties the result to onActivityResult.
					if(object!=null){
						JSONObject object1 = object.optJSONObject("charge");
						Intent intent = new Intent(ReChargeActivity.this,PaymentActivity.class);
						intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", object1.toString());
						startActivityForResult(intent, 100);
					}
				}
		}
	}

	class PaymentRequest {
		String channel;
		int amount;

		public PaymentRequest(String channel, int amount) {
			this.channel = channel;
			this.amount = amount;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for request 100 is handled; the pay_result extra is mapped to a
        // message, and any value other than success, fail or cancel falls back to the last
        // message.
        if(requestCode==100&&resultCode==Activity.RESULT_OK){
			String result = data.getExtras().getString("pay_result");
			if("success".equals(result)){
				result = "支付成功";
			}else if("fail".equals(result)){
				result = "支付失败";
			}else if("cancel".equals(result)){
				result = "取消支付";
			}else{
				result = "请先安装支付宝~";
			}
			ToastUtil.showToast(mContext, 0, result, false);
        }
    }

	@Override
	public void getPayResult(Intent data) {
		// Callback from PayResultCallBack; it shows the result string and numeric code extras as a
		// long toast.
		if(data!=null){
			Toast.makeText(this, data.getExtras().getString("result")+"  "+data.getExtras().getInt("code"), Toast.LENGTH_LONG).show();
		}
	}
	
}
