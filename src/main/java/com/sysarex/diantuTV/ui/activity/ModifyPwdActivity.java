/*
 * Lets the signed-in user confirm their phone with a six-digit SMS code before changing the
 * password. Tapping the verify label sends a code request in a background task and starts a
 * 60-second countdown. Each second the countdown relabels and disables that label, and at the end
 * it restores it; onDestroy cancels the countdown. The text watcher enables the next button only
 * for six-digit numeric input. The next button submits the code in a background task; the reply
 * message is toasted, and on code 200 the reply data is saved as login info.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.constants.ActivityRecord;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 找回密码或者修改密码校验旧密码
 * 
 * 获取验证码；填写验证码；下一步验证；
 * 
 */
public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

	private static final String TAG = "Reg1Activity";
	private TextView phone_num_text;
	private EditText verify_code_edit;
	private TextView next_text;
	private TextView verify_text;
	
	private UserJsonService mUserJsonService;
	/**
	 * Set from the edit box in nextVerify just before the submit task starts; the task reads this
	 * field instead of taking a parameter.
	 */
	private String verify_num;//验证码

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.modify_pwd);
		mUserJsonService = new UserJsonService(mActivity);
		ActivityRecord.loginList.add(mActivity);
		initView();
	}
	
	private void initView(){
		setLeftBtnBg(R.drawable.back_gray, this);
		setCentreTextView("修改密码");
		hideRightTextView();
		phone_num_text = (TextView) findViewById(R.id.phone_num_text);
		// The trailing space is appended to whatever UserData.userPhone holds when the screen is
		// built.
		phone_num_text.setText(UserData.userPhone + " ");
		verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);
		verify_code_edit.addTextChangedListener(this);
		next_text = (TextView) findViewById(R.id.next_text);
		next_text.setOnClickListener(this);
		// Starts disabled; afterTextChanged is the only place that enables it again.
		next_text.setClickable(false);
		verify_text = (TextView) findViewById(R.id.verify_text);
		verify_text.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_text:// 获取验证码
			verifyPhone();
			break;
		case R.id.leftImg:
			finish();
			break;
		case R.id.next_text:// 下一步验证
			nextVerify();
			break;
		default:
			break;
		}
	}
	
	/**下一步验证**/
	private void nextVerify(){
		verify_num = verify_code_edit.getText().toString();
		// Input rejected by StringUtil.checkStr only gets a toast, and no request is sent.
		if (!StringUtil.checkStr(verify_num)){
			ToastUtil.showToast(mActivity, 0, "验证码不能为空哟~", true);
		}else{
			new AsyCommitVerifyCode("正在验证...").execute();
		}
	}

	/**验证手机*/
	private void verifyPhone(){
		new AsySendVerifyCode("获取验证码...").execute();
		// The countdown starts as soon as the request is queued, whether or not sending succeeds;
		// onTick then keeps the label unclickable until onFinish.
		startCountTime();
	}
	
	/**
	 * Holds the most recent countdown so onDestroy can cancel it.
	 */
	private MyCount mc;

	private void startCountTime(){
		// 60000 ms in total with 1000 ms ticks, so the label counts down about sixty times before
		// onFinish.
		mc = new MyCount(60000, 1000);  
	    mc.start();  
	}

	@Override
	protected void onDestroy() {
		// Cancelling keeps onTick and onFinish from touching the views after the activity is
		// destroyed.
		if (mc != null) {
			mc.cancel();
		}
		super.onDestroy();
	}
	
	//提交验证码
	private class AsyCommitVerifyCode extends MyAsyncTask{
		protected AsyCommitVerifyCode(String loadmsg) {
			super(loadmsg);
		}
		protected Object doInBackground(Object... params) {  
			return mUserJsonService.user2_verifyVcode3(verify_num);
        }
 
        protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			JSONObject result = (JSONObject) o;
            if (result != null){
            	// optInt yields 0 when "code" is absent, so a missing code never counts as
            	// success.
            	int code = result.optInt("code");
            	JSONObject data = result.optJSONObject("data");
            	String message = data.optString("message");
            	// The server message is shown whatever the code is.
            	ToastUtil.showToast(mActivity, 0, message + " ", true);
            	// Only code 200 stores the returned data through saveLoginInfo.
            	if (200 == code){//成功，存储信息
            		mUserJsonService.saveLoginInfo(data);
            	}
            }
        }
	}
	
	
	//请求验证码
	private class AsySendVerifyCode extends MyAsyncTask{
		protected AsySendVerifyCode(String loadmsg) {
			super(loadmsg);
		}
		protected Object doInBackground(Object... params) {  
			return mUserJsonService.user2_sendVCode3();  
        }
 
        protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			JSONObject result = (JSONObject) o;
            if (result != null){
            	result.optInt("code");
            	JSONObject data = result.optJSONObject("data");
            	String message = data.optString("message");
            	ToastUtil.showToast(mActivity, 0, message + " ", true);
            }
        }
	}
	
	
	/*定义一个倒计时的内部类*/  
    private class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
        @Override  
        public void onFinish() {  
        	verify_text.setText("获取验证码");
        	verify_text.setClickable(true);
        }  
        @Override  
        public void onTick(long millisUntilFinished) {  
        	LogUtil.d(TAG, "倒计时==millisUntilFinished is "+millisUntilFinished);
        	// Integer division truncates the seconds; for example, 45300 ms left shows as 45.
        	verify_text.setText(millisUntilFinished/1000 + "秒后重新发送");
        	verify_text.setClickable(false);
        }  
    } 


	@Override
	public void afterTextChanged(Editable arg0) {
		String code = arg0.toString();
		// Resetting first means that any edit which breaks the rule disables the button again.
		next_text.setSelected(false);
		next_text.setClickable(false);
		// The input must pass StringUtil.isNumber and have exactly six characters; for example,
		// "12345" has five characters, so the button stays off.
		if (StringUtil.isNumber(code) && code.length() == 6){
			next_text.setSelected(true);
			next_text.setClickable(true);
		}
	}


	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}


	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}
}
