/*
 * Short-video feed fragment whose static factories pack a tab, a feed parameter or a caller's
 * bundle into the fragment arguments. Loading and paging go through the inherited feed presenter
 * for the current tab. Leaving the feed resets playback and publishes the loaded videos, page and
 * position on the event bus as a HomeVideoPage event.
 */
package com.ralrizo.video.video.ui;

import android.os.Bundle;

import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.event.HomeVideoPage;
import com.ralrizo.video.video.entity.VideoFeedParam;

public class ShortVideoFragment extends BaseShortVideoFragment {


    public static ShortVideoFragment newInstanceWithTab(TabInfo.TabInfoItem tabInfo, String sourceFrom) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tab_info", tabInfo);
        bundle.putString("source_from", sourceFrom);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static ShortVideoFragment newInstanceWithFeed(VideoFeedParam videoPage) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("video_feed", videoPage);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * A null bundle leaves the arguments unset rather than setting an empty bundle.
     */
    public static ShortVideoFragment newInstance(Bundle dataBundle) {
        ShortVideoFragment fragment = new ShortVideoFragment();
        if (dataBundle != null) {
            fragment.setArguments(dataBundle);
        }
        return fragment;
    }

    @Override
    protected void requestData() {
        // The page is set even when there is no tab, and in that case no request is made.
        feedPresenter.setPage(reqPosition);
        if (tabInfoItem != null) {
            feedPresenter.refresh(tabInfoItem, "");
        }
    }

    @Override
    protected void loadMore() {
        if (tabInfoItem != null && niceVideoList != null) {
            // Paging continues from the offset held by the current video list, so nothing loads
            // until both the tab and that list exist.
            feedPresenter.loadMore(tabInfoItem, niceVideoList.getOffset());
        }
    }

    @Override
    protected void onLeaveFeed() {
        super.onLeaveFeed();
        if (pageAdapter != null && !ListUtils.isEmpty(pageAdapter.getVideos())) {
            // Play state is reset before the event is posted. The event carries the same video
            // list, the presenter's page and the current position, and nothing is posted when
            // there are no videos.
            pageAdapter.resetPlayState();
            if (feedPresenter != null) {
                EventBusHelper.post(new HomeVideoPage(
                        pageAdapter.getVideos(), niceVideoList, feedPresenter.getPage(), tabInfoItem, curPosition));
            }
        }
    }
}
