/*
 * Shows an author's posted videos. newInstance stores the user id and a tab item in the arguments
 * and registers the fragment with DataShareManager by its hash code. initData creates an
 * AuthorPostPresenter before the base initialisation runs. loadMore reads the user id and requests
 * the next page with type "1". Pull-to-refresh is disabled, so loadMore is the only request path.
 */
package com.ralrizo.video.author.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralrizo.video.author.presenter.AuthorPostPresenter;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.fragment.NewBaseHomeFragment;
import com.ralrizo.video.home.ui.videoItem.VideoItemDataView;
import com.ralrizo.video.share.UmengUtil;

public class AuthorPostFragment extends NewBaseHomeFragment implements VideoItemDataView {
    private static final String TAG = AuthorPostFragment.class.getSimpleName();

    private AuthorPostPresenter presenter3;

    private String userId = "";

    public static AuthorPostFragment newInstance(String userId) {
        AuthorPostFragment authorPostNewFragment = new AuthorPostFragment();
        Bundle bundle = new Bundle();
        TabInfo.TabInfoItem tabInfoItem = new TabInfo.TabInfoItem();
        tabInfoItem.id = "ffsfatee";
        bundle.putSerializable("tab_info", tabInfoItem);
        bundle.putString("user_id", userId);
        authorPostNewFragment.setArguments(bundle);
        String tag = String.valueOf(authorPostNewFragment.hashCode());
        DataShareManager.getInstance().registerDataSharer(tag, authorPostNewFragment);
        return authorPostNewFragment;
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
        // presenter3 is assigned before super.initData; loadMore skips the request while it is
        // null.
        presenter3 = new AuthorPostPresenter(this, infoItem);
        super.initData();
    }

    @Override
    protected void initPullToRefresh() {
        homePageNvPullToRefresh.setEnabled(false);
    }

    @Override
    protected void loadMore() {
        Bundle bundle = getArguments();
        // Read again from the arguments on every call; an empty or null id makes loadPosts return
        // without a request.
        userId = bundle.getString("user_id");
        if (presenter3 != null) {
            presenter3.loadPosts(userId, "1");
        }
        // skipNextLoadStat suppresses exactly one statistics report and is then cleared.
        if (!skipNextLoadStat) {
            UmengUtil.reportActiveRefreshRequest(getActivity(), tabId, tabName, "loadmore");
        } else {
            skipNextLoadStat = false;
        }
    }
}
