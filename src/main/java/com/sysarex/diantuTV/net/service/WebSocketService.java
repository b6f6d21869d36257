/*
 * Keeps a single Socket.IO client connection and bridges its chat and gift events to registered
 * listeners. The socket is created lazily by start or sendChatMessage, and initSocket attaches
 * handlers for connection errors, "tan" chat events and "gift.send" gift events before it
 * connects. Incoming payloads are turned into ChatMessage or GiftMessage by MessageGenerator and
 * passed to every registered WebSocketListener. Outgoing chat is emitted on "tan" with
 * GlobalFlag.global_token attached. stop detaches the handlers and closes and drops the socket, so
 * the next start builds a fresh one.
 */
package com.sysarex.diantuTV.net.service;

import com.sysarex.diantuTV.constants.GlobalFlag;
import com.sysarex.diantuTV.model.ChatMessage;
import com.sysarex.diantuTV.model.GiftMessage;
import com.sysarex.diantuTV.utils.LogUtil;
import com.sysarex.diantuTV.utils.MessageGenerator;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class WebSocketService {
    private Socket mSocket;
    /**
     * Event handlers iterate this list while callers may register new listeners. A
     * CopyOnWriteArrayList iterates over a snapshot, so adding during dispatch does not throw.
     * Duplicate registrations are kept and are notified twice.
     */
    private List<WebSocketListener> mWebSocketListeners = new CopyOnWriteArrayList<WebSocketListener>();
    /**
     * The handler instances are kept in fields so stop can pass the same objects to off that
     * initSocket passed to on.
     */
    private OnConnectErrorEvent mOnConnectErrorEvent;
    private OnReceivedChatMessageEvent mOnReceivedChatMessageEvent;
    private OnReceivedGiftMessageEvent mOnReceivedGiftMessageEvent;
    private static final String TAG = "WebSocketService";

    public WebSocketService() {
    }

    /**
     * 注册消息监听
     */
    public void registerWebSocketListener(WebSocketListener listener) {
        // A null listener is logged and ignored rather than added.
        if (listener == null) {
            LogUtil.e("websocket", "registerWebSocketListener() 注册listener 为空");
        } else {
            this.mWebSocketListeners.add(listener);
        }
    }

    /**
     * 启动 webSocket 链接
     */
    public void start() {
        // Does nothing when a socket already exists, even if that socket is not currently
        // connected.
        if (mSocket == null) {
            initSocket();
        }
    }

    public void sendChatMessage(String msg) {
        if (mSocket == null) {
            initSocket();
        }
        String token = GlobalFlag.global_token;
        LogUtil.d(TAG, "sendChatMessage==msg is " + msg);
        // When the generator returns null, nothing is emitted and the message is dropped without
        // notice.
        JSONObject object = MessageGenerator.generateSendMessageJsonObject(token, msg);
        if (object != null) {
            mSocket.emit("tan", object);
        }
    }

    /**
     * 关闭 Socket
     */
    public void stop() {
        if (mSocket != null) {
            // The socket is disconnected first, then each handler is detached with the exact
            // instance that was attached. Only then is the socket closed and nulled, so start or
            // sendChatMessage will create a new one.
            mSocket.disconnect();
            mSocket.off("connect_error", mOnConnectErrorEvent);
            mSocket.off("connect_timeout", mOnConnectErrorEvent);
            mSocket.off("tan", mOnReceivedChatMessageEvent);
            mOnConnectErrorEvent = null;
            mOnReceivedChatMessageEvent = null;
            mSocket.off("gift.send", mOnReceivedGiftMessageEvent);
            mOnReceivedGiftMessageEvent = null;
            mSocket.close();
            mSocket = null;
        }
    }

    public boolean isConnected() {
        // Reports false when no socket has been created or after stop.
        return this.mSocket != null ? mSocket.connected() : false;
    }

    /**
     * 初始化 Socket
     */
    private void initSocket() {
        if (mSocket != null) {
            // Tears down any existing socket first so two connections never share the handler
            // fields.
            stop();
        }
        String serverURL = getServerURL();
        try {
            mSocket = IO.socket(serverURL);
        } catch (URISyntaxException e) {
            // A malformed server address cannot be recovered here, so the checked exception is
            // rethrown unchecked with the address in the message.
            throw new RuntimeException("websocket initSocket() serverUrl parser uri error serverUrl:" + serverURL, e);
        }
        // Fresh handler instances are made for each socket. The two message handlers get this
        // service, which they hold only weakly.
        mOnConnectErrorEvent = new OnConnectErrorEvent();
        mOnReceivedChatMessageEvent = new OnReceivedChatMessageEvent(this);
        mOnReceivedGiftMessageEvent = new OnReceivedGiftMessageEvent(this);
        mSocket.on("connect_error", mOnConnectErrorEvent);
        mSocket.on("connect_timeout", mOnConnectErrorEvent);
        mSocket.on("tan", mOnReceivedChatMessageEvent);
        mSocket.on("gift.send", mOnReceivedGiftMessageEvent);
        // Connects only after every handler is attached, so no early event goes unhandled.
        mSocket.connect();
    }

    private String getServerURL() {
        return "http://chat.example";
    }

    /**
     * <code> OnConnectErrorEvent </code>
     * <p/>
     * Socket 链接错误
     */
    private static class OnConnectErrorEvent implements Emitter.Listener {

        /**
         * Registered for both connect_error and connect_timeout; its empty call means connection
         * failures produce no log or callback.
         */
        public OnConnectErrorEvent() {
        }

        @Override
        public void call(Object... args) {
        }
    }

    private class OnReceivedChatMessageEvent extends WebSocketEvent {
        public OnReceivedChatMessageEvent(WebSocketService service) {
            super(service);
        }

        @Override
        public void onReceived(List<WebSocketListener> mWebSocketListeners, JSONObject data) {
            // A null result from the generator drops the event without notifying any listener.
            ChatMessage msg = MessageGenerator.generateChatMessage(data, false);
            if (msg != null && mWebSocketListeners != null) {
                for (WebSocketListener mWebSocketListener : mWebSocketListeners) {
                    mWebSocketListener.onReveivedChat(msg);
                }
            }
        }
    }

    /**
     * <code> OnReceivedGiftMessageEvent </code>
     * <p/>
     * Socket 接收到礼物消息
     */
    private static class OnReceivedGiftMessageEvent extends WebSocketEvent {

        public OnReceivedGiftMessageEvent(WebSocketService service) {
            super(service);
        }

        @Override
        public void onReceived(List<WebSocketListener> mWebSocketListeners, JSONObject data) {
            // Gift payloads follow the same path as chat: convert, and notify every listener only
            // if conversion returned a message.
            GiftMessage msg = MessageGenerator.generateGiftMessage(data, false);
            if (msg != null && mWebSocketListeners != null) {
                for (WebSocketListener mWebSocketListener : mWebSocketListeners) {
                    mWebSocketListener.onReveivedGift(msg);
                }
            }
        }
    }

    /**
     * 回调接口，接收消息
     */
    public static class WebSocketListener {

        /**
         * Socket 连接成功
         */
        public void onConnected() {
        }

        /**
         * 接收到聊天信息
         */
        public void onReveivedChat(ChatMessage msg) {
        }

        /**
         * 接收到礼物
         */
        public void onReveivedGift(GiftMessage msg) {
        }
    }

    /**
     * Base for the message handlers. It takes the first event argument as a JSONObject, resolves
     * the service through a WeakReference, and hands the service's listener list to onReceived.
     * Holding the service weakly keeps the socket's handler references from keeping the service
     * reachable.
     */
    private abstract static class WebSocketEvent implements Emitter.Listener {

        WeakReference<WebSocketService> serviceWeakReference;

        public WebSocketEvent(WebSocketService service) {
            this.serviceWeakReference = new WeakReference<WebSocketService>(service);
        }

        @Override
        public void call(Object... args) {
            JSONObject data = null;
            if (args != null) {
                // Only the first argument is used, and it must be a JSONObject for the cast to
                // succeed.
                data = (JSONObject) args[0];
            }

            // A null payload is logged and then raised as a RuntimeException rather than skipped.
            if (data == null) {
                LogUtil.e("websocket", "WebSocketEvent.call() JSONObject为空");
                throw new RuntimeException("WebSocketEvent.call() JSONObject为空");
            }

            WebSocketService service = serviceWeakReference.get();
            // Once the service has been garbage-collected, the event is logged and dropped.
            if (service == null) {
                LogUtil.e("websocket", "WebSocketEvent.call() WebSocketRequestService 为空");
                return;
            }

            List<WebSocketListener> mWebSocketListeners = service.mWebSocketListeners;
            if (mWebSocketListeners == null) {
                LogUtil.e("websocket", "WebSocketEvent.call() WebSocketListeners 为空");
                return;
            }
            onReceived(mWebSocketListeners, data);
        }

        public abstract void onReceived(List<WebSocketListener> mWebSocketListeners, JSONObject data);
    }
}
