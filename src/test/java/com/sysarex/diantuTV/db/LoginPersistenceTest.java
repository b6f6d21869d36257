/*
 * Checks that a saved login survives losing the in-memory statics. saveLoginInfo stores a
 * server-shaped JSON login. logout and a null phone then wipe UserData, and calling the
 * application's onCreate again must bring the user and token back. After clearData and logout, a
 * further onCreate must restore no user, while the phone number stays.
 */
package com.sysarex.diantuTV.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sysarex.diantuTV.MyApplication;
import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.db.service.UserDataService;
import com.sysarex.diantuTV.net.service.UserJsonService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginPersistenceTest {

	@Test
	public void savedLoginIsRestoredByAFreshStartAndLogoutKeepsThePhone() throws Exception {
		MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
		JSONObject data = new JSONObject("{\"token\":\"tk1\",\"user\":{\"id\":7,\"mobile\":\"13800000000\","
				+ "\"userName\":\"老王\",\"nickName\":\"w\",\"avatar\":\"http://x/a.png\",\"goldQuantity\":\"120\",\"type\":0}}");
		assertTrue(new UserJsonService(app).saveLoginInfo(data));

		// a new process: the statics are gone until the application restores them
		new UserData(app).logout();
		UserData.userPhone = null;
		app.onCreate();
		assertEquals("7", UserData.userId);
		assertEquals("老王", UserData.userRealName);
		// goldQuantity is saved as the string 120 and read back as the int 120.
		assertEquals(120, UserData.glods);
		assertEquals("tk1", GlobalFlag.global_token);

		new UserDataService(app).clearData();
		// After both clearing steps the token is empty but the phone is kept, and the next
		// onCreate finds no user to restore.
		new UserData(app).logout();
		assertNull(UserData.userId);
		assertEquals("", GlobalFlag.global_token);
		assertEquals("13800000000", UserData.userPhone);
		app.onCreate();
		assertNull(UserData.userId);
	}
}
