/*
 * Hosts the home screen's tab strip and its swipeable pages. Tab lists come from a TabPresenter
 * through showTabs, which skips a list that matches the current tabs. showTabs2 then builds or
 * refreshes the MagicIndicator navigator and the ViewPager adapter, and posts a delayed message
 * that runs the same page activation as a settled swipe. loadPageFragment does that activation
 * according to the child fragment's type, and each page change stops the shared player and resets
 * list playback. Watch-time events from EventBus go to one of two WatchTimePresenters, and the
 * EventBus registration lasts from onCreateView to onDestroyView.
 */
package com.ralrizo.video.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkBaseFragment;
import com.ralrizo.video.base.ui.screen.ScreenUtils;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.follow.ui.FollowMainFragment;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.entity.TabInfo;
import com.ralrizo.video.home.event.CountHolder;
import com.ralrizo.video.home.event.FeedState;
import com.ralrizo.video.home.event.TitlePair;
import com.ralrizo.video.home.event.VideoSectionHeader;
import com.ralrizo.video.home.playback.ListPlaybackManager;
import com.ralrizo.video.home.presenter.TabPresenter;
import com.ralrizo.video.home.presenter.WatchTimePresenter;
import com.ralrizo.video.home.ui.adapter.HomeFragmentPagerAdapter;
import com.ralrizo.video.home.ui.adapter.TabTitleAdapter;
import com.ralrizo.video.home.ui.videoItem.TabInfoView;
import com.ralrizo.video.home.ui.view.CommonNavigator;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.share.UmengUtil;
import com.ralrizo.video.tinyvideo.ui.TinyVideoFragmentV2;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.RequestThrottleImpl;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.event.VideoEventBuilder;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.socialize.UMShareAPI;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class HomeFragment extends TtkBaseFragment implements ViewPager.OnPageChangeListener, TabInfoView {
    /**
     * Static, so it is shared by every instance; this class only ever clears it, when its view is
     * destroyed.
     */
    public static boolean isDetailPageShown = false;

    @BindView(R.id.home_top_right_rl)
    RelativeLayout homeTopRightRl;
    @BindView(R.id.home_viewpage)
    ViewPager homeViewpage;
    @BindView(R.id.fake_status_bar)
    View mFakeStatusBar;

    private TabPresenter homePresenter;
    @BindView(R.id.magic_indicator1)
    MagicIndicator mMagicIndicator;
    private CommonNavigator navigator;
    private TabTitleAdapter navigatorAdapter;
    private HomeFragmentPagerAdapter pagerAdapter;

    private WatchTimePresenter feedPresenter;
    private WatchTimePresenter authorPresenter;

    /**
     * Created in onCreateView, so it is null before the view exists; most callers null-check it.
     */
    private HomeMessageHandler handler;
    private Unbinder unbinder;

    /**
     * The pending one-second exposure timer of the current page; it is also held in subscriptions
     * so that onDestroyView or the next loadPageFragment cancels it.
     */
    private Subscription pageSubscription;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    private boolean showDetailGuide = false;
    /**
     * lastScrollState and lastSelectedPage let onPageScrollStateChanged act once per settle on a
     * new page; both start at page 0.
     */
    private int lastScrollState = 0;
    private int lastSelectedPage = 0;
    /**
     * Index chosen by TabInfo.getSelectPosition; showTabs compares against it and showTabs2 jumps
     * the pager to it.
     */
    private int selectedTabPosition = 0;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Paired with the unregister in onDestroyView, so the @Subscribe methods below only
        // receive events while the view exists.
        EventBusHelper.register(this);
        handler = new HomeMessageHandler(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Asks the visible page to report its exposure before the fragment leaves the foreground.
        pauseCurrentFragment();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the shared flag, because it would otherwise outlive this view.
        isDetailPageShown = false;
        unbinder.unbind();
        EventBusHelper.unregister(this);
        // The navigator exists only after showTabs2 has received a non-empty tab list.
        if (navigator != null) {
            navigator.destroy();
        }
        if (subscriptions != null) {
            // clear() cancels any pending exposure timer; unsubscribe() also closes the composite,
            // so any subscription added to it afterwards is unsubscribed at once.
            subscriptions.clear();
            subscriptions.unsubscribe();
        }
    }

    @Override
    protected void initViews() {
        //状态栏间距处理
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFakeStatusBar.getLayoutParams();
        // Sizes the placeholder view to the real status bar height, so the content drawn under a
        // translucent status bar starts below it.
        params.height = ScreenUtils.getStatusBarHeight(activity);
        mFakeStatusBar.setLayoutParams(params);

        FrameLayout.LayoutParams indicatorParams = (FrameLayout.LayoutParams) mMagicIndicator.getLayoutParams();
        // The indicator and the top-right area are pushed down by the same status bar height, and
        // their layout margins are overwritten.
        indicatorParams.topMargin = ScreenUtils.getStatusBarHeight(activity);
        mMagicIndicator.setLayoutParams(indicatorParams);

        FrameLayout.LayoutParams topRflParams = (FrameLayout.LayoutParams) homeTopRightRl.getLayoutParams();
        topRflParams.topMargin = ScreenUtils.getStatusBarHeight(activity);
        homeTopRightRl.setLayoutParams(topRflParams);
        // The top-right area starts disabled, so its click binding does not fire.
        homeTopRightRl.setEnabled(false);

        FrameLayout.LayoutParams homeViewpageParams = (FrameLayout.LayoutParams) homeViewpage.getLayoutParams();
        // Uses += so the pager keeps its layout margin below the indicator: a 44px margin plus a
        // 72px status bar gives 116px.
        homeViewpageParams.topMargin += ScreenUtils.getStatusBarHeight(activity);
        homeViewpage.setLayoutParams(homeViewpageParams);

        initWakeLock();
    }

    @Override
    protected void initData() {
        showDetailGuide = PreferenceUtils.getBoolean("is_show_detail_guide");
        homePresenter = new TabPresenter(this);
        feedPresenter = new WatchTimePresenter();
        authorPresenter = new WatchTimePresenter();

        // The result arrives asynchronously through the TabInfoView callback showTabs.
        loadTabs();

        if (! RequestThrottleImpl.getInstance().isIntervalElapsed()) {
            RequestThrottleImpl.getInstance().reset();
        }
    }

    public void loadTabs() {
        // Guarded because homePresenter is only created in initData, and this public method may be
        // called earlier.
        if (homePresenter != null) {
            homePresenter.loadTabs();
        }
    }

    /**
     * Applies a tab list to both the indicator and the pager, and ignores a null or empty list.
     * The two blocks are wrapped separately, so a failure while building the indicator still lets
     * the pager update; each exception is printed and posted to CrashReport instead of crashing.
     */
    private void showTabs2(List<TabInfo.TabInfoItem> tabItems) {
        if (!ListUtils.isEmpty(tabItems)) {
            try {
                if (isActivityAvailable()) {
                    // The first call builds the navigator and its adapter; later calls only swap
                    // the items and notify.
                    if (navigatorAdapter == null) {
                        navigator = new CommonNavigator(activity);
                        navigator.setSkimOver(true);
                        navigatorAdapter = new TabTitleAdapter(homeViewpage);
                        navigatorAdapter.setTabItems(tabItems);
                        navigator.setAdapter(navigatorAdapter);
                        mMagicIndicator.setNavigator(navigator);
                    } else {
                        navigatorAdapter.setTabItems(tabItems);
                        navigatorAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
            try {
                if (pagerAdapter == null) {
                    pagerAdapter = new HomeFragmentPagerAdapter(getChildFragmentManager(), tabItems);
                    // Clears old listeners first, so repeated setup never registers this fragment
                    // twice.
                    homeViewpage.clearOnPageChangeListeners();
                    homeViewpage.addOnPageChangeListener(this);
                    homeViewpage.setAdapter(pagerAdapter);
                    // Keeps three pages on each side of the current one alive; with four tabs or
                    // fewer, no child fragment is destroyed while swiping.
                    homeViewpage.setOffscreenPageLimit(3);
                    // Keeps the indicator's highlight in step with the pager's scroll and
                    // selection.
                    ViewPagerHelper.bind(mMagicIndicator, homeViewpage);
                } else {
                    pagerAdapter.setTabInfos(tabItems);
                    pagerAdapter.notifyDataSetChanged();
                }

                if (homeViewpage != null && pagerAdapter != null) {
                    // selectedTabPosition was set by showTabs just before this call.
                    homeViewpage.setCurrentItem(selectedTabPosition);
                }

                if (handler != null) {
                    // Drops any select or stop message still queued, so that only one delayed
                    // activation is ever pending.
                    if (handler.hasMessages(HomeMessageHandler.MSG_SELECT_PAGE)) {
                        handler.removeMessages(HomeMessageHandler.MSG_SELECT_PAGE);
                    }
                    if (handler.hasMessages(HomeMessageHandler.MSG_STOP_PAGE)) {
                        handler.removeMessages(HomeMessageHandler.MSG_STOP_PAGE);
                    }
                    // Activates the current page one second later through MSG_SELECT_PAGE and
                    // selectCurrentPage, because onPageScrollStateChanged only reacts to user
                    // scrolls that settle; if the child fragment does not exist yet by then,
                    // loadPageFragment returns without acting.
                    handler.sendEmptyMessageDelayed(HomeMessageHandler.MSG_SELECT_PAGE, TimeUnit.SECONDS.toMillis(1));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReport.postCatchedException(e);
            }
        }
    }

    /**
     * Run by MSG_SELECT_PAGE on the handler's thread.
     */
    private void selectCurrentPage() {
        if (homeViewpage != null && pagerAdapter != null) {
            loadPageFragment(homeViewpage.getCurrentItem());
        }
    }

    /**
     * Run by MSG_STOP_PAGE; handler needs no null check here, because only the handler calls this
     * method.
     */
    private void stopPendingRequests() {
        if (navigator != null) {
            navigator.pause();
        }
        if (handler.hasMessages(HomeMessageHandler.MSG_STOP_PAGE)) {
            handler.removeMessages(HomeMessageHandler.MSG_STOP_PAGE);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (pagerAdapter != null && isActivityAvailable()) {
            UmengUtil.reportHomeTabClick(activity, pagerAdapter.getTabId(position), pagerAdapter.getPageTitle(position).toString());
        }
        refreshHomeData();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Activates one page. It cancels the previous page's timer first, so exposure is only reported
     * for a page that stays selected for one second. It does nothing if the adapter has not
     * created the fragment for that index.
     */
    private void loadPageFragment(final int pageIndex) {
        final Fragment fragment = pagerAdapter.getFragment(pageIndex);
        if (fragment == null) {
            return;
        }

        if (pageSubscription != null) {
            // In RxJava 1, remove() also unsubscribes, and clear() then cancels anything else in
            // the composite.
            subscriptions.remove(pageSubscription);
            pageSubscription = null;
        }
        subscriptions.clear();

        if (fragment != null && fragment instanceof FeedPageView) {
            ((FeedPageView) fragment).reloadIfEmpty(pageIndex);
        }

        // Only these two feed types get the delayed exposure report; the other page types are
        // handled right away in the branches below.
        if (fragment instanceof NewBaseHomeFragment || fragment instanceof PinterestFeedFragment) {
            // report the feed page's exposure one second after it settles
            pageSubscription = Observable.timer(1L, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            // Observable.timer emits a single 0L; the raw Action1 hands it over as
                            // an Object, so it is cast back to Long.
                            onTick((Long) o);
                        }

                        public void onTick(Long aLong) {
                            // The report only happens if the fragment also implements
                            // FeedPageView; otherwise the timer fires and does nothing.
                            if (fragment != null && fragment instanceof FeedPageView) {
                                ((FeedPageView) fragment).reportExposure();
                            }
                        }
                    });

            // Playback starts at once; only the exposure report waits for the timer.
            if (fragment instanceof NewBaseHomeFragment) {
                ((NewBaseHomeFragment) fragment).playFirstVisibleVideo(true);
            }

            // Registered so that the next activation, or onDestroyView, can cancel it.
            subscriptions.add(pageSubscription);
        } else if (fragment instanceof TinyVideoFragmentV2) {
            ((TinyVideoFragmentV2) fragment).checkVideoPlayState();
            ((TinyVideoFragmentV2) fragment).showShouyeGuide();
            ((TinyVideoFragmentV2) fragment).reportExposure();
        } else if (fragment instanceof FollowMainFragment) {
            ((FollowMainFragment) fragment).refreshOnLogin();
        }
    }

    /**
     * Reports exposure for whichever feed page is current, and does nothing before the pager has
     * an adapter.
     */
    private void pauseCurrentFragment() {
        if (homeViewpage != null && pagerAdapter != null) {
            TtkBaseFragment fragment = pagerAdapter.getFragment(homeViewpage.getCurrentItem());
            if (fragment != null && fragment instanceof FeedPageView) {
                ((FeedPageView) fragment).reportExposure();
            }
        }
    }

    /**
     * Stops the shared DefaultPlayer if it is playing and resets the ListPlaybackManager and its
     * controller, so no video keeps playing from the page being left. The keyboard is hidden only
     * when no user is stored.
     */
    public void refreshHomeData() {
        if (!UserManager.getInstance().hasStoredUser()) {
            hideKeyboard(activity);
        }

        if(DefaultPlayer.getInstance().isPlaying()){
            DefaultPlayer.getInstance().stop();
        }
        ListPlaybackManager.getInstance().reset(false);
        ListPlaybackManager.getInstance().clearController();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Swiping from page 0 to 1 goes DRAGGING, SETTLING, then IDLE with currentItem 1 and
        // lastSelectedPage 0, so page 1 is loaded and recorded. A drag that snaps back ends IDLE
        // on page 0, which equals lastSelectedPage, so nothing happens.
        final int currentItem = homeViewpage.getCurrentItem();
        // Ignores repeated callbacks that report the same state.
        if (lastScrollState != state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && lastSelectedPage != currentItem) {
                loadPageFragment(currentItem);
                lastSelectedPage = currentItem;
            }
        }
        lastScrollState = state;
    }

    /**
     * A VideoSectionHeader event acts as a back press on the host activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(VideoSectionHeader event) {
        if (isActivityAvailable()) {
            activity.onBackPressed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(TitlePair titlePair) {
        // The pair carries the tab id first and the news id second, and both go to submitFeedback.
        if (isActivityAvailable() && homePresenter != null) {
            String tabId = titlePair.getFirst();
            String newsId = titlePair.getSecond();
            homePresenter.submitFeedback(tabId, newsId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(CountHolder countHolder) {
        if (isActivityAvailable()) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(FeedState feedState) {
        // Tells the current feed page to finish its pull-to-refresh with false.
        if (isActivityAvailable()) {
            setFragmentVisible(false);
        }
    }

    /**
     * POSTING delivers on the poster's thread, which may not be the main thread, so the presenter
     * calls below run there. State 0 starts ticking, 1 stops it, 2 ends watching; any other state
     * and any null video are ignored.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onDataSynEvent(VideoEventBuilder event) {
        switch (event.getState()) {
            case 0: {
                //开始计时时长
                NiceVideo video = event.getVideo();
                if (video != null) {
                    choosePresenter(video).startTick(video);
                }
                break;
            }

            case 1: {
                //停止时长
                NiceVideo video = event.getVideo();
                if (video != null) {
                    choosePresenter(video).stopTick();
                }
                break;
            }

            case 2: {
                NiceVideo video = event.getVideo();
                if (video != null) {
                    choosePresenter(video).stopWatching(activity, video);
                }
                break;
            }
        }
    }

    /**
     * Keeps separate watch-time state for author-page videos and for all others; both presenters
     * are created in initData, so before then this returns null.
     */
    public WatchTimePresenter choosePresenter(NiceVideo video) {
        return video.isFromAuthorPage() ? authorPresenter : feedPresenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isActivityAvailable()) {
            // Passes every activity result on to UMShareAPI while the activity is available.
            UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
        }
    }

    @OnClick({R.id.home_top_right_rl, R.id.home_open_local_video_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_open_local_video_iv:
                break;

            case R.id.home_top_right_rl: {
                break;
            }
        }
    }

    /**
     * The TabPresenter callback. On the first call, with no adapter yet, the list is applied
     * directly. Later it is applied only if it changed. For example, old [A,B,C] and new [A,B,D]
     * with the same selected position are the same size, but index 2 differs, so showTabs2 runs.
     * If the adapter exists but holds no tabs, the new list is not applied.
     */
    @Override
    public void showTabs(List<TabInfo.TabInfoItem> tabItems) {
        if (! ListUtils.isEmpty(tabItems)) {
            if (pagerAdapter != null) {
                List<TabInfo.TabInfoItem> oldTabs = pagerAdapter.getTabInfos();
                if (! ListUtils.isEmpty(oldTabs)) {
                    int tabPosition = TabInfo.getSelectPosition(tabItems);
                    int oldSize = oldTabs.size();
                    int newSize = tabItems.size();
                    // A change in the selected position alone also counts as a change, even when
                    // every tab is equal.
                    boolean tabsChanged = (oldSize != newSize || selectedTabPosition != tabPosition);
                    if (! tabsChanged) {
                        for (int i = 0; i < newSize; ++ i) {
                            TabInfo.TabInfoItem oldItem = oldTabs.get(i);
                            TabInfo.TabInfoItem newItem = tabItems.get(i);
                            // A null item on either side is treated as matching at that index.
                            if (oldItem == null || newItem == null) {
                                continue;
                            }

                            if (! oldItem.equals(newItem)) {
                                tabsChanged = true;
                                break;
                            }
                        }
                    }

                    if (tabsChanged) {
                        // Stored before showTabs2, because showTabs2 calls setCurrentItem with
                        // this value.
                        selectedTabPosition = tabPosition;
                        showTabs2(tabItems);
                    }
                }
            } else {
                selectedTabPosition = TabInfo.getSelectPosition(tabItems);
                showTabs2(tabItems);
            }
        }
    }

    /**
     * Run by MSG_LOGIN.
     */
    private void openLogin() {
        if (isActivityAvailable()) {
            MainLoginActivity.startLoginIfNeeded(activity);
        }
    }

    private void cancelMessages() {
        if (handler != null) {
            handler.removeMessages(HomeMessageHandler.MSG_STOP_PAGE);
            if (handler.hasMessages(HomeMessageHandler.MSG_CHECK_PAGE)) {
                handler.removeMessages(HomeMessageHandler.MSG_CHECK_PAGE);
                handler.removeMessages(HomeMessageHandler.MSG_SELECT_PAGE);
            }
            // Empties the handler's whole queue of messages and posted callbacks, whatever the
            // earlier removals did.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Passes the flag to the current page's finishPullRefresh; pages that are not FeedPageView are
     * left alone.
     */
    public void setFragmentVisible(boolean isVisibleToUser) {
        if (pagerAdapter != null && homeViewpage != null) {
            TtkBaseFragment fragment = pagerAdapter.getFragment(homeViewpage.getCurrentItem());
            if (fragment instanceof FeedPageView) {
                ((FeedPageView) fragment).finishPullRefresh(isVisibleToUser);
            }
        }
    }

    /**
     * Acts only when the current page is a TinyVideoFragmentV2.
     */
    public void refreshTinyVideo() {
        if(pagerAdapter != null && homeViewpage != null){
            TtkBaseFragment fragment = pagerAdapter.getFragment(homeViewpage.getCurrentItem());
            if (fragment instanceof TinyVideoFragmentV2) {
                ((TinyVideoFragmentV2) fragment).checkVideoPlayState();
            }
        }
    }

    /**
     * Holds the fragment weakly, so delayed messages do not keep it alive; a message that arrives
     * after the fragment is collected is dropped. It uses the looper of the thread that creates
     * it, which is onCreateView's thread. Only LOGIN, SELECT_PAGE and STOP_PAGE are dispatched;
     * any other what is ignored.
     */
    static class HomeMessageHandler extends Handler {
        public final static int MSG_CHECK_PAGE = 1;
        public final static int MSG_LOGIN = 2;
        public final static int MSG_SELECT_PAGE = 3;
        public final static int MSG_STOP_PAGE = 4;
        private WeakReference<HomeFragment> fragmentRef;

        public HomeMessageHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (fragmentRef != null && fragmentRef.get() != null) {
                switch (msg.what) {
                    case MSG_LOGIN:
                        fragmentRef.get().openLogin();
                        break;

                    case MSG_SELECT_PAGE:
                        fragmentRef.get().selectCurrentPage();
                        break;

                    case MSG_STOP_PAGE:
                        fragmentRef.get().stopPendingRequests();
                        break;
                }
            }
        }
    }
}
