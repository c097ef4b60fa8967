/*
 * Loads pages of commenters through an ApiClient request and passes the row models to a
 * SearchResultCallback, together with the loadMore flag the page was requested with.
 */
package com.ralrizo.video.follow.presenter;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.follow.ui.SearchResultCallback;
import com.ralrizo.video.my.api.ApiClient;
import com.ralrizo.video.video.entity.CommenterSet;

import java.util.ArrayList;

public class FollowLoader {
    private SearchResultCallback view;
    /**
     * Sent as the offset parameter on every request and starts as an empty string.
     */
    private String offset = new String();

    public FollowLoader(SearchResultCallback view) {
        this.view = view;
    }

    /**
     * Loads with loadMore set to false, so the callback receives false for this page.
     */
    public void refresh() {
        loadPage(false);
    }

    /**
     * loadMore is final so the anonymous callback can capture it and forward it unchanged with the
     * models.
     */
    public void loadPage(final boolean loadMore) {
        HttpRequest request = ApiClient.create();
        request.addParam("offset", offset);
        request.execute(new ResponseCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // The callback data is cast to CommenterSet; any other type throws
                        // ClassCastException here.
                        CommenterSet commenterSet = (CommenterSet) data;
                        ArrayList<InKeHolderModel> modelList = commenterSet.getModelList();
                        view.onResultsLoaded(modelList, loadMore);
                    }

                    @Override
                    public void onError(int code, String msg) {

                    }
                });
    }

}
