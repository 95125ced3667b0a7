/*
 * Receives WeChat callbacks through Umeng's WXCallbackActivity and adds no behaviour of its own.
 */
package com.garrora.melrinia.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
