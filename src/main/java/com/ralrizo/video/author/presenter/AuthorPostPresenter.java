/*
 * Loads an author's posted videos page by page with the presenter's cursor and feeds them into
 * VideoListPresenter's refresh handling. parseData decodes the JSON into a NiceVideoList and
 * applies the list and image transforms. onSuccess passes the list to onRefreshSuccess when the
 * body carries one. Failures call the view's onItemsFailed.
 */
package com.ralrizo.video.author.presenter;

import android.text.TextUtils;

import com.ralrizo.video.author.api.AuthorRequests;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.presenter.VideoListPresenter;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.lzy.okgo.model.Response;

public class AuthorPostPresenter extends VideoListPresenter {
    AuthorRequests request = new AuthorRequests();

    public AuthorPostPresenter(VideoItemDataView view, TabInfo.TabInfoItem tabInfo) {
        super(view, tabInfo);
    }

    public void loadPosts(String userId, String type) {
        // An empty or null id returns without a request or any view callback.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        request.loadAuthorVideos(userId, type, this.cursor, new JsonResponseCallback() {
            @Override
            public void handleFailure(Response response) {
                if (AuthorPostPresenter.this.view != null) {
                    AuthorPostPresenter.this.view.onItemsFailed();
                }
            }

            @Override
            public Object parseData(String data) {
                NiceVideoList list = JsonUtils.fromJson(data, NiceVideoList.class);
                // transform(list, true) runs first, and transformImageInfos is applied to its
                // result with the original list as the argument.
                return list.transform(list, true).transformImageInfos(list);
            }

            @Override
            public void onSuccess(Response response) {
                super.onSuccess(response);
                if (!(response == null || response.body() == null || !(response.body() instanceof BaseEntityData))) {
                    Object data = ((BaseEntityData) response.body()).data;
                    // Null data is not reported as no items here; only a NiceVideoList is passed
                    // on.
                    if (data instanceof NiceVideoList) {
                        AuthorPostPresenter.this.onRefreshSuccess(data);
                    }
                }
            }
        });
    }
}
