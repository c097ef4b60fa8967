/*
 * Shows a coin-praise popup after share-related requests. loadBounty fetches a video's bounty
 * text, and loadShareReward sends a share on a channel and reads back the coin reward. Each popup
 * is gated by a caller flag, and errors are ignored.
 */
package com.ralrizo.video.home.presenter;

import android.text.TextUtils;

import com.ralrizo.video.R;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.view.bounty.CoinPraiseHelper;
import com.ralrizo.video.home.entity.SpreadShareInfo;
import com.ralrizo.video.home.api.SpreadApi;

public class SharePresenter {


    SpreadApi shareModel = new SpreadApi();

    public void loadBounty(String vid,final boolean showBounty){
        shareModel.loadVideoInfo(vid, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                String bounty = (String)o;
                // The request is sent even when showBounty is false. Only the popup is suppressed,
                // as it is for an empty bounty.
                if (!showBounty || TextUtils.isEmpty(bounty)){
                    return;
                }
                CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_bounty),bounty);
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }

    public void loadShareReward(String vid,final String channel, final boolean showReward){
        shareModel.loadSpreadShare(vid, channel, new ResponseCallback() {
            @Override
            public void onSuccess(Object o) {
                // For channel "pyq", in any letter case, the reply is dropped before it is read,
                // even if it carries coins.
                if (!TextUtils.isEmpty(channel) && channel.equalsIgnoreCase("pyq")){
                    return;
                }
                if (o == null || !(o instanceof SpreadShareInfo)){
                    return;
                }
                SpreadShareInfo shareInfo = (SpreadShareInfo)o;
                // Zero or negative coin shows nothing. For example, coin 5 shows the text "5".
                if (shareInfo.coin <= 0 || !showReward){
                    return;
                }
                CoinPraiseHelper.show(AppUtils.getString(R.string.common_share_bounty),String.valueOf(shareInfo.coin));
            }

            @Override
            public void onError(int code, String msg) {

            }
        });
    }
}
