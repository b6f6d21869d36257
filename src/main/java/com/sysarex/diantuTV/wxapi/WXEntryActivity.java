/*
 * Activity that takes all WeChat callback handling from Umeng's WXCallbackActivity unchanged.
 */
package com.sysarex.diantuTV.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
