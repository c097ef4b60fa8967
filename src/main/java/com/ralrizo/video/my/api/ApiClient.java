/*
 * Requests the list behind ApiUrls.MY_FOLLOWS and turns the JSON reply into a CommenterSet whose
 * model list wraps each Commenter for the recycler helper. create() returns a new instance typed
 * as HttpRequest, getUrl and parseResponse fill in the LoginApiRequest hooks, and OffsetParams
 * names the "offset" query key used for paging.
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

public class ApiClient extends LoginApiRequest {

    public static HttpRequest create() {
        return new ApiClient();
    }

    @Override
    public String getUrl() {
        return ApiUrls.MY_FOLLOWS;
    }

    @Override
    public Object parseResponse(String jsonString) {
        // A null list in the reply still yields an empty model list on the set. Three commenters
        // give three InKeHolderModel entries in the same order.
        CommenterSet set = JsonUtils.fromJson(jsonString, CommenterSet.class);
        ArrayList<InKeHolderModel> list = new ArrayList<>();
        List<Commenter> follows = set.getList();
        if (follows != null) {
            for (Commenter commenter : follows) {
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
