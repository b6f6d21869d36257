/*
 * Checks that MessageGenerator.generateChatAndGiftMessages, given chat JSON with an empty
 * rewardList and two chats listed newest first, returns them ordered oldest first by createTime.
 */
package com.sysarex.diantuTV.utils;

import static org.junit.Assert.assertEquals;

import com.sysarex.diantuTV.model.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageGeneratorTest {

	@Test
	public void historyIsSortedOldestFirstThoughMonthsApart() {
		// 30 days is 2,592,000,000 ms; the L keeps the product in long, where int would overflow.
		long now = 1765584000000L, monthAgo = now - 30L * 24 * 3600 * 1000;
		String json = "{\"code\":200,\"data\":{\"rewardList\":[],\"chatList\":["
				+ "{\"userName\":\"a\",\"msg\":\"new\",\"grade\":1,\"createTime\":" + now + "},"
				+ "{\"userName\":\"b\",\"msg\":\"old\",\"grade\":1,\"createTime\":" + monthAgo + "}]}}";
		List<Message> messages = MessageGenerator.generateChatAndGiftMessages(json);
		assertEquals(monthAgo, messages.get(0).createTime);
		assertEquals(now, messages.get(1).createTime);
	}
}
