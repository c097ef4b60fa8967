/*
 * Adds nothing of its own to the Umeng WeChat callback activity; all behavior is inherited.
 */
package com.ralrizo.video.lite.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
