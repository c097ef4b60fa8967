/*
 * Drives the upload list screen through one shared request object. loadList and loadMore hand
 * results to showList, refresh hands them to showRefreshList, and any failure goes to
 * showRequestFailed.
 */
package com.ralrizo.video.upload.presenter;

import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.upload.api.VideoUploadRequest;
import com.ralrizo.video.upload.ui.UploadListView;

public class UploadListPresenter {
    private UploadListView view;
    /**
     * Reused for every call, so params persist between requests until refresh clears them.
     */
    private VideoUploadRequest request;
    public UploadListPresenter(UploadListView view) {
        this.view = view;
        this.request = new VideoUploadRequest();
    }

    public void loadList() {
        request.execute(new ResponseCallback<NiceVideoList>() {
            @Override
            public void onSuccess(NiceVideoList videoList) {
                view.showList(videoList);
            }

            @Override
            public void onError(int code, String msg) {
                view.showRequestFailed();
            }
        });
    }

    public void loadMore(String offset) {
        // The offset stays on the request afterwards, so a later loadList also sends it.
        request.addParam("offset", offset);
        request.execute(new ResponseCallback<NiceVideoList>() {
            @Override
            public void onSuccess(NiceVideoList videoList) {
                view.showList(videoList);
            }

            @Override
            public void onError(int code, String msg) {
                view.showRequestFailed();
            }
        });
    }

    public void refresh() {
        // Clearing first removes the paging offset. The reply then replaces the list instead of
        // adding to it.
        request.clearCache();
        request.execute(new ResponseCallback<NiceVideoList>() {
            @Override
            public void onSuccess(NiceVideoList videoList) {
                view.showRefreshList(videoList);
            }

            @Override
            public void onError(int code, String msg) {
                view.showRequestFailed();
            }
        });
    }
}
