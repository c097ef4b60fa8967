/*
 * Hosts the follow tab and swaps two child fragments in one container: a recommendation page when
 * there is nothing to show, and the followed-content list otherwise. FollowLoader reports results
 * through onResultsLoaded, which records the item count and schedules the choice of tab 150 ms
 * later. The switch methods track currentTab so that a replace transaction runs only on a real
 * change. EventBus events, received from onCreateView until onDestroyView, set flags for login and
 * account changes, and onStart acts on those flags the next time the fragment starts.
 */
package com.ralrizo.video.follow.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.FollowRecommendActivity;
import com.ralrizo.video.R;
import com.ralrizo.video.author.event.AuthorFollowEvent;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.follow.event.NoFollowNotifyEvent;
import com.ralrizo.video.follow.event.ReloadFollowMainEvent;
import com.ralrizo.video.follow.presenter.FollowLoader;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.ui.fragment.FeedPageView;
import com.ralrizo.video.login.account.AccountSession;
import com.ralrizo.video.login.account.AccountToken;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.DefaultPlayer;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class FollowMainFragment extends TtkBaseFragment implements SearchResultCallback, FeedPageView {

    /**
     * Values of currentTab; -1 means no child has been shown since creation or since the last
     * account change.
     */
    private static final int TAB_RECOMMEND = 0;
    private static final int TAB_LIST = 1;

    /**
     * Tags by which the child fragment manager finds the children again, so an attached instance
     * is reused instead of being created twice.
     */
    private static final String LIST_FRAGMENT_TAG = "followListFragment_tag";
    private static final String RECOMMEND_FRAGMENT_TAG = "followRecommendFragment_tag";

    protected FollowLoader presenter;
    /**
     * Size of the last loaded result. With 0, scheduleRefresh picks the recommend tab; with any
     * other value it picks the list tab.
     */
    private int itemCount = 0;
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;

    @BindView(R.id.title_back_btn)
    ImageView titleBackBtn;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.title_right_image)
    ImageView titleRightImage;
    @BindView(R.id.container)
    FrameLayout container;
    private int currentTab = -1;
    //不同的用户重新切换tab
    private boolean accountChanged = false;
    //防止FollowMainFragment没有显示的时候，用户登录了
    private boolean needRefresh = false;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FollowMainFragment() {
    }

    /**
     * The tab item is stored under "tab_info"; getListFragment reads it back when it has to create
     * the list child.
     */
    public static FollowMainFragment newInstance(TabInfo.TabInfoItem model) {
        FollowMainFragment fragment = new FollowMainFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab_info", model);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same as newInstance, but with a fresh tab item whose only set field is the id shown.
     */
    public static FollowMainFragment newDefaultInstance() {
        FollowMainFragment fragment = new FollowMainFragment();
        TabInfo.TabInfoItem model = new TabInfo.TabInfoItem();
        model.id = "5_0_0";
        Bundle args = new Bundle();
        args.putSerializable("tab_info", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follow_main, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below only
        // run while the view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    /**
     * Returns the child attached under LIST_FRAGMENT_TAG, or a new instance that is not yet added.
     * Callers that only forward data to it check currentTab == TAB_LIST first.
     */
    public FollowListFragment getListFragment() {
        FollowListFragment fragment =
                (FollowListFragment) getChildFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = FollowListFragment.newInstance(
                    (TabInfo.TabInfoItem) getArguments().getSerializable("tab_info"));
        }
        return fragment;
    }

    /**
     * Returns the attached recommend child if one exists; otherwise returns a fresh one that is
     * not yet added.
     */
    public FollowRecommendFragment getRecommendFragment() {
        FollowRecommendFragment fragment =
                (FollowRecommendFragment) getChildFragmentManager().findFragmentByTag(
                        RECOMMEND_FRAGMENT_TAG);
        if (fragment == null) {
            fragment = FollowRecommendFragment.newInstance();
        }
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void initViews() {
        titleTv.setText(R.string.common_follow);
        titleBackBtn.setVisibility(View.GONE);
        titleRightImage.setImageResource(R.drawable.my_follow_icon);
    }

    @Override
    protected void initData() {
        // A logged-in user loads followed content first and reaches a tab through onResultsLoaded.
        // Anyone else goes straight to recommendations.
        presenter = new FollowLoader(this);
        if (UserManager.getInstance().hasStoredUser()) {
            presenter.refresh();
        } else {
            showRecommendTab();
        }
    }

    public void refresh() {
        scheduleRefresh(false);
    }

    /**
     * Picks the tab from itemCount after a 150 ms delay on a Handler bound to the calling thread's
     * looper. isShowLoginDialog only matters when the recommend tab is already current, where it
     * makes that page reload.
     */
    public void scheduleRefresh(final boolean isShowLoginDialog) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // For example, itemCount 0 leads to the recommend tab and itemCount 12 to the list
                // tab. Because itemCount is read when the runnable runs, a later change within the
                // delay wins.
                if (itemCount == 0) {
                    switchToRecommendTab(isShowLoginDialog);
                } else {
                    switchToListTab();
                }
            }
        }, 150);
    }

    private void showRecommendTab() {
        switchToRecommendTab(false);
    }

    private void switchToRecommendTab(boolean isShowLoginDialog) {
        // The delayed runnable can fire after the fragment has left its activity; this check turns
        // that case into a no-op.
        if (!isAdded()) {
            return;
        }
        if (currentTab == TAB_RECOMMEND) {
            if (isShowLoginDialog) {
                getRecommendFragment().reloadData();
            }
        } else {
            // commitAllowingStateLoss lets the switch go through even after state has been saved,
            // at the cost of the change being missing from that saved state.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, getRecommendFragment(), RECOMMEND_FRAGMENT_TAG)
                    .commitAllowingStateLoss();
            currentTab = TAB_RECOMMEND;
            // The view can already be unbound when a delayed switch runs, so the null check guards
            // the title image.
            if (titleRightImage != null) {
                titleRightImage.setVisibility(View.GONE);
            }
        }
    }

    private void switchToListTab() {
        if (!isAdded()) {
            return;
        }
        // The list is only shown to a logged-in user; otherwise the current tab stays as it is.
        if (currentTab != TAB_LIST && UserManager.getInstance().hasStoredUser()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, getListFragment(), LIST_FRAGMENT_TAG)
                    .commitAllowingStateLoss();

            currentTab = TAB_LIST;
            if (titleRightImage != null) {
                titleRightImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResultsLoaded(ArrayList<InKeHolderModel> data, boolean hasNext) {
        // When ListUtils.isEmpty reports the data empty, the count becomes 0 without calling
        // size().
        itemCount = ListUtils.isEmpty(data) ? 0 : data.size();
        // hasNext is passed on as the isShowLoginDialog flag, so a result with more pages reloads
        // a recommend page that is already shown.
        scheduleRefresh(hasNext);
        // This compares against the tab shown before the delayed switch, so data is forwarded only
        // if the list tab was already current.
        if (currentTab == TAB_LIST) {
            getListFragment().onResultsLoaded(data, hasNext);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AuthorFollowEvent event) {
        // Author follow changes are handed to the recommend page only while it is the current
        // child.
        if (currentTab == TAB_RECOMMEND) {
            getRecommendFragment().onAuthorEvent(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(NoFollowNotifyEvent event) {
        // Forcing the count to 0 makes the delayed refresh land on the recommend tab, whatever the
        // last result held.
        itemCount = 0;
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ReloadFollowMainEvent event) {
        // Reloads only for a logged-in user; the result comes back through onResultsLoaded.
        if (UserManager.getInstance().hasStoredUser()) {
            presenter.refresh();
        }
    }

    public void refreshOnLogin() {
        // Does nothing until initData has created the presenter. A logged-in user gets a page
        // load; otherwise a recommend page that is already current is told it is visible.
        if (presenter != null) {
            if (UserManager.getInstance().hasStoredUser()) {
                presenter.loadPage(true);
            } else {
                if (currentTab == TAB_RECOMMEND) {
                    getRecommendFragment().onVisible(true);
                }
            }
        }
    }

    @Override
    public void reloadIfEmpty(int position) {

    }

    @Override
    public void finishPullRefresh(boolean result) {
        // The pull-refresh outcome goes to whichever child is current; while currentTab is -1
        // nothing receives it.
        if (currentTab == TAB_LIST) {
            getListFragment().finishPullRefresh(result);
        }
        if (currentTab == TAB_RECOMMEND) {
            getRecommendFragment().onVisible(result);
        }
    }

    @Override
    public void reportExposure() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountToken token) {
        // Only sets a flag; the reload itself waits for onStart.
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(AccountSession session) {
        accountChanged = true;
        //还原成初始值
        currentTab = -1;

        // Both children are removed so the next lookups by tag create new instances. When the
        // fragment is not added, only the flags change.
        if (isAdded()) {
            Fragment listFragment =
                    getChildFragmentManager().findFragmentByTag(LIST_FRAGMENT_TAG);
            if (listFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(listFragment)
                        .commitAllowingStateLoss();
            }
            Fragment recommendFragment =
                    getChildFragmentManager().findFragmentByTag(RECOMMEND_FRAGMENT_TAG);
            if (recommendFragment != null) {
                getChildFragmentManager().beginTransaction()
                        .remove(recommendFragment)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The account change is handled before the login refresh, so the recommend tab is shown
        // first and refreshOnLogin can then load the list.
        if (accountChanged) {
            accountChanged = false;
            showRecommendTab();
        }
        if (needRefresh) {
            needRefresh = false;
            refreshOnLogin();
        }
    }

    public void releaseVideoAndCache() {
        // Stops the shared player only when its component is active, then resets list playback and
        // drops its controller.
        if (DefaultPlayer.getInstance().isComponentActive()) {
            DefaultPlayer.getInstance().stopAndCancelRequests();
        }
        ListPlaybackManager.getInstance().reset(false);
        ListPlaybackManager.getInstance().clearController();
    }

    @OnClick({ R.id.title_right_image, R.id.title_fl_root_view })
    public void onViewClicked(View view) {
        // Both bound ids arrive here, but only the right title image acts, and only while
        // isActivityAvailable allows it; clicks on the root view fall through to default.
        switch (view.getId()) {
            case R.id.title_right_image:
                if (isActivityAvailable()) {
                    FollowRecommendActivity.start(getContext());
                }
                break;
            default:
                break;
        }
    }
}
