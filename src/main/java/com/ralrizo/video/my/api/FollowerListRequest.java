/*
 * Requests the list behind ApiUrls.MY_FANS and parses the JSON reply into a CommenterSet whose
 * model list wraps each Commenter in an InKeHolderModel. create() hands out a fresh instance as an
 * HttpRequest, getUrl and parseResponse override the LoginApiRequest hooks, and OffsetParams holds
 * the "offset" key for paging.
 */
package com.ralrizo.video.my.api;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.LoginApiRequest;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.entity.CommenterSet;

import java.util.ArrayList;
import java.util.List;

public class FollowerListRequest extends LoginApiRequest {

    public static HttpRequest create() {
        return new FollowerListRequest();
    }

    @Override
    public String getUrl() {
        return ApiUrls.MY_FANS;
    }

    @Override
    public Object parseResponse(String jsonString) {
        // When the reply has no list, setModelList still receives an empty list. With two
        // followers the model list holds two wrappers in reply order.
        CommenterSet set = JsonUtils.fromJson(jsonString, CommenterSet.class);
        ArrayList<InKeHolderModel> list = new ArrayList<>();
        List<Commenter> followers = set.getList();
        if (followers != null) {
            for (Commenter commenter : followers) {
                list.add(new InKeHolderModel<>(commenter));
            }
        }
        set.setModelList(list);
        return set;
    }

    public static class OffsetParams {
        public static final String OFFSET = "offset";

    }
}
