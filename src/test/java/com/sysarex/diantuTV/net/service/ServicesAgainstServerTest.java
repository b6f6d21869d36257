/*
 * Calls UserJsonService and WebSocketService directly, after StubServer.start in each setup, with
 * no screens involved. One test registers with the SMS code read back from the server and then
 * logs in. The other logs in a seeded user and checks that its chat messages come back to its
 * listener in the order sent.
 */
package com.sysarex.diantuTV.net.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.db.UserData;
import com.sysarex.diantuTV.model.ChatMessage;
import com.sysarex.stub.StubServer;
import com.sysarex.tiantuTv.net.directconnet.DirectConnect;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServicesAgainstServerTest {
	private Application app;

	@Before
	public void startServer() throws Exception {
		StubServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void registerWithTheSmsCodeThenLoginNeedsThePassword() throws Exception {
		UserJsonService service = new UserJsonService(app);
		// 1370000 followed by a number taken from nanoTime, so repeated runs rarely meet an
		// already registered mobile.
		String mobile = "1370000" + (System.nanoTime() % 9000 + 1000);
		assertEquals(200, service.user2_sendRegCode(mobile).optInt("code"));
		String code = new DirectConnect().connetSer("http://api.streamhub.example/stub/sms?mobile=" + mobile);
		// A wrong code must be refused before the real code is accepted. Success also logs the
		// user in with a balance of 1000.
		assertFalse(service.user_register(mobile, "abcdef", "新人", "pw1"));
		assertTrue(service.user_register(mobile, code, "新人", "pw1"));
		assertEquals("新人", UserData.userRealName);
		assertEquals(1000, UserData.glods);

		// the token names the user in later calls
		JSONObject user = service.user_getUserInfoByToken();
		assertEquals(mobile, user.optString("mobile"));

		assertFalse(service.user_login(mobile, "wrong"));
		assertTrue(service.user_login(mobile, "pw1"));
	}

	@Test
	public void chatMessageComesBackToItsSender() throws Exception {
		UserJsonService service = new UserJsonService(app);
		assertTrue(service.user_login("13900000002", "123456"));
		final BlockingQueue<ChatMessage> received = new ArrayBlockingQueue<ChatMessage>(10);
		WebSocketService socket = new WebSocketService();
		socket.registerWebSocketListener(new WebSocketService.WebSocketListener() {
			@Override
			public void onReveivedChat(ChatMessage msg) {
				received.add(msg);
			}
		});
		// sent while the connection is still being made
		socket.start();
		// Both sends must arrive, in order; each poll waits up to 10 seconds.
		socket.sendChatMessage("银行股走强了");
		socket.sendChatMessage("券商跟上");
		ChatMessage msg = received.poll(10, TimeUnit.SECONDS);
		ChatMessage second = received.poll(10, TimeUnit.SECONDS);
		socket.stop();
		assertNotNull(msg);
		assertEquals("涨停小李", msg.userName);
		assertEquals("银行股走强了", msg.msg);
		assertEquals("券商跟上", second.msg);
		// The login above left its token in the global, which is cleared so later tests do not
		// start logged in.
		GlobalFlag.global_token = "";
	}
}
