/*
 * Declares a class in the websocket package with no members.
 */
package com.sysarex.diantuTV.websocket;

public class WebSocketFactory {

}
