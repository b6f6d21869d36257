/*
 * Holds the device token in one static, process-wide field that starts empty.
 */
package com.sysarex.diantuTV.db;

public class DeviceData {
    public static String device_token = "";
}
