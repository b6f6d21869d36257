/*
 * Drives the account screens as a user would, through the Screens helpers: typing into fields by
 * id, clicking and waiting for toasts. Screens.fresh runs before each test, so nobody is logged
 * in. Each test checks the refusals a screen gives first and then its success path. The result is
 * confirmed through UserData's statics or a direct login through UserJsonService.
 */
package com.sysarex.diantuTV.ui.activity;

import static com.sysarex.diantuTV.Screens.awaitToast;
import static com.sysarex.diantuTV.Screens.click;
import static com.sysarex.diantuTV.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.sysarex.diantuTV.R;
import com.sysarex.diantuTV.Screens;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.net.service.UserJsonService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

	@Before
	public void setUp() throws Exception {
		Screens.fresh();
	}

	@Test
	public void loginChecksThePhoneAndPasswordThenLogsIn() throws Exception {
		LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		// The checks come in order. A four-digit phone is refused before the password is looked
		// at, then a three-character password is refused. Last comes a wrong password that passes
		// both checks but fails at the server.
		type(login, R.id.phone_edit, "1234");
		type(login, R.id.passwd_edit, "123456");
		click(login, R.id.login_text);
		awaitToast("请输入正确的手机号");
		type(login, R.id.phone_edit, "13900000001");
		type(login, R.id.passwd_edit, "123");
		click(login, R.id.login_text);
		awaitToast("请输入6位以上的密码");
		type(login, R.id.passwd_edit, "wrong-password");
		click(login, R.id.login_text);
		awaitToast("登录失败");
		// A failed login must leave no user id behind.
		assertNull(UserData.userId);

		type(login, R.id.passwd_edit, "123456");
		click(login, R.id.login_text);
		awaitToast("登录成功");
		assertEquals("股海老王", UserData.userRealName);
		assertTrue(login.isFinishing());
	}

	@Test
	public void thirdPartyLoginFromLoginAndRegisterScreensForEachPlatform() throws Exception {
		int[] buttons = { R.id.weibo_login_img, R.id.weixin_login_img, R.id.qq_login_img };
		String[] names = { "SINA用户", "WEIXIN用户", "QQ用户" };
		// Every button on both screens. fresh runs inside the loop so each attempt starts logged
		// out, and the expected name pairs with the button at the same index.
		for (Class<? extends BaseActivity> screen : new Class[] { LoginActivity.class, RegActivity.class }) {
			for (int i = 0; i < 3; i++) {
				Screens.fresh();
				BaseActivity activity = Robolectric.setupActivity(screen);
				click(activity, buttons[i]);
				awaitToast("登录成功");
				assertEquals(names[i], UserData.userRealName);
				assertTrue(activity.isFinishing());
			}
		}
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		RegActivity reg = Robolectric.setupActivity(RegActivity.class);
		String mobile = Screens.newMobile();
		type(reg, R.id.phone_edit, mobile);
		click(reg, R.id.verify_text);
		awaitToast("验证码已发送 ");
		TextView verify = (TextView) reg.findViewById(R.id.verify_text);
		// While the code is counted down, the button shows a remaining-time text and cannot be
		// clicked again.
		assertTrue(verify.getText().toString().startsWith("还有"));
		assertFalse(verify.isClickable());

		// Picks a code sure to differ from the real one: if the real code is 000000, 111111 is
		// typed instead.
		type(reg, R.id.verify_code_edit, "000000".equals(Screens.smsCode(mobile)) ? "111111" : "000000");
		type(reg, R.id.pwd_edit, "secret1");
		type(reg, R.id.nickname_edit, "小韭菜");
		click(reg, R.id.reg_text);
		awaitToast("注册失败~ ");
		assertNull(UserData.userId);

		// With the real code the same form registers and logs in, setting both the name and the
		// phone.
		type(reg, R.id.verify_code_edit, Screens.smsCode(mobile));
		click(reg, R.id.reg_text);
		awaitToast("注册成功，已为您自动登录~ ");
		assertEquals("小韭菜", UserData.userRealName);
		assertEquals(mobile, UserData.userPhone);
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		// registerNew leaves the user logged in, so fresh logs out again before the reset screen
		// opens. The screen's title comes from the head_name extra.
		String mobile = Screens.registerNew("oldpass1");
		Screens.fresh();
		ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class,
				new Intent().putExtra("head_name", "忘记密码")).setup().get();
		assertEquals("忘记密码", ((TextView) forget.findViewById(R.id.textview)).getText().toString());
		type(forget, R.id.phone_edit, mobile);
		click(forget, R.id.verify_text);
		awaitToast("验证码已发送 ");
		type(forget, R.id.verify_code_edit, Screens.smsCode(mobile));
		type(forget, R.id.pwd1_edit, "newpass1");
		type(forget, R.id.pwd2_edit, "newpass1");
		click(forget, R.id.commit_text);
		awaitToast("重设密码成功,请重新登录~");
		assertTrue(forget.isFinishing());

		UserJsonService service = new UserJsonService(RuntimeEnvironment.getApplication());
		// The reset is proved at the server: the old password no longer logs in, and the new one
		// does.
		assertFalse(service.user_login(mobile, "oldpass1"));
		assertTrue(service.user_login(mobile, "newpass1"));
	}

	@Test
	public void modifyPasswordVerifiesTheCodeSentToTheOwnPhone() throws Exception {
		String mobile = Screens.registerNew("oldpass1");
		// Opened while still logged in from registerNew, the screen shows the user's own number
		// followed by a space. It sends the code there without a phone being typed.
		ModifyPwdActivity modify = Robolectric.setupActivity(ModifyPwdActivity.class);
		assertEquals(mobile + " ", ((TextView) modify.findViewById(R.id.phone_num_text)).getText().toString());
		click(modify, R.id.verify_text);
		awaitToast("验证码已发送 ");
		TextView next = (TextView) modify.findViewById(R.id.next_text);
		// The next button is selected only once a code has been typed.
		assertFalse(next.isSelected());
		type(modify, R.id.verify_code_edit, Screens.smsCode(mobile));
		assertTrue(next.isSelected());
		click(modify, R.id.next_text);
		awaitToast("验证成功 ");
	}
}
