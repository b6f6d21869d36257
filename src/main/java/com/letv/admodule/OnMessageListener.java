/*
 * VideoViewHandler calls this with each message's what code before it handles the message.
 */
package com.letv.admodule;

public interface OnMessageListener {
    void onMessage(int what);
}
