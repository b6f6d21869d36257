/*
 * Password-reset screen where the user enters a phone number, requests an SMS code, then submits
 * the code with a new password typed twice. verifyPhone stores the number in mobile, and
 * nextVerify reads that field instead of the text box, so the code must be requested before
 * submitting. Two background tasks call UserJsonService, one to send the code and one to reset the
 * password. A 60-second MyCount timer relabels the code button each second and restores it when
 * time runs out.
 */
package com.sysarex.diantuTV.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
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
 * 描述：忘记密码
 *
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = "ForgetPwdActivity";
    private EditText phone_edit, pwd1_edit, pwd2_edit, verify_code_edit;
    private TextView verify_text;
    private MyCount myCount;
    private String head_name;
    private String mobile, verifyCode, password;

    private UserJsonService mUserJsonService;
    /**
     * Used only on a null reset result: when non-empty it is shown as a toast and then cleared, so
     * the same message is not shown twice.
     */
    String error_code = null;


    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        setContentView(R.layout.forget_pwd);

        mUserJsonService = new UserJsonService(mActivity);
        // Registers this screen in the static ActivityRecord.loginList so other code holding that
        // list can reach it.
        ActivityRecord.loginList.add(mActivity);
        initParams();
        initView();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            head_name = bundle.getString("head_name");
        }
    }

    private void initView() {
        // 设置标题
        setLeftBtnBg(R.drawable.back_gray, this);
        setCentreTextView("找回密码");
        // A non-empty head_name from the launching intent replaces the default title set just
        // above.
        if (StringUtil.checkStr(head_name)) {
            setCentreTextView(head_name);
        }
        hideRightTextView();

        phone_edit = (EditText) findViewById(R.id.phone_edit);
        pwd1_edit = (EditText) findViewById(R.id.pwd1_edit);
        pwd2_edit = (EditText) findViewById(R.id.pwd2_edit);
        verify_code_edit = (EditText) findViewById(R.id.verify_code_edit);

        findViewById(R.id.commit_text).setOnClickListener(this);
        verify_text = (TextView) findViewById(R.id.verify_text);
        verify_text.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.verify_text://验证码
                verifyPhone();
                break;
            case R.id.commit_text://提交
                nextVerify();
                break;
            case R.id.leftImg:
                finish();
                break;
        }
    }

    private void nextVerify() {
        // mobile is filled only by verifyPhone, so this fails until a code has been requested, and
        // edits to the phone box made after that request are not picked up here.
        if (!StringUtil.checkStr(mobile)) {
            ToastUtil.showToast(mActivity, 0, "手机号不能为空哟~", true);
        } else {
            verifyCode = verify_code_edit.getText().toString();
            if (!StringUtil.checkStr(verifyCode)) {
                ToastUtil.showToast(mActivity, 0, "验证码不能为空哟~", true);
            } else {
                String pwd1 = pwd1_edit.getText().toString();
                String pwd2 = pwd2_edit.getText().toString();
                if (!StringUtil.checkStr(pwd1)) {
                    ToastUtil.showToast(mActivity, 0, "请输入新密码哟~", true);
                } else {
                    // Runs only after pwd1 is known to be non-empty, so an empty or different
                    // confirmation always gives the mismatch toast.
                    if (!pwd1.equals(pwd2)) {
                        ToastUtil.showToast(mActivity, 0, "两次密码要一致哟~", true);
                    } else {
                        password = pwd1;
                        // Empty hint string; the request result is handled in
                        // AsyCommitVerifyCode.onPostExecute.
                        new AsyCommitVerifyCode("").execute();
                    }
                }
            }
        }
    }

    private void verifyPhone() {
        mobile = phone_edit.getText().toString();
        if (!StringUtil.isMobileNO(mobile)) {
            ToastUtil.showToast(mActivity, 0, "请输入正确的手机号码哟~", true);
        } else {
            //发送短信
            new AsySendVerifyCode("获取验证码...").execute();
            // The countdown starts as soon as the send task is launched, whether or not the SMS is
            // later reported as sent.
            startCountTime();
        }
    }

    private void startCountTime() {
        // 60000 ms in total with a tick every 1000 ms, so the label counts down through about 60
        // one-second steps.
        myCount = new MyCount(60000, 1000);
        myCount.start();
    }

    //提交重设密码
    private class AsyCommitVerifyCode extends MyAsyncTask {
        protected AsyCommitVerifyCode(String hint) {
            super(hint);
        }

        @Override
        protected Object doInBackground(Object... optionCodes) {
            return mUserJsonService.user_resetPassword(mobile, password, verifyCode);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (result == null) {
                if (StringUtil.checkStr(error_code)) {
                    ToastUtil.showToast(mActivity, 0, error_code, true);
                    error_code = null;
                }
            } else {
                String msg = "重设密码失败~";

                // A non-null result is unboxed as a Boolean, where true means the reset succeeded.
                boolean isTrue = (Boolean) result;
                if (isTrue) {
                    UserData.userPhone = mobile;
                    msg = "重设密码成功,请重新登录~";

                    // The screen closes on success, and the toast below is still shown through
                    // mActivity.
                    ForgetPwdActivity.this.finish();
                }
                ToastUtil.showToast(mActivity, 0, msg, true);
            }
        }
    }

    //发送短信
    private class AsySendVerifyCode extends MyAsyncTask {

        protected AsySendVerifyCode(String hint) {
            super(hint);
        }

        @Override
        protected Object doInBackground(Object... optionCodes) {
            return mUserJsonService.user_forgetPasswordSendCode(mobile);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
            JSONObject jsonObject = (JSONObject) result;

            if (jsonObject != null) {
                // optInt gives 0 when "code" is missing, so a reply without it is reported as a
                // failure.
                int code = jsonObject.optInt("code");

                String msg = "验证码发送失败~";
                if (200 == code) {
                    msg = "验证码已发送";
                }
                // A null reply shows no toast at all.
                ToastUtil.showToast(mActivity, 0, msg + " ", true);

            }
        }
    }

    // 按钮倒计时
    private class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            verify_text.setText("获取验证码");
            verify_text.setClickable(true);
            // Cancels the timer once it has run out; the button label and clickability were
            // already restored above.
            if (myCount != null) {
                myCount.cancel();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.d(TAG, "倒计时==millisUntilFinished is " + millisUntilFinished);
            // Integer division drops the fraction, e.g. 59980 ms left shows "还有59秒".
            verify_text.setText("还有" + millisUntilFinished / 1000 + "秒");
            verify_text.setClickable(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks from updating verify_text after the activity has been destroyed.
        if (myCount != null) {
            myCount.cancel();
        }
    }
}
