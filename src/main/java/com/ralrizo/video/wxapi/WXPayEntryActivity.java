/*
 * Receives WeChat payment results. The intent that starts this activity, and any later one
 * delivered through `onNewIntent`, is passed to `handleIntent` with this activity as the handler.
 * `onResp` posts the error code on the event bus and toasts the outcome for payment responses,
 * while requests are ignored.
 */
package com.ralrizo.video.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.entity.IntHolder;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = WXPayEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// `wxApi` is only created here, so `onNewIntent` depends on `onCreate` having run first.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	
		// Keeps `getIntent()` in step with the intent that is about to be handled.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5 为微信支付回调类型
		if(resp.getType() == 5){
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
		}
		// Unlike `WXEntryActivity`, this finishes for every response type, not only payment ones.
		finish();
	}
}
