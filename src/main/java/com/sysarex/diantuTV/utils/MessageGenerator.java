/*
 * Turns server JSON into chat and gift message objects and builds the JSON sent over the socket.
 * Live socket payloads are parsed one object at a time by generateChatMessage and
 * generateGiftMessage with history false. HTTP responses for the history and the reward ranking
 * are first unwrapped from a code/data envelope. Their arrays are then parsed element by element
 * with the single-object methods, and the history results are merged and sorted by createTime. A
 * non-200 code or empty input is logged and yields null, while most JSONExceptions are rethrown as
 * RuntimeException through throwRuntimeException.
 */
package com.sysarex.diantuTV.utils;

import android.text.TextUtils;

import com.sysarex.diantuTV.model.ChatMessage;
import com.sysarex.diantuTV.model.GiftMessage;
import com.sysarex.diantuTV.model.Message;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息对象生成器
 */
public class MessageGenerator {
	/**
	 * Tag for live socket payloads, chosen when history is false.
	 */
	private static final String WEB_SOCKET_TAG = "websocket";
	/**
	 * Tag for HTTP responses: the history lists and the reward ranking.
	 */
	private static final String HTTP_TAG = "httprequest";

	/** 生成聊天消息对象
	 * @param data json对象
	 * @param history 是否是历史数据
	 * @return 生成的消息对象，解析失败时抛出RuntimeException
	 */
	public static ChatMessage generateChatMessage(JSONObject data, boolean history) {
		ChatMessage message = new ChatMessage();
		try {
			final String userName = "userName";
			final String msg = "msg";
			final String grade = "grade";
			final String createTime = "createTime";

			// All four keys are required; a missing or non-convertible value throws here and lands
			// in the catch.
			message.userName = data.getString(userName);
			message.msg = data.getString(msg);
			message.grade = data.getInt(grade);
			message.createTime = data.getLong(createTime);

		} catch (JSONException e) {
			message = null;
			final String desc = "收到的聊天json字串解析出错";
			final String jsonStr = " data:" + data;
			// The tag follows the source: history data came over HTTP, live data over the socket.
			final String tag = history ? HTTP_TAG : WEB_SOCKET_TAG;
			throwRuntimeException(tag, desc + jsonStr, e);
		}
		return message;
	}

	private static void throwRuntimeException(String tag, String desc, JSONException e) {
		String msg;
		// The tag only enters the message when desc is null; every caller in this class passes a
		// description, so its message is desc alone.
		if (desc == null) {
			msg = tag + " : ";
			if (e != null) {
				msg += e.toString();
			}
		} else {
			msg = desc;
		}
		// This always throws, with the JSONException as cause, so a caller's return after its
		// catch is reached only on success.
		throw new RuntimeException(msg, e);
	}

	/**
	 * 处理榜单数据
	 */
	private static GiftMessage generateRewardRankingMessage(JSONObject data) {
		GiftMessage msg = new GiftMessage();
		try {
			// Ranking entries store userId in id and keep goldQuantity as a string; quantity,
			// giftName and createTime are not assigned here.
			msg.id = data.getInt("userId");
			msg.userName = data.getString("userName");
			msg.userGoldQuantity = data.getString("goldQuantity");
			msg.avatar = data.getString("avatar");
		} catch (JSONException e) {
			msg = null;
			final String des = "generateRewardRankingMessage() 收到的榜单json字串解析出错";
			final String jsonStr = " data:" + data;
			throwRuntimeException(HTTP_TAG, des + jsonStr, e);
		}
		return msg;
	}

	/**
	 * 获取榜单数据
	 * 
	 * @return giftMessageList
	 */
	public static List<GiftMessage> generateRewardRankingMessages(String jsonStr) {
		List<GiftMessage> giftMessageList;
		// Null covers empty input, a code other than 200 and an empty ranking array; parse
		// failures throw instead.
		if (TextUtils.isEmpty(jsonStr)) {
			giftMessageList = null;
			LogUtil.e(HTTP_TAG, "获取榜单数据失败 jsonStr为空");
		} else {
			try {
				// Expected shape: {"code":200,"data":{"rewardRankingList":[...]}}.
				JSONObject result = new JSONObject(jsonStr);
				if (result.getInt("code") != 200) {
					giftMessageList = null;
					LogUtil.e(HTTP_TAG, "获取榜单数据失败 jsonStr:" + jsonStr);
				} else {
					result = result.getJSONObject("data");
					// A missing list key throws from getJSONArray and goes to the catch, not to
					// the zero-length branch.
					JSONArray rewardRankingArray = result.getJSONArray("rewardRankingList");
					int length = rewardRankingArray == null ? 0 : rewardRankingArray.length();

					LogUtil.e(HTTP_TAG, "jsonStr里有" + length + "个榜单消息");
					if (length != 0) {
						giftMessageList = new LinkedList<GiftMessage>();
						// Entries keep array order; a bad element throws RuntimeException from
						// generateRewardRankingMessage, which this catch does not handle, so the
						// whole call fails.
						for (int i = 0; i < length; i++) {
							JSONObject dataObj = rewardRankingArray.getJSONObject(i);
							GiftMessage giftMessage = generateRewardRankingMessage(dataObj);
							giftMessageList.add(giftMessage);
						}
						LogUtil.e(HTTP_TAG, "解析json获取了" + (giftMessageList == null ? 0 : giftMessageList.size()) + "个榜单消息");

					} else {
						giftMessageList = null;
					}
				}
			} catch (JSONException e) {
				giftMessageList = null;
				final String desc = "解析榜单消息出异常 解析json时异常";
				final String jsonString = " jsonStr:" + jsonStr;
				throwRuntimeException(HTTP_TAG, desc + jsonString, e);
			}
		}

		return giftMessageList;
	}

	/**
	 * 生成一个礼物信息
	 * 
	 * @param data
	 *            json数据
	 * @param history
	 *            是否是历史数据
	 * @return 生成的礼物信息
	 */
	public static GiftMessage generateGiftMessage(JSONObject data, boolean history) {
		GiftMessage message = new GiftMessage();
		try {
			// History records are flat objects with their own keys, including createTime; live
			// payloads sit in a code/data envelope and use userGoldQuantity, giftName and avatar
			// instead.
			if (history) {
				message.id = data.getInt("id");
				message.userName = data.getString("userName");
				message.userGoldQuantity = data.getString("goldQuantity");
				message.quantity = data.getInt("quantity");
				message.giftName = data.getString("goodsName");
				message.avatar = data.getString("icon");
				message.createTime = data.getLong("createTime");
			} else {
				// A non-200 live payload is only logged and returns null, so socket callers must
				// check for null; malformed JSON still throws.
				if (data.getInt("code") != 200) {
					message = null;
					final String desc = "generageGiftMessage() 解析收到的礼物json字串code不为200";
					final String jsonStr = " data:" + data;
					LogUtil.e(WEB_SOCKET_TAG, desc + jsonStr);
				} else {
					data = data.getJSONObject("data");
					message.id = data.getInt("id");
					message.userName = data.getString("userName");
					message.userGoldQuantity = data.getString("userGoldQuantity");
					message.quantity = data.getInt("quantity");
					message.giftName = data.getString("giftName");
					message.avatar = data.getString("avatar");
				}
			}
		} catch (JSONException e) {
			message = null;
			final String desc = "generageGiftMessage() 收到的礼物json字串解析出错";
			final String jsonStr = " data:" + data;
			throwRuntimeException(history ? HTTP_TAG : WEB_SOCKET_TAG, desc + jsonStr, e);
		}
		return message;
	}

	/**
	 * 解析聊天历史消息和打赏历史消息
	 */
	public static List<Message> generateChatAndGiftMessages(String json) {
		List<Message> messages;
		// Returns null for empty input, a non-200 code or two empty arrays; otherwise one
		// time-ordered list of chats and gifts.
		if (TextUtils.isEmpty(json)) {
			messages = null;
			LogUtil.e(HTTP_TAG, "获取聊天历史记录失败 json为空");
		} else {
			try {
				JSONObject result = new JSONObject(json);
				if (result.getInt("code") != 200) {
					messages = null;
					LogUtil.e(HTTP_TAG, "获取聊天历史记录失败 json:" + json);
				} else {
					result = result.getJSONObject("data");
					// Both keys are required; either one missing makes getJSONArray throw.
					JSONArray chatList = result.getJSONArray("chatList");
					JSONArray rewardList = result.getJSONArray("rewardList");

					int chatLength = chatList != null ? chatList.length() : 0;
					int rewardLength = rewardList != null ? rewardList.length() : 0;

					LogUtil.e(HTTP_TAG, "json里有" + chatLength + "个聊天历史消息和" + rewardLength + "个打赏历史消息");

					if (chatLength + rewardLength == 0) {
						messages = null;
					} else {
						List<Message> chatMessages = generateChatMessages(chatList);
						List<Message> rewardMessages = generateGiftMessages(rewardList);

						// chatMessages is null when a chatList element is not an object, and then
						// only the gifts are returned.
						int chatMessageLength = chatMessages != null ? chatMessages.size() : 0;
						int rewardMessageLength = rewardMessages != null ? rewardMessages.size() : 0;

						LogUtil.e(HTTP_TAG, "解析json获取了" + chatMessageLength + "个聊天历史消息和" + rewardMessageLength
										+ "个打赏历史消息");

						if (chatMessages != null) {
							if (rewardMessages != null) {
								// Rewards are appended to the chat list, which becomes the result,
								// so no third list is built.
								chatMessages.addAll(rewardMessages);
							}
							messages = chatMessages;
						} else if (rewardMessages != null) {
							messages = rewardMessages;
						} else {
							messages = null;
						}
						// Sorting restores time order across both sources: chats at 5 and 9 and a
						// gift at 7 become 5, 7, 9.
						sortMessages(messages);
					}
				}
			} catch (JSONException e) {
				messages = null;
				final String desc = "解析聊天和打赏历史记录出异常 解析json时异常";
				final String jsonStr = " json:" + json;
				throwRuntimeException(HTTP_TAG, desc + jsonStr, e);
			}
		}
		return messages;
	}

	private static void sortMessages(List<Message> messages) {
		if (messages != null) {
			Collections.sort(messages, new Comparator<Message>() {

				@Override
				public int compare(Message lhs, Message rhs) {
					// Ascending createTime; Long.compare avoids the overflow subtraction could
					// hit, and the stable sort keeps a chat ahead of a gift with the same time.
					return Long.compare(lhs.createTime, rhs.createTime);
				}
			});
		}
	}

	/**
	 * 根据JSONArray对象生成GiftMessage对象列表
	 * 
	 * @return 生成的GiftMessage对象列表
	 */
	private static List<Message> generateGiftMessages(JSONArray rewardList) {
		List<Message> messages;
		// A null array yields null rather than an empty list.
		if (rewardList != null) {
			messages = new LinkedList<Message>();
			int length = rewardList.length();

			for (int i = 0; i < length; i++) {
				try {
					JSONObject data = rewardList.getJSONObject(i);
					// Elements are parsed in the flat history format.
					GiftMessage rewardMessage = generateGiftMessage(data, true);
					messages.add(rewardMessage);
				} catch (JSONException e) {
					// Unlike generateChatMessages, a non-object element here throws instead of
					// returning null.
					messages = null;
					final String desc = "解析打赏历史消息jsonArray出异常";
					final String jsonStr = " jsonArray:" + rewardList;
					throwRuntimeException(HTTP_TAG, desc + jsonStr, e);
					break;
				}
			}

		} else {
			messages = null;
		}
		return messages;
	}

	/**
	 * 根据JSONArray获取ChatMessage对象列表
	 */
	private static List<Message> generateChatMessages(JSONArray chatList) {
		List<Message> messages;
		if (chatList != null) {
			int length = chatList.length();
			messages = new LinkedList<Message>();
			for (int i = 0; i < length; i++) {

				try {
					JSONObject data = chatList.getJSONObject(i);
					// Errors from generateChatMessage are RuntimeException, are not caught here
					// and abort the whole history parse.
					ChatMessage chatMessage = generateChatMessage(data, true);
					if (chatMessage != null) {
						messages.add(chatMessage);
					}
				} catch (JSONException e) {
					// A non-object element drops the whole chat list and is only logged, so the
					// caller can still return the gift messages.
					messages = null;
					LogUtil.e(HTTP_TAG, "解析聊天历史消息jsonArray出异常 jsonArray:" + chatList, e);
					break;
				}
			}
		} else {
			messages = null;
		}
		return messages;
	}

	/**
	 * 生成发送消息的json对象
	 * 
	 * @param msg
	 *            要发送的消息
	 * @return 发送消息的json对象，若生成json对象出错，则抛出RuntimeException
	 */
	public static JSONObject generateSendMessageJsonObject(String usertoken, String msg) {
		// Produces {"msg": msg, "token": usertoken}, the payload written to the socket.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("msg", msg);
			jsonObj.put("token", usertoken);
		} catch (JSONException e) {
			jsonObj = null;
			final String desc = "generateSendMessageJsonObject（）" + " 根据msg和token生成jsonObject失败";
			final String jsonStr = " msg:" + msg + " token:" + usertoken;
			throwRuntimeException(WEB_SOCKET_TAG, desc + jsonStr, e);
		}
		return jsonObj;
	}

}
