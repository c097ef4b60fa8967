/*
 * Callback contract for a paged video list: implementers receive refreshed or appended pages,
 * loading, empty, retry and error states and follow tags, and report which page they currently
 * show.
 */
package com.ralrizo.video.home.ui.videoItem;

import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.follow.model.FollowTag;

import java.util.List;

public interface VideoListView {
    void showVideos(List<InKeHolderModel> videos, boolean isRefresh);

    void appendVideos(List<InKeHolderModel> videos, boolean isEnd);

    void onLoadStart();

    void onLoadEnd();

    void onEmpty();

    void onRetry();

    void showLoading();

    void hideLoading();

    void showError(boolean isRefresh, String message);

    int getCurrentPage();

    void onRefreshComplete();

    void showFollowTags(List<FollowTag> tags, int userId);
}
