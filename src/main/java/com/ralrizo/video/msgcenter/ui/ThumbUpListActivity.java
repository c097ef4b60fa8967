/*
 * Shows the users who liked a video comment. start passes the video and comment ids through intent
 * extras; onCreate reads them and asks a LikedUsersPresenter for the first page, which comes back
 * through showLikedUsers. Each page is appended to a single lazily created PraisedPeopleAdapter. A
 * LoadMoreHelper on the recycler calls onLoadMorePage to request further pages with the same ids.
 * Once a page reports no more data, loading more is switched off.
 */
package com.ralrizo.video.msgcenter.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.msgcenter.presenter.LikedUsersPresenter;
import com.ralrizo.video.msgcenter.entity.LikedUser;

import java.util.ArrayList;
import java.util.List;

public class ThumbUpListActivity extends TtkSwipeBackActivity implements LoadMoreCallback, LikedUserListView {

    private static final String EXTRA_VID = "vid";
    private static final String EXTRA_CID = "cid";
    private static final String EXTRA_FIRST_PAGE_DATA = "fristPageData";

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_close_btn)
    TextView titleCloseBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_btn)
    TextView titleRightBtn;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;


    String videoId;
    String commentId;

    LikedUsersPresenter presenter;
    PraisedPeopleAdapter adapter;
    LoadMoreHelper loadMoreHelper;

    /**
     * The vid and cid extras are the only input this screen reads in onCreate.
     */
    public static void start(Context context, String vid, String cid) {
        Intent intent = new Intent();
        intent.setClass(context, ThumbUpListActivity.class);
        intent.putExtra(EXTRA_VID, vid);
        intent.putExtra(EXTRA_CID, cid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumb_up_list);
        ButterKnife.bind(this);
        titleTv.setText(ResourceUtil.getString(R.string.message_user_list));

        videoId = getIntent().getStringExtra(EXTRA_VID);
        commentId = getIntent().getStringExtra(EXTRA_CID);
        presenter = new LikedUsersPresenter(this);
        // No adapter exists yet; it is built when this first page arrives in renderUsers.
        presenter.loadLikedUsers(videoId, commentId);
    }

    @Override
    public void showLikedUsers(List<LikedUser> users, boolean hasMore) {
        renderUsers(users, hasMore);
    }

    @Override
    public long getTotalCount() {
        return adapter.getItemCount();
    }

    private void renderUsers(List<LikedUser> users, boolean hasMore) {
        // ensureAdapter runs on every page but builds the adapter and helper only once, so later
        // pages are appended to the same list.
        adapter = ensureAdapter();

        List<InKeHolderModel> models = toHolderModels(users);
        adapter.addAll(models);
        // Only a page flagged as final shows the no-more message and disables the helper;
        // otherwise it stays enabled for the next page.
        if (!hasMore) {
            loadMoreHelper.showMessageDelayed(AppUtils.getString(R.string.message_no_more));
            loadMoreHelper.setEnabled(false);
        }
        // The loading state is ended after every page, whether or not more remain.
        loadMoreHelper.finishLoadMore();
        loadMoreHelper.attachScrollListener();
    }

    // Lazily creates the adapter and its load-more helper on first use.
    public PraisedPeopleAdapter ensureAdapter() {
        if (adapter == null) {
            adapter = new PraisedPeopleAdapter(this);
            // The layout manager and adapter are set only on first creation, so later pages keep
            // the existing scroll position.
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(adapter);

            // The helper receives the recycler, this activity as its callback, and the adapter
            // together with its data list.
            loadMoreHelper = LoadMoreHelper.create(AppUtils.getAppContext(), recyclerView, this, adapter.getData(), adapter);
            loadMoreHelper.setEnabled(true);
        }

        return adapter;
    }

    private List<InKeHolderModel> toHolderModels(List<LikedUser> users) {
        List<InKeHolderModel> models = new ArrayList<>();
        for (LikedUser user : users) {
            models.add(new InKeHolderModel(user));
        }

        return models;
    }

    @OnClick({R.id.title_back_btn})
    public void onViewClicked(View view) {
        // Only the back button is handled, and it closes the screen.
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollChanged(ScrollPositionHelper scrollPositionHelper, int x, int y) {

    }

    @Override
    public void onLastVisible(int lastVisiblePosition) {
        // The presenter's page size follows the last visible position, so a last visible position
        // of 19 sets it to 19.
        presenter.setPageSize(lastVisiblePosition);
    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int scrollState) {

    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onLoadMorePage(int loadOffset, int loadCount) {
        // The helper's offset and count are not passed on; the presenter is asked again with the
        // same two ids.
        presenter.loadLikedUsers(videoId, commentId);
    }

    @Override
    public void onLoadMoreStateChanged(boolean success) {
        // A success ends the loading state, and a failure puts the helper into its failed state.
        if (success) { // 加载更多成功
            loadMoreHelper.finishLoadMore();
        } else {
            loadMoreHelper.failLoadMore();
        }
    }
}
