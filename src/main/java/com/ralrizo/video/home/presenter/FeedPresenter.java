/*
 * Drives the recommended feed. refresh resets the offset and loads the first page through
 * loadByArea with the current keyword, while loadMore continues from the stored offset; both pass
 * results to the base class handlers. After each page it requests both author info and comment
 * counts for the new rows.
 */
package com.ralrizo.video.home.presenter;

import com.ralrizo.video.R;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.home.api.HomeVideoLoader;
import com.ralrizo.video.home.api.HomeVideoLoaderImpl;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.video.api.CommentApi;

import java.util.ArrayList;

public class FeedPresenter extends AbstractVideoListPresenter {
    /**
     * Starts true and becomes false on the first loadMore or refresh call; nothing sets it back to
     * true.
     */
    public boolean firstLoad = true;
    /**
     * Sent as the area argument of loadByArea; stays empty until setKeyword is called.
     */
    String keyword = new String();
    HomeVideoLoader recommendRepo;
    CommentApi videoRepo;

    public FeedPresenter(VideoItemDataView view, ArrayList<InKeHolderModel> items) {
        super(view, items);
        recommendRepo = new HomeVideoLoaderImpl();
        videoRepo = new CommentApi();
    }

    public boolean isFirstLoad() {
        return firstLoad;
    }

    @Override
    public void appendItems(ArrayList<InKeHolderModel> items, int startIndex, int endIndex) {
        loadAuthorComments(items, startIndex, endIndex);
        loadVidComments(items, startIndex, endIndex);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    public void loadMore() {
        if (firstLoad) {
            firstLoad = false;
        }
        // Once the server has returned "-1" as the next offset, no request is made and a
        // no-more-data toast is shown instead.
        if (offset.equals(NO_MORE_FLAG)) {
            view.showToast2(ResourceUtil.getString(R.string.no_more_data));
        } else {
            recommendRepo.loadByArea(keyword, offset, new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    handleLoadMore(data);
                }

                @Override
                public void onError(int code, String msg) {
                    // Uses the toast path. offset is read when the callback runs, and a non-empty
                    // offset means a failed later page leaves the rows in place.
                    onRefreshError(offset, msg);
                }
            });
        }
    }

    public void refresh() {
        if (firstLoad) {
            firstLoad = false;
        }
        // Clearing the offset makes this a first-page request, so a failure with no rows on screen
        // counts as a failed load.
        offset = new String();
        recommendRepo.loadByArea(keyword, offset, new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                handleRefresh(data);
            }

            @Override
            public void onError(int code, String msg) {
                // Uses the alert path, unlike a failed loadMore.
                onLoadError(offset, msg);
            }
        });

    }

}
