/*
 * Follow feed variant of VideoListPresenter. It resets its cursor to an empty string, stops
 * playback before each page is shown, and switches the view between the empty and shown states.
 */
package com.ralrizo.video.follow.presenter;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.presenter.VideoListPresenter;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.video.api.DefaultPlayer;

import java.util.ArrayList;

public class FollowFeedPresenter extends VideoListPresenter {

    public FollowFeedPresenter(VideoItemDataView view, TabInfo.TabInfoItem mTabInfoItem) {
        super(view, mTabInfoItem);
    }

    @Override
    public void clearCursor() {
        cursor = new String();
    }

    @Override
    public void updateView(ArrayList<InKeHolderModel> models, String offset) {
        // A null list takes the else branch and counts as shown; only a non-null empty list
        // reports no items.
        if(models != null && models.isEmpty()){
            view.onNoItems();
        }else{
            view.onItemsShown();
        }
        // Stops the shared player and its pending requests before the list contents change.
        DefaultPlayer.getInstance().stopAndCancelRequests();
        boolean hasMoreData = true;
        // "-1" marks the last page
        if (offset != null && offset.equals("-1")) {
            hasMoreData = false;
            view.onItemsShown();
        }
        // The message argument is always an empty string here.
        view.setVideosWithMessage(models, hasMoreData, "");
    }
}
