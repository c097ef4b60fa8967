/*
 * Shows a list of recommended follow items, with a category title bar, a bottom bar that counts
 * follows, and a search entry. The fragment is the view for FollowPresenter: initData creates the
 * presenter and asks for the first page, and the presenter calls back into showVideos,
 * appendVideos, showFollowTags and the follow-state methods. The adapter and its LoadMoreHelper
 * are built together the first time they are needed, in getAdapter, and paging goes through
 * onLoadMorePage to presenter.loadMore. followCount rises in onLoadEnd and falls in onEmpty, and
 * each change rewrites the counter text and the enabled look of the jump button.
 */
package com.ralrizo.video.follow.ui;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrizo.video.R;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.display.DensityUtils;
import com.ralrizo.video.base.ui.emoji.util.ViewUtils;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.ui.recycleview.helper.LoadMoreHelper;
import com.ralrizo.video.base.ui.recycleview.other.LoadMoreCallback;
import com.ralrizo.video.base.ui.recycleview.other.ScrollPositionHelper;
import com.ralrizo.video.base.utils.AppUtils;
import com.ralrizo.video.common.util.ResourceUtil;
import com.ralrizo.video.device.AppConfigManager;
import com.ralrizo.video.follow.event.ReloadFollowMainEvent;
import com.ralrizo.video.follow.model.FollowAuthor;
import com.ralrizo.video.follow.model.FollowTag;
import com.ralrizo.video.follow.presenter.FollowPresenter;
import com.ralrizo.video.follow.view.TitleLayout;
import com.ralrizo.video.home.ui.videoItem.VideoListView;
import com.ralrizo.video.user.UserManager;
import com.rey.material.widget.ProgressView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 关注列表推荐
 * <p/>
 * Use the {@link FollowRecommendFragment#newInstance()} method to
 * get an instance of this fragment.
 */
public class FollowRecommendFragment extends TtkBaseFragment implements LoadMoreCallback,
        TitleLayout.TypeSelectedListener, VideoListView {
    /**
     * Argument key read by initViews(); newInstance() always sets it. A missing key reads as false,
     * which hides the bottom bar.
     */
    static final String KEY_SHOW_BOTTOM_BAR = "param_show_bottom_bar";

    @BindView(R.id.ll_title)
    TitleLayout llTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progress_loading)
    ProgressView progressLoading;
    @BindView(R.id.lay_no_result)
    LinearLayout layNoResult;
    @BindView(R.id.lay_request_fail)
    LinearLayout layRequestFail;
    @BindView(R.id.tv_follow_num)
    TextView tvFollowNum;

    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.tv_jump_to_follow_list)
    TextView tvJumpToFollowList;
    @BindView(R.id.rl_bottom_bar)
    RelativeLayout rlBottomBar;
    @BindView(R.id.ll_follow_search)
    LinearLayout rlFollowSearch;

    /**
     * Set by the first showFollowTags call, so any later tag list is ignored.
     */
    boolean titlesLoaded = false;
    /**
     * Count shown in the bottom bar; onEmpty clamps it at zero, so it is never negative once that
     * method returns.
     */
    int followCount = 0;
    /**
     * Pixel value of 10dp, computed once when the fragment is constructed; it uses the application
     * context, so it needs no attached activity.
     */
    final int itemSpacing = DensityUtils.dp2px(AppUtils.getAppContext(), 10.0F);
    private FollowRecommendAdapter adapter;
    private FollowPresenter presenter;

    public FollowRecommendFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment with the bottom bar shown.
     *
     * @return A new instance of fragment FollowRecommendFragment.
     */
    public static FollowRecommendFragment newInstance() {
        return newInstance(true);
    }

    /**
     * The flag goes into the arguments bundle so it survives re-creation of the fragment, which
     * goes through the empty constructor.
     */
    public static FollowRecommendFragment newInstance(boolean showBottomBar) {
        FollowRecommendFragment fragment = new FollowRecommendFragment();
        Bundle args = new Bundle();
        args.putBoolean(FollowRecommendFragment.KEY_SHOW_BOTTOM_BAR, showBottomBar);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_follow_recommend, container, false);

        // Fills the @BindView fields and wires the click handler from the inflated view; every
        // view access below depends on this having run.
        ButterKnife.bind(this, v);

        return v;
    }

    private void showTitles(List<FollowTag> follows) {
        llTitle.setTitles(follows);
        llTitle.setTypeSelectedListener(this);
    }

    @Override
    protected void initViews() {
        followCount = 0;
        // With followCount reset to 0, onEmpty drives it to -1, and its clamp turns that back to
        // 0, disables the jump button and shows the zero count text.
        onEmpty();
        ViewUtils.setVisibility(progressLoading, View.VISIBLE);
        tvSearch.setText(AppConfigManager.getInstance().getFollowSearchTxtRecommand());
        progressLoading.start();
        // getArguments() is read without a null check, so the fragment is expected to come from
        // newInstance.
        rlBottomBar.setVisibility(getArguments().getBoolean(KEY_SHOW_BOTTOM_BAR) ? View.VISIBLE : View.GONE);

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Example: with itemSpacing at 10dp, the first row gets 20dp above it and 10dp
                // below, and every later row gets 10dp above and below, so neighbouring rows sit
                // 20dp apart.
                outRect.top = parent.getChildAdapterPosition(view) == 0 ? itemSpacing * 2 : itemSpacing;
                outRect.bottom = itemSpacing;
            }
        });
    }

    @Override
    protected void initData() {
        // The presenter is created here, before any callback can reach getAdapter, because the
        // adapter is constructed with it.
        presenter = new FollowPresenter(this);
        presenter.loadNextPage("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Created together with the adapter in getAdapter, so it is non-null whenever the adapter is.
     */
    private LoadMoreHelper listHelper;

    @Override
    public void showVideos(List<InKeHolderModel> videos, boolean hasNext) {
        FollowRecommendAdapter adapter = getAdapter();
        if (adapter != null) {
            listHelper.finishLoadMore();
            adapter.addAll(videos);
            listHelper.setEnabled(hasNext);
            listHelper.attachScrollListener();
        }
    }

    @Override
    public void appendVideos(List<InKeHolderModel> recommandVideos, boolean hasNext) {
        FollowRecommendAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.removeAllAnimated();
            adapter.addAll(recommandVideos);
            listHelper.setEnabled(hasNext);
            listHelper.attachScrollListener();
        }
    }

    /**
     * Builds the adapter, layout manager and load-more helper once, on first use; it returns null
     * while no activity is attached, and callers then skip their update.
     */
    public FollowRecommendAdapter getAdapter() {
        if (activity == null) return null;
        if (adapter == null) {
            adapter = new FollowRecommendAdapter(activity, presenter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            recyclerView.setAdapter(adapter);
            // The helper is given the adapter's own data list, so it sees items added through the
            // adapter.
            listHelper = LoadMoreHelper.create(AppUtils.getAppContext(), recyclerView, this, adapter.getData(), adapter);
            listHelper.setEnabled(true);
        }
        return adapter;
    }

    @Override
    public void showFollowTags(List<FollowTag> tags, int indexUnfollowCategory) {
        // Only the first tag list is applied; an indexUnfollowCategory of 0 hides the title bar,
        // and any other value shows it.
        if (!titlesLoaded) {
            titlesLoaded = true;
            llTitle.setVisibility(indexUnfollowCategory == 0 ? View.GONE : View.VISIBLE);
            showTitles(tags);
        }
    }

    @Override
    public void showError(boolean isFollowed, String userId) {
        // Reads the adapter field directly, so this assumes getAdapter has already created it.
        List<InKeHolderModel> list = adapter.getData();
        int size = list.size();
        // Finds the first FollowAuthor whose uid equals userId, sets its follow flag and refreshes
        // only that row; any later match is left unchanged.
        for (int i = 0; i < size; i++) {
            InKeHolderModel holder = list.get(i);
            Object model = holder.getData();
            if (model != null && model instanceof FollowAuthor) {
                FollowAuthor follow = (FollowAuthor) model;
                if (userId.equals(follow.getUid())) {
                    follow.setFollow(isFollowed);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void showLoading() {
        // Stops and hides the spinner, hides the request-failure layout and shows the no-result
        // layout.
        ViewUtils.setVisibility(layRequestFail, View.GONE);
        progressLoading.stop();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoResult, View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        // Stops and hides the spinner and the no-result layout, and shows the request-failure
        // layout.
        ViewUtils.setVisibility(layRequestFail, View.VISIBLE);
        progressLoading.stop();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoResult, View.GONE);
    }

    @Override
    public int getCurrentPage() {
        // Reports the number of adapter items, or 0 before the adapter exists.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public void onRefreshComplete() {
        listHelper.failLoadMore();
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadEnd() {
        // Each call counts one more follow and enables the jump button, which marks that state by
        // being selected.
        followCount++;
        tvJumpToFollowList.setSelected(true);
        tvJumpToFollowList.setClickable(true);
        updateFollowCount();
    }

    @Override
    public void onEmpty() {
        // Lowers the count; at zero or below it resets to 0 and the jump button is disabled.
        followCount--;
        if (followCount <= 0) {
            followCount = 0;
            tvJumpToFollowList.setSelected(false);
            tvJumpToFollowList.setClickable(false);
        }
        updateFollowCount();
    }

    private void updateFollowCount() {
        // Example: a count of 12 gives 已关注 12 人, which is eight characters long.
        String format = String.format("已关注 %s 人", followCount);
        SpannableStringBuilder followCountTxt = buildCountText(format);
        tvFollowNum.setText(followCountTxt);
    }

    private SpannableStringBuilder buildCountText(String content) {
        SpannableStringBuilder sBuid = new SpannableStringBuilder(content);
        // Both spans run from index 3 to length minus 1; for 已关注 12 人 that covers indexes 3 to 6,
        // the spaces and digits, leaving the first three characters and the last one plain.
        sBuid.setSpan(new ForegroundColorSpan(ResourceUtil.getColor(R.color.common_red_button_press)), 3, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sBuid.setSpan(new RelativeSizeSpan(1.5f), 3, content.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sBuid;
    }

    @Override
    public void onRetry() {
        // Hides the spinner, the failure layout and the no-result layout together.
        ViewUtils.setVisibility(layRequestFail, View.GONE);
        progressLoading.stop();
        ViewUtils.setVisibility(progressLoading, View.GONE);
        ViewUtils.setVisibility(layNoResult, View.GONE);
    }

    public void reloadData() {
        presenter.refresh();
    }

    @Override
    public void onTypeSelected(String categoryId) {
        // Passes the selected category id on to the presenter.
        presenter.switchTag(categoryId);
    }

    public void onAuthorEvent(AuthorFollowEvent followEvent) {
        // Reuses showError to apply a follow change reported by the event to the matching row.
        showError(followEvent.isFollowed(), followEvent.getUserId());
    }

    @Override
    public void onLoadMorePage(int count, int countAll) {
        // count and countAll are ignored; the presenter is simply asked for the next page.
        presenter.loadMore();
    }

    @Override
    public void onLoadMoreStateChanged(boolean success) {
        // On success the load-more state ends; on failure the helper is put into its failed state.
        if (success) {
            listHelper.finishLoadMore();
        } else {
            listHelper.failLoadMore();
        }
    }

    @Override
    public void onScrollChanged(ScrollPositionHelper helper, int y, int oldY) {

    }

    public void onScrollIdle() {

    }

    @Override
    public void onLastVisible(int lastVisiblePosition) {

    }

    @Override
    public void onScrollStateUpdate(RecyclerView recyclerView, int newState) {

    }

    @OnClick({R.id.tv_follow_num, R.id.tv_jump_to_follow_list, R.id.ll_follow_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_follow_search:
                if (isActivityAvailable()) {
                    FollowSearchActivity.start(getContext(), AppConfigManager.getInstance().getFollowSearchTxtFromRecommand());
                }
                break;
            case R.id.tv_jump_to_follow_list:
                // A reload event is posted only when a user is stored; otherwise the tap does
                // nothing.
                if (UserManager.getInstance().hasStoredUser()) {
                    EventBus.getDefault().post(new ReloadFollowMainEvent());
                }
                break;
            // This view is bound to the click handler, but a tap on it does nothing.
            case R.id.tv_follow_num:
                break;
        }
    }

    public void onVisible(boolean visible) {
        // The visible flag is ignored, and every call refreshes through the presenter.
        reloadData();
    }
}
