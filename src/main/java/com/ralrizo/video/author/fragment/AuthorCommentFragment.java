/*
 * Shows an author's comments as a video list. newInstance stores the user id and a tab item in the
 * arguments. initData builds an AuthorCommentPresenter before the base class initialises, and each
 * loadMore call reads the user id back and asks the presenter for the next page. Pull-to-refresh
 * is switched off, so loadMore is the only path here that requests data. Leaving the view stops
 * the shared AuthorPagePlayer.
 */
package com.ralrizo.video.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.video.author.presenter.AuthorCommentPresenter;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.fragment.NewBaseHomeFragment;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.video.api.AuthorPagePlayer;

public class AuthorCommentFragment extends NewBaseHomeFragment implements VideoItemDataView {
    private static final String TAG = AuthorCommentFragment.class.getSimpleName();

    private AuthorCommentPresenter presenter2;

    private String userId = "";

    public static AuthorCommentFragment newInstance(String userId) {
        AuthorCommentFragment authorCommentFragmentFragment = new AuthorCommentFragment();
        Bundle bundle = new Bundle();
        TabInfo.TabInfoItem tabInfoItem = new TabInfo.TabInfoItem();
        tabInfoItem.id = "ffsfatee2s";
        bundle.putSerializable("tab_info", tabInfoItem);
        bundle.putString("user_id", userId);
        authorCommentFragmentFragment.setArguments(bundle);
        String tag = String.valueOf(authorCommentFragmentFragment.hashCode());
        // Registered under its hash code, which is the tag DataShareManager uses to find this
        // fragment.
        DataShareManager.getInstance().registerDataSharer(tag, authorCommentFragmentFragment);
        return authorCommentFragmentFragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Set before calling super, so the base view creation already sees it as false.
        saveStateEnabled = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initData() {
        TabInfo.TabInfoItem infoItem = new TabInfo.TabInfoItem();
        // presenter2 is assigned before super.initData runs; loadMore skips the request while it
        // is still null.
        presenter2 = new AuthorCommentPresenter(this, infoItem);
        super.initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AuthorPagePlayer.getInstance().stopAndCancelRequests();
    }

    @Override
    protected void initPullToRefresh() {
        homePageNvPullToRefresh.setEnabled(false);
    }

    @Override
    protected void loadMore() {
        Bundle bundle = getArguments();
        // The user id is read again from the arguments on every call; an empty or null id makes
        // loadComments return without a request.
        userId = bundle.getString("user_id");
        if (presenter2 != null) {
            presenter2.loadComments(userId);
        }
        // skipNextLoadStat suppresses exactly one statistics report and is then reset, so the
        // following load reports again.
        if (!skipNextLoadStat) {
            UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "loadmore");
        } else {
            skipNextLoadStat = false;
        }
    }
}
