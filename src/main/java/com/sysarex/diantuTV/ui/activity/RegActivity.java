/*
 * Registers a new account by phone number, SMS code, password and nickname, and also offers
 * third-party login. Requesting a code validates the phone field, stores it in mobile, sends the
 * code on a background task and starts a 60-second countdown on the code button; the register
 * button then validates the remaining fields and submits them together with that stored number.
 * Third-party buttons and activity results both go to the shared ThirdPartyLogin instance.
 */
package com.sysarex.diantuTV.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.constants.ActivityRecord;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ThirdPartyLogin;
import com.sysarex.diantuTV.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 注册页面
 *
 */
 
public class RegActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RegActivity";
	private TextView verify_text;
	private EditText phone_edit,verify_code_edit,pwd_edit,nickname_edit;
	private UserJsonService mUserJsonService;
	private String mobile;
	private MyCount myCount;
	private String verifyCode;
	private String password;
	private String nickName;
	ThirdPartyLogin mThirdLogin;
	/**
	 * Platform indices handed to ThirdPartyLogin.startLogin by the three login buttons.
	 */
	private final int WeiBo = 0;
	private final int QQ =2;
	private final int WECHAT  =1;
	
	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.reg);
		mUserJsonService = new UserJsonService(mActivity);
		ActivityRecord.loginList.add(mActivity);
		initView();
		initData();
	}
	
	private void initData() {
		mThirdLogin = ThirdPartyLogin.getInstance();
		// Must run before any login button is used, since onClick and onActivityResult both call
		// into mThirdLogin.
		mThirdLogin.init(this,mUserJsonService);
	}

	private void initView() {
		setLeftBtnBg(R.drawable.back_gray, this);
		setCentreTextView("注册");
		hideRightTextView();
		phone_edit = (EditText)findViewById(R.id.phone_edit);
		verify_code_edit = (EditText)findViewById(R.id.verify_code_edit);
		pwd_edit = (EditText)findViewById(R.id.pwd_edit);
		nickname_edit = (EditText)findViewById(R.id.nickname_edit);
		verify_text =  (TextView)findViewById(R.id.verify_text);
		verify_text.setOnClickListener(this);
		findViewById(R.id.reg_text).setOnClickListener(this);
		findViewById(R.id.weibo_login_img).setOnClickListener(this);
		findViewById(R.id.weixin_login_img).setOnClickListener(this);
		findViewById(R.id.qq_login_img).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_text:
			verifyPhone();
			break;
		case R.id.leftImg:
			finish();
			break;
		case R.id.reg_text:
			nextVerify();
			break;
		case R.id.weibo_login_img:
			mThirdLogin.startLogin(WeiBo);
			break;
		case R.id.weixin_login_img:
			mThirdLogin.startLogin(WECHAT);
			break;
		case R.id.qq_login_img:
			mThirdLogin.startLogin(QQ);
			break;

		default:
			break;
		}
	}
	
	private void nextVerify() {
		// Checks mobile, the number saved when a code was requested, not the current phone field,
		// so this check fails until a valid code request has been made.
		if(!StringUtil.isMobileNO(mobile)){
			ToastUtil.showToast(mActivity, 0, "请输入正确的手机号码哟~", true);
			return;
		}
		
		verifyCode = verify_code_edit.getText().toString();
		if(!StringUtil.checkStr(verifyCode)){
			ToastUtil.showToast(mActivity, 0, "验证码不能为空哟~", true);
			return;
		}
		
		password = pwd_edit.getText().toString();
		// Password must be 6 to 16 characters, e.g. a 5-character "abc12" and any 17-character
		// string are both rejected with the same toast.
		if(!StringUtil.checkStr(password) || password.length() < 6|| password.length() > 16){
			ToastUtil.showToast(mActivity, 0, "请输入6-16位的密码哟~", true);
			return;
		}
		
		nickName = nickname_edit.getText().toString();
		if(!StringUtil.checkStr(nickName)){
			ToastUtil.showToast(mActivity, 0, "昵称不为空哟~", true);
			return;
		}
		// Reached only after the checks pass in order phone, code, password, nickname; the first
		// failure shows its toast and stops before any request is sent.
		new AsyCommitVerifyCode("正在注册...").execute();
	}
	
	private void verifyPhone() {
		mobile = phone_edit.getText().toString();
		if(!StringUtil.isMobileNO(mobile)){
			ToastUtil.showToast(mActivity, 0, "请输入正确的手机号码哟~", true);
			return;
		}
		// The countdown starts as soon as the request is launched, whatever the server replies.
		new AsySendVerifyCode("获取验证码...").execute();
		startCountTime();
	}
	
	
    /**
     * Drives the code button: each tick shows the remaining whole seconds and disables it, and the
     * finish restores the label and makes it clickable again.
     */
    private class MyCount extends CountDownTimer {  
        public MyCount(long millisInFuture, long countDownInterval) {  
            super(millisInFuture, countDownInterval);  
        }  
  
        @Override  
        public void onFinish() {  
            verify_text.setText("获取验证码"); 
            verify_text.setClickable(true);
            if (myCount != null) {
            	myCount.cancel();
			}
        }  
  
        @Override  
        public void onTick(long millisUntilFinished) {  
            LogUtil.d(TAG, "倒计时==millisUntilFinished is "+millisUntilFinished);
            // Integer division truncates, e.g. 59400 ms left shows 59 seconds.
            verify_text.setText("还有" + millisUntilFinished / 1000 + "秒"); 
            verify_text.setClickable(false);
        }  
    }  
    
    private void startCountTime() {
		// 60000 ms total with a tick every 1000 ms; each code request replaces myCount with a new
		// timer.
		myCount = new MyCount(60000, 1000);
        myCount.start();
	}
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so its callbacks do not touch the views after the activity is destroyed.
		if (myCount != null) {
        	myCount.cancel();
		}
	}
 
    //注册，点击注册,验证手机绑定
  	private class AsyCommitVerifyCode extends MyAsyncTask{

		protected AsyCommitVerifyCode(String message) {
			super(message);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return mUserJsonService.user_register(mobile, verifyCode, nickName,password);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String message = "注册失败~";
			// result is the value returned by user_register, read as a Boolean to pick the success
			// or failure toast.
			if((Boolean) result){
				message = "注册成功，已为您自动登录~";
			}
			ToastUtil.showToast(mActivity, 0, message+" ", true);
		}
		
	}
	
	//发送验证码
  	private class AsySendVerifyCode extends MyAsyncTask{

		protected AsySendVerifyCode(String message) {
			super(message);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return mUserJsonService.user2_sendRegCode(mobile);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only the server's data.message is shown; a null result or a response without data
			// shows nothing.
			if(result!=null){
				JSONObject dataResult = (JSONObject)result;
				int code = dataResult.optInt("code");
				JSONObject data = dataResult.optJSONObject("data");
				if(data!=null){
					String message =data.optString("message");
					ToastUtil.showToast(mActivity, 0, message+" ", true);
				}
			}
			
		}
		
	}

  	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result, whatever its request code, is passed on to ThirdPartyLogin.
		mThirdLogin.onActivityResultLogic(requestCode, resultCode, data);
	}
	
  	
  	
  	@Override
		public void onStop() {
			disLoadingDialog();
			super.onStop();
		}
	
	
}
