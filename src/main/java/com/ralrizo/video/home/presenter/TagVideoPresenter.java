/*
 * Pages through one author's videos, filtered by a tag fixed at construction. refreshAuthorVideos
 * resets the offset and replaces the list, and loadAuthorVideos fetches the next page and appends
 * it. Each response is parsed with transform(list, true), read back from the data field of the
 * response body, and passed to the base handlers. Only comment counts are requested for the new
 * rows.
 */
package com.ralrizo.video.home.presenter;

import com.ralrizo.video.author.api.AuthorRequests;
import com.ralrizo.video.base.BaseEntityData;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.JsonUtils;
import com.ralrizo.video.common.http.JsonResponseCallback;
import com.ralrizo.video.home.entity.NiceVideoList;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;

public class TagVideoPresenter extends AbstractVideoListPresenter {
    AuthorRequests authorService;
    /**
     * Sent with every author video request; set once in the constructor.
     */
    String tag;

    public TagVideoPresenter(VideoItemDataView view, ArrayList<InKeHolderModel> items, String tag) {
        super(view, items);
        authorService = new AuthorRequests();
        this.tag = tag;
    }

    public void loadAuthorVideos(String authorId, String from) {
        // Returns quietly at the end of the list, without the toast that FeedPresenter.loadMore
        // shows.
        if (offset.equals(NO_MORE_FLAG)) {
            return;
        }
        authorService.loadAuthorVideos(authorId, tag, offset,
                new JsonResponseCallback() {
                    @Override
                    public void handleFailure(Response response) {
                        // The error text comes from the response's exception message. The toast
                        // path is used, and with an empty offset and no rows the view goes to the
                        // failed state.
                        onRefreshError(offset,
                                response.getException().getMessage());
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public NiceVideoList parseData(String response) {
                        NiceVideoList list = JsonUtils.fromJson(response,
                                NiceVideoList.class);
                        return list.transform(list, true);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        // Takes the page from the data field of the response body, cast to
                        // BaseEntityData.
                        NiceVideoList list = ((BaseEntityData<NiceVideoList>) response
                                .body()).data;
                        handleLoadMore(list);
                    }
                });
    }

    @Override
    public void appendItems(ArrayList<InKeHolderModel> items, int startIndex, int endIndex) {
        loadVidComments(items, startIndex, endIndex);
    }

    public void refreshAuthorVideos(String authorId, String from) {
        // An empty offset makes this a first-page request, so a failure shows an alert and can set
        // the failed state.
        offset = new String();
        authorService.loadAuthorVideos(authorId, tag, offset,
                new JsonResponseCallback() {
                    @Override
                    public void handleFailure(Response response) {
                        onLoadError(offset, response.getException().getMessage());

                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public NiceVideoList parseData(String response) {
                        NiceVideoList list = JsonUtils.fromJson(response,
                                NiceVideoList.class);
                        return list.transform(list, true);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        NiceVideoList list =
                                ((BaseEntityData<NiceVideoList>) response
                                        .body()).data;
                        handleRefresh(list);
                    }
                });
    }

    /**
     * Exposes the current cursor: empty before the first page, and "-1" once the server reports no
     * more pages.
     */
    public String getOffset() {
        return offset;
    }
}
