/*
 * Wraps two wallet calls. One loads withdraw-cash entries for the current user, and the other
 * loads the gold earned for watching videos. The withdraw request takes uid and sid from
 * UserManager at call time, so it must be called while a user is available.
 */
package com.ralrizo.video.home.api;

import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.home.entity.WatchVideoGoldInfo;
import com.ralrizo.video.home.entity.WithdrawCashEntity;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

/**
 * 个人钱包接口
 */

public class WalletApi {

    public void loadWalletInfo(ResponseCallback callback) {
        WithdrawCashRequest request = new WithdrawCashRequest();
        // The user is used directly, so getUser must return a non-null user here.
        User user = UserManager.getInstance().getUser();
        request.addParam("uid", user.getUid());
        request.addParam("sid", user.getSid());
        request.execute(callback);
    }

    public void loadWatchGold(ResponseCallback callback) {
        new WatchGoldRequest().execute(callback);
    }


    /**
     * Unlike the other requests in this file, this one extends HttpRequest directly, and
     * loadWalletInfo adds uid and sid itself.
     */
    class WithdrawCashRequest extends HttpRequest {

        @Override
        public String getUrl() {
            return ApiUrls.LAUNCH_MESSAGE;
        }

        @Override
        public Object parseResponse(String response) {
            // The reply is parsed as a list, so the callback receives every WithdrawCashEntity
            // entry rather than a single object.
            return JsonUtils.parseList(response, WithdrawCashEntity.class);
        }
    }

    class WatchGoldRequest extends UserApiRequest {

        @Override
        public String getUrl() {
            return ApiUrls.POPUP_TASK;
        }

        @Override
        public Object parseResponse(String response) {
            return JsonUtils.parseObject(response, WatchVideoGoldInfo.class);
        }
    }

}
