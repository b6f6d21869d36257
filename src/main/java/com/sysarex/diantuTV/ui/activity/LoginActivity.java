/*
 * Handles phone-and-password login. login() checks the inputs on the UI thread and, when they
 * pass, a background task calls the user service; on success it registers a push alias for the
 * user id and closes the screen. The three social buttons pass a provider code to a shared
 * third-party login helper, which is set up with this activity and the same user service and later
 * receives onActivityResult. Registration and password reset open with a bundle holding the phone
 * from the last login attempt.
 */
package com.sysarex.diantuTV.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.UserJsonService;
import com.sysarex.diantuTV.utils.IntentUtil;
import com.sysarex.diantuTV.utils.StringUtil;
import com.sysarex.diantuTV.utils.ThirdPartyLogin;
import com.sysarex.diantuTV.utils.ToastUtil;
import com.umeng.push.utils.UmengPushAlias;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = "LoginRegActivity";
	private EditText phone_edit,passwd_edit;
	private String user_phone,user_pwd;

	private UserJsonService userService;
	/**
	 * Provider codes passed to startLogin, one per social button.
	 */
	private final int WeiBo=0;
	private final int QQ=2;
	private final int WECHAT=1;

	ThirdPartyLogin mThirdLogin;

	@Override
	protected void onInit(Bundle savedInstanceState) {
		super.onInit(savedInstanceState);
		setContentView(R.layout.login);
		userService=new UserJsonService(mActivity);
		initView();
		initData();
	}

	private void initData(){
		mThirdLogin=ThirdPartyLogin.getInstance();
		// Must run before any click or onActivityResult uses mThirdLogin.
		mThirdLogin.init(this, userService);
	}

	private void initView(){
		setLeftBtnBg(R.drawable.back_gray,this);
		setCentreTextView("登录");
		hideRightBtn();

		phone_edit=(EditText)findViewById(R.id.phone_edit);
		passwd_edit=(EditText)findViewById(R.id.passwd_edit);

		findViewById(R.id.login_text).setOnClickListener(this);
		findViewById(R.id.forget_pwd_text).setOnClickListener(this);
		findViewById(R.id.reg_text).setOnClickListener(this);
		findViewById(R.id.weibo_login_img).setOnClickListener(this);
		findViewById(R.id.weixin_login_img).setOnClickListener(this);
		findViewById(R.id.qq_login_img).setOnClickListener(this);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Prefills the phone field on every resume when a stored phone passes checkStr.
		if(StringUtil.checkStr(UserData.userPhone)){
			phone_edit.setText(""+UserData.userPhone);
		}
	}

	@Override
	public void onStop() {
		// Closes any loading dialog still open when the screen stops.
		disLoadingDialog();
		super.onStop();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_text:
			login();
			break;
		case R.id.leftImg:
			finish();
			break;
		case R.id.forget_pwd_text:
			forward_activity(ForgetPwdActivity.class,"忘记密码",false);
			break;
		case R.id.reg_text:
			// Registration finishes this screen; password reset keeps it on the stack and gets a
			// header title.
			forward_activity(RegActivity.class,null,true);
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

	private void forward_activity(@SuppressWarnings("rawtypes") Class clazz,String head_name,boolean isFinish){
		Bundle bundle = new Bundle();
		bundle .putString("head_name", head_name);
		// user_phone is set only in login(), so before any attempt this is null.
		bundle .putString("user_phone", user_phone);
		IntentUtil.activityForward(mActivity, clazz, bundle, isFinish);
	}

	private void login(){
		user_phone=phone_edit.getText().toString();
		user_pwd=passwd_edit.getText().toString();

		if(!StringUtil.isMobileNO(user_phone)){
			ToastUtil.showToast(mActivity,0,"请输入正确的手机号",true);
		}else if(!StringUtil.checkStr(user_pwd) || user_pwd.length()<6){
			ToastUtil.showToast(mActivity,0,"请输入6位以上的密码",true);
		}else{
			new CommonLogin("正在登录...").execute();
		}
	}


	private class CommonLogin extends MyAsyncTask{

		protected CommonLogin(String title){
			super(title);
		}
		@Override
		protected Object doInBackground(Object... params) {
			return userService.user_login(user_phone,user_pwd);
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			String msg="登录失败";
			// Success depends on the Boolean returned by user_login; either way a toast reports
			// the outcome.
			boolean flag=(Boolean)result;
			if(flag){
				UmengPushAlias.addAlias(mContext, UserData.userId, "SXJS_DGJ_UMESSAGE_ALIAS");
				msg="登录成功";
				finish();
			}
			ToastUtil.showToast(mActivity,0,msg,true);
		}	
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mThirdLogin.onActivityResultLogic(requestCode, resultCode, data);
	}

}
