/*
 * Lists the current user's follows through AbstractFollowActivity, setting a fixed title and
 * building each request from ApiClient with only the inherited offset.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.content.Intent;

import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.my.api.ApiClient;

public class MyfollowActivity extends AbstractFollowActivity {

    @Override
    protected void initPageTexts() {
        titleTv.setText("我的关注");
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyfollowActivity.class));
    }

    /**
     * offset is read when the base class calls this, so each request carries whatever value it
     * holds at that moment.
     */
    @Override
    public HttpRequest createFollowRequest() {
        HttpRequest request = ApiClient.create();
        request.addParam("offset", offset);
        return request;
    }


}
