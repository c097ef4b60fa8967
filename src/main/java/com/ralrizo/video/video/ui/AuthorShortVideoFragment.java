/*
 * Short-video feed fragment that pages through one author's videos. Its factories put a
 * TabInfoItem and a source under "tab_info" and "source_from", put a VideoFeedParam under
 * "video_feed", or pass a given bundle through unchanged. The first load and each later page both
 * call feedPresenter.searchVideos with a fixed source, the list's current offset and the inherited
 * authorId.
 */
package com.ralrizo.video.video.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.video.entity.VideoFeedParam;

public class AuthorShortVideoFragment
        extends BaseShortVideoFragment {

    /**
     * Passed as the first argument of every searchVideos call from this fragment.
     */
    private static final String AUTHOR_SOURCE = "1";

    public static AuthorShortVideoFragment newInstance2(TabInfo.TabInfoItem videoFeedParam, String sourceFrom) {
        AuthorShortVideoFragment fragment = new AuthorShortVideoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("tab_info", videoFeedParam);
        bundle1.putString("source_from", sourceFrom);
        fragment.setArguments(bundle1);

        return fragment;
    }

    public static AuthorShortVideoFragment newInstance(VideoFeedParam videoFeedParam) {
        AuthorShortVideoFragment fragment = new AuthorShortVideoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("video_feed", videoFeedParam);
        fragment.setArguments(bundle1);

        return fragment;
    }

    /**
     * A null bundle leaves the fragment with no arguments rather than with an empty Bundle.
     */
    public static AuthorShortVideoFragment newInstance(Bundle bundle){
        AuthorShortVideoFragment fragment = new AuthorShortVideoFragment();
        if (bundle!=null){
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void requestData() {
        // The initial request goes through the same path as paging, so where it starts depends
        // only on the offset niceVideoList reports.
        loadMore();
    }

    @Override
    protected void loadMore(){

        // If the presenter, the list or the author id is missing, nothing is requested and no
        // error is reported.
        if (null==feedPresenter||niceVideoList==null||TextUtils.isEmpty(authorId)){
            return ;
        }
        feedPresenter.searchVideos(AUTHOR_SOURCE, niceVideoList.getOffset(), authorId);
    }

    @Override
    protected void onLeaveFeed() {

    }
}
