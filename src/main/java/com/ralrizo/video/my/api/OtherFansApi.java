/*
 * Requests the fan list of another user from ApiUrls.OTHER_FANS as a UserApiRequest and converts
 * the JSON into a CommenterSet with one InKeHolderModel per Commenter. QueryParams names the two
 * query keys, "offset" for paging and "ouid" for the user whose fans are listed, which the caller
 * must supply.
 */
package com.ralrizo.video.my.api;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.ApiUrls;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.UserApiRequest;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.entity.CommenterSet;

import java.util.ArrayList;
import java.util.List;

public class OtherFansApi extends UserApiRequest {

    public static HttpRequest create() {
        return new OtherFansApi();
    }

    @Override
    public String getUrl() {
        return ApiUrls.OTHER_FANS;
    }

    @Override
    public Object parseResponse(String jsonString) {
        // A missing list in the reply leaves the model list empty but still set. Four fans produce
        // four wrappers, kept in reply order.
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

    public static class QueryParams {
        public static final String OFFSET = "offset";
        public static final String OUID = "ouid";
    }
}
