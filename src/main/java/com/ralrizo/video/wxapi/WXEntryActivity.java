/*
 * Entry activity for WeChat callbacks. A request carrying a message extension becomes navigation:
 * a video chosen by its vid query parameter when the home screen is resumed, otherwise a full link
 * launch. Payment responses post their error code on the event bus and show a toast, while other
 * responses go to the base class.
 */
package com.ralrizo.video.wxapi;

import android.net.Uri;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.entity.IntHolder;
import com.ralrizo.video.home.ui.MainHomeActivity;
import com.ralrizo.video.push.PushIntentHelper;
import com.ralrizo.video.video.ui.AutoPlayVideoActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);
		// Only a ShowMessageFromWX.Req carrying messageExt is handled; its messageExt holds the link
		// opened below.
		if (!(req instanceof ShowMessageFromWX.Req) || ((ShowMessageFromWX.Req) req).message == null
				|| ((ShowMessageFromWX.Req) req).message.messageExt == null) {
			finish();
			return;
		}
		ShowMessageFromWX.Req sWxReq = (ShowMessageFromWX.Req)req;
		String msgExt = sWxReq.message.messageExt;
		if(MainHomeActivity.isResumed) {
			Uri uri = Uri.parse(msgExt);
			String vid = uri.getQueryParameter("vid");
			AutoPlayVideoActivity.startByVid(this, vid);
		} else {
			// Otherwise `PushIntentHelper` receives the complete `messageExt` rather than just the
			// vid.
			PushIntentHelper.launchFromLink(this, msgExt);
		}

		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 为微信支付回调类型
		if (resp.getType() == 5) {
			// Posted before the toast so subscribers get the raw code, which the switch reads as 0
			// success, -2 cancel, -3 failure and anything else unknown.
			EventBusHelper.post(new IntHolder(resp.errCode));
			switch (resp.errCode){
				case 0:
					AppUtils.showToast(R.string.pay_success);
					break;
				case -2:
					AppUtils.showToast(R.string.pay_cancel);
					break;
				case -3:
					AppUtils.showToast(R.string.pay_failed);
					break;
				default:
					AppUtils.showToast(R.string.pay_unknown);
					break;
			}
			finish();
		} else {
			super.onResp(resp);
		}
	}
}
