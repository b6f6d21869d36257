/*
 * Holds public static flags, indexes and request and result codes shared by the payment flow. Its
 * two entry points build an object with j.a and show it through the caller's FragmentManager under
 * the tag pay_channel.
 */
package com.pingplusplus.libone;

import android.support.v4.app.FragmentManager;

public class PingppOnePayment {

    public static final int PAYACTIVITY_REQUEST_CODE = 100;
    public static final int PAYACTIVITY_RESULT_CODE = 101;
    /**
     * These flags and indexes are mutable public statics, so a change made anywhere is seen by
     * every later reader.
     */
    public static boolean SHOW_CHANNEL_WECHAT = false;
    public static boolean SHOW_CHANNEL_UPACP = false;
    public static boolean SHOW_CHANNEL_ALIPAY = false;
    public static boolean SHOW_CHANNEL_BFB = false;
    public static boolean a = false;
    public static boolean b = false;
    public static int CHANNEL_UPACP_INDEX = 1;
    public static int CHANNEL_ALIPAY_INDEX = 2;
    public static int CHANNEL_WECHAT_INDEX = 3;
    public static int CHANNEL_BFB_INDEX = 4;
    public static int CHANNEL_JDPAY_INDEX = 5;
    public static int c = 6;
    public static String CHANGE_URL;
    public static String CONTENT_TYPE = "application/json";

    public static void createPayChannel(FragmentManager manager, String charge, String callbackName) {
        // Passes null where the other overload supplies its second string.
        j df = j.a(charge, null, callbackName);
        df.show(manager, "pay_channel");
    }

    public static void createPayChannel(FragmentManager manager, String url, String wxUrl, String callbackName) {
        j df = j.a(url, wxUrl, callbackName);
        df.show(manager, "pay_channel");
    }
}
