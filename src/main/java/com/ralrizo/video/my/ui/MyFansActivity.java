/*
 * Fans list screen: supplies its own title and empty-state texts, and a follower-list request, to
 * the shared follow-list activity.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.content.Intent;

import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.my.api.FollowerListRequest;

public class MyFansActivity extends AbstractFollowActivity {

    @Override
    protected void initPageTexts() {
        titleTv.setText("我的粉丝");
        abnormalFollowNoResultTextAbove.setText("亲,您还没有粉丝哦");
        // Leaves the second empty-state line blank.
        abnormalFollowNoResulTextBelow.setText("");
    }
    public static void start(Context context) {
        Intent intent = new Intent(context, MyFansActivity.class);
        context.startActivity(intent);
    }

    @Override
    public HttpRequest createFollowRequest() {
        HttpRequest request = FollowerListRequest.create();
        request.addParam("offset", offset);
        return request;
    }

}
