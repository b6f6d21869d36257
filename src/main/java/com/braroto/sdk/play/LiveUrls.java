/*
 * Base URL and play-info path template; LiveAuth fills the template's placeholder tokens.
 */
package com.braroto.sdk.play;

public class LiveUrls {

    public static String BASE_URL = "http://api.live.videoservice.example";
    public static String PLAY_INFO_PATH = "/v3/rtmp/rtmplive/playInfo?liveIdParams&keyType=2&key=keyValue&playType=playTypeValue";
}
