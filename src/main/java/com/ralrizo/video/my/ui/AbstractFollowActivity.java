/*
 * Base screen for a paged follow list: subclasses supply the page texts and the HTTP request,
 * while this class drives loading, paging and the empty, error and content views. On create it
 * builds an empty list shared by the adapter and LoadMoreHelper, then loads the first page through
 * the load-more path. Each reply's offset is kept for the next request and "-1" ends paging; a
 * retry from the error view reloads from an empty offset and replaces the list. Follow events
 * update matching rows in place.
 */
package com.ralrizo.video.my.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.FollowRecommendActivity;
import com.ralrizo.video.R;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.author.presenter.AuthorInfoPresenter;
import com.ralrizo.video.author.ui.AuthorListener;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.recycleview.SafeLinearLayoutManager;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.ui.refresh.NvPullToRefresh;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.common.http.HttpRequest;
import com.ralrizo.video.common.http.ResponseCallback;
import com.ralrizo.video.user.Author;
import com.ralrizo.video.video.entity.Commenter;
import com.ralrizo.video.video.entity.CommenterSet;
import com.rey.material.widget.ProgressView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 关注列表的 基类
 */

public abstract class AbstractFollowActivity extends TtkSwipeBackActivity implements AuthorListener, LoadMoreCallback {
    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private FollowAdapter followAdapter;
    @BindView(R.id.home_page_nv_pull_to_refresh)
    NvPullToRefresh homePageNvPullToRefresh;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;
    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.abnormal_follow_no_result_text_above)
    TextView abnormalFollowNoResultTextAbove;
    @BindView(R.id.abnormal_follow_no_result_text_below)
    TextView abnormalFollowNoResulTextBelow;

    /**
     * Paging cursor from the last CommenterSet: empty before the first page and after
     * requestFirstPage resets it, "-1" once no more pages remain.
     */
    protected String offset = new String();
    AuthorInfoPresenter authorPresenter;
    /**
     * The same list is handed to the adapter and to LoadMoreHelper in setupList; onDataSynEvent
     * scans it.
     */
    ArrayList<InKeHolderModel> inKeModels;
    private LoadMoreHelper listHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollow);
        ButterKnife.bind(this);
        authorPresenter = new AuthorInfoPresenter(this);
        initPageTexts();
        initRefresh();
        setupList();
        // The first page goes through requestNextPage, so its reply is appended by
        // onLoadMoreSuccess rather than replacing rows; offset is still empty here.
        requestNextPage();
        // The spinner is started last and stays until showEmptyState, showContentState or
        // showErrorState hides it.
        progressLoading.start();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent authorFollowEvent) {
        // Every model is cast to Commenter and compared by uid, so each item must be a Commenter
        // with a non-null uid; every row for that author gets followed set to "0" or "1", and the
        // adapter is refreshed on each match.
        if (!authorFollowEvent.isFollowed()) {
            //用户没有关注作者
            String userId = authorFollowEvent.getUserId();
            for (InKeHolderModel inKeHolderModel : inKeModels) {
                Commenter data = (Commenter) inKeHolderModel.getData();
                if (data.getUid().equals(userId)) {
                    data.setFollowed("0");
                    followAdapter.notifyDataSetChanged();
                }
            }
        } else {
            //用户有关注作者
            String userId = authorFollowEvent.getUserId();
            for (InKeHolderModel inKeHolderModel : inKeModels) {
                Commenter data = (Commenter) inKeHolderModel.getData();
                if (data.getUid().equals(userId)) {
                    data.setFollowed("1");
                    followAdapter.notifyDataSetChanged();
                }
            }
        }

    }


    /**
     * 上拉加载 下拉加载都需要 的一些方法
     */
    private void setupList() {
        inKeModels = new ArrayList<>();
        followAdapter = new FollowAdapter(this, authorPresenter);
        recyclerView.setAdapter(followAdapter);
        recyclerView.setLayoutManager(new SafeLinearLayoutManager(this));
        followAdapter.setData(inKeModels);
        // Passing this as the callback makes the helper call onLoadMorePage and
        // onLoadMoreStateChanged here.
        listHelper = LoadMoreHelper.create(AppUtils.getAppContext(),
                recyclerView, this, inKeModels, followAdapter);
        listHelper.setEnabled(true);
    }

    protected abstract void initPageTexts();

    protected void initRefresh() {
        homePageNvPullToRefresh.getPtrClassicDefaultHeader().setLastUpdateTimeRelateObject(this);
        homePageNvPullToRefresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestFirstPage();
            }
        });
        // Pull-to-refresh starts disabled, so unless a subclass enables it, requestFirstPage is
        // reached only from the error view's click.
        homePageNvPullToRefresh.setEnabled(false);
    }

    public abstract HttpRequest createFollowRequest();

    public void onRefreshSuccess(CommenterSet commenterSet) {
        homePageNvPullToRefresh.refreshComplete();

        //不管这个有没有数据 offset都要传过去
        offset = commenterSet.getOffset();

        ArrayList<InKeHolderModel> follows = commenterSet.getModelList();

        // A refresh replaces the list: old rows are removed before the new page is added, and the
        // empty check looks at the adapter afterwards.
        followAdapter.removeAllAnimated();
        followAdapter.addAll(follows);
        if (ListUtils.isEmpty(followAdapter.getData())) {
            //没有数据
            showEmptyState();
        } else {
            showContentState();
        }
        listHelper.attachScrollListener();
    }

    public void onRefreshFailed() {
        homePageNvPullToRefresh.refreshComplete();
        // The error view only replaces an empty list; if rows are already shown, a failure leaves
        // them and only ends the refresh animation.
        if (followAdapter == null || ListUtils.isEmpty(followAdapter.getData())) {
            showErrorState();
        }
    }

    private void requestFirstPage() {
        //清空offset 重新来过
        offset = new String();
        HttpRequest httpRequest = createFollowRequest();
        httpRequest.execute(new ResponseCallback() {
            @Override
            public void onSuccess(Object data) {
                CommenterSet commentFollowSet = (CommenterSet) data;
                onRefreshSuccess(commentFollowSet);
            }

            @Override
            public void onError(int status, String message) {
                onRefreshFailed();
            }
        });
    }


    public void hideLoadingMore(String message) {
        // The message is not read; the call only marks the load-more as failed in listHelper.
        listHelper.failLoadMore();
    }


    public void onLoadMoreSuccess(CommenterSet commenterSet) {
        // Unlike onRefreshSuccess, rows are appended, so an empty page after earlier pages keeps
        // the content state.
        listHelper.finishLoadMore();
        ArrayList<InKeHolderModel> inKeHolderModels = commenterSet.getModelList();
        //不管这个有没有数据 offset都要传过去
        offset = commenterSet.getOffset();
        ArrayList<InKeHolderModel> follows = commenterSet.getModelList();
        followAdapter.addAll(follows);
        if (ListUtils.isEmpty(followAdapter.getData())) {
            //没有数据
            showEmptyState();
        } else {
            showContentState();
        }
        listHelper.attachScrollListener();

    }

    public void onLoadMoreError(String message) {
        hideLoadingMore(message);
        if (followAdapter == null || ListUtils.isEmpty(followAdapter.getData())) {
            showErrorState();
        }
    }

    private void requestNextPage() {
        // offset 为 "-1" 表示没有更多数据
        if (offset.equals("-1")) {
            // When the last reply set offset to "-1", no request is sent and the load-more is just
            // marked failed.
            hideLoadingMore("没有更多的数据了");
        } else {
            HttpRequest httpRequest = createFollowRequest();
            httpRequest.execute(new ResponseCallback() {
                @Override
                public void onSuccess(Object data) {
                    CommenterSet commentFollowSet = (CommenterSet) data;
                    onLoadMoreSuccess(commentFollowSet);
                }

                @Override
                public void onError(int status, String message) {
                    onLoadMoreError(message);
                }
            });
        }
    }

    /**
     * The three state views are exclusive; showContentState hides all three and leaves
     * recyclerView as it is.
     */
    private void showEmptyState() {
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.VISIBLE);
    }

    private void showContentState() {
        layRequestFail.setVisibility(View.GONE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);
    }

    private void showErrorState() {
        layRequestFail.setVisibility(View.VISIBLE);
        progressLoading.setVisibility(View.GONE);
        layNoResult.setVisibility(View.GONE);
    }

    /**
     * Back closes the screen, the right image opens FollowRecommendActivity, and tapping the error
     * view reloads from the first page.
     */
    @OnClick({R.id.title_back_btn, R.id.lay_request_fail, R.id.title_right_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_btn:
                finish();
                break;
            case R.id.title_right_image:
                FollowRecommendActivity.start(this);
                break;
            case R.id.lay_request_fail:
                requestFirstPage();
                break;
            default:
                break;
        }
    }


    @Override
    public void onLoadMorePage(int lastPage, int totalElements) {
        requestNextPage();
    }

    @Override
    public void onLoadMoreStateChanged(boolean isNormal) {
        // Maps the helper's state to its finished or failed footer.
        if (isNormal) {
            listHelper.finishLoadMore();
        } else {
            listHelper.failLoadMore();
        }
    }


    /**
     * The scroll and author callbacks of the two interfaces are left empty; follow changes arrive
     * through onDataSynEvent instead.
     */
    @Override
    public void onScrollChanged(ScrollPositionHelper scrollPositionHelper, int scrollX, int scrollY) {

    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int newState) {

    }

    @Override
    public void onLastVisible(int lastPosition) {

    }

    @Override
    public void onAuthorChanged(Author author) {

    }

    @Override
    public void onScrolledToTop() {

    }

    @Override
    public void onAuthorResult(boolean isFollow, String authorId) {

    }
}
