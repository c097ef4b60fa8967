/*
 * Pages through a list of video detail fragments for one video type, starting from the vid it was
 * launched with, and reports its outcome to the activity that opened it for a result. onCreate
 * fetches the shared holder models from DataShareManager, builds the pager adapter and installs a
 * page listener. When a scroll comes to rest on a new item, the listener calls showPage, which
 * leaves the old fragment and makes the new one current. Lifecycle, key and result callbacks are
 * forwarded to the adapter's current fragment. scrollState, currentPosition and currentFragment
 * are shared between the listener and showPage, and swipe-back is enabled only on the first item.
 */
package com.ralrizo.video.video.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.ralrizo.video.R;
import com.ralrizo.video.base.TtkSwipeBackActivity;
import com.ralrizo.video.base.ui.recycleview.helper.InKeHolderModel;
import com.ralrizo.video.base.utils.collection.ListUtils;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.common.eventbus.EventBusHelper;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.home.event.VideoSectionHeader;
import com.ralrizo.video.home.ui.DataShareManager;
import com.ralrizo.video.home.ui.adapter.VideoDetailPagerAdapter;
import com.ralrizo.video.share.ShareManager;
import com.ralrizo.video.video.entity.ReplyAuthor;
import com.ralrizo.video.video.event.FlagTagEvent;
import com.ralrizo.video.video.event.ViewPageStateChangeEvent;
import com.ralrizo.video.video.view.DetailPageViewPager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DetailPageVideoActivity extends TtkSwipeBackActivity {
    /**
     * Intent extra keys written by launch; onCreate reads the vid, type and list position back,
     * but this class never reads FROM_AUTHOR_PAGE.
     */
    private static final String EXTRA_VID = "vid";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_LIST_POSITION = "listPosition";
    protected static final String FROM_AUTHOR_PAGE = "fromAuthorPage";

    private VideoDetailPagerAdapter pagerAdapter;
    private DetailPageViewPager viewPager;
    private DataShareManager dataManager;
    private String videoType;
    /**
     * Last value passed to postResult, returned by getResult.
     */
    private boolean result = false;
    /**
     * Last state reported to onPageScrollStateChanged, kept so that only real state transitions
     * are acted on; isSettling also reads it.
     */
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;

    /**
     * The three public start methods behave identically, each delegating to launch with the same
     * arguments.
     */
    public static void start(Activity activity, NiceVideo bean, String type, int listPosition, boolean isAuthor, int requestCode) {
        launch(activity, bean, type, listPosition, isAuthor, requestCode);
    }

    public static void startFromList(Activity activity, NiceVideo bean, String type, int listPosition, boolean isAuthor, int requestCode) {
        launch(activity, bean, type, listPosition, isAuthor, requestCode);
    }

    public static void startFromAuthor(Activity activity, NiceVideo bean, String type, int listPosition, boolean isAuthor, int requestCode) {
        launch(activity, bean, type, listPosition, isAuthor, requestCode);
    }

    /**
     * Only the bean's vid travels in the intent; onCreate rebuilds the full list from
     * DataShareManager using the type and vid, and startActivityForResult routes the outcome back
     * to the caller under requestCode.
     */
    private static void launch(Activity mContext, NiceVideo bean, String type, int listPosition, boolean isAuthor, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(mContext, DetailPageVideoActivity.class);
        intent.putExtra(EXTRA_VID, bean.getVid());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_LIST_POSITION, listPosition);
        intent.putExtra(FROM_AUTHOR_PAGE, isAuthor);
        mContext.startActivityForResult(intent, requestCode);
    }

    /**
     * Expects an item after the current one. Calling showPage directly updates currentPosition, so
     * the listener's idle check finds it equal to the current item and does not handle the page a
     * second time.
     */
    public void showNextPage() {
        int next = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(next, false);
        showPage(next);
    }

    /**
     * currentFragment is the fragment last made current by showPage or setFragmentIfAbsent;
     * currentPosition is its adapter index, starting at 0.
     */
    private VideoDetailFragment currentFragment;
    private int currentPosition = 0;

    /**
     * Order matters: the new vid goes to the sharer first, the old fragment is told it is leaving,
     * and only then does the new fragment get the sharer, the share target and the state-change
     * event, with currentPosition recorded last.
     */
    public void showPage(int position) {
        String turnedVid = ((NiceVideo) ((InKeHolderModel) pagerAdapter.getHolderModels().get(position)).getData()).getVid();
        DataShareManager.getInstance().sendDataToSharerAlt(videoType, turnedVid);
        if (currentFragment != null) {
            currentFragment.onPageLeave();
        }
        currentFragment = (VideoDetailFragment) pagerAdapter.getFragment(position);
        currentFragment.notifyDataSharer(videoType);
        shareVideo(currentFragment);
        EventBusHelper.post(new ViewPageStateChangeEvent());
        currentPosition = position;
    }

    /**
     * Left empty so the base class's status bar handling does not run; onCreate makes the window
     * full-screen instead.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen flags and a transparent background (color 0) are set on the window before
        // super.onCreate and setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_detail_page_video);
        initWakeLock();
        EventBusHelper.register(this);
        dataManager = DataShareManager.getInstance();
        String startVid = getIntent().getStringExtra(EXTRA_VID);
        videoType = getIntent().getStringExtra(EXTRA_TYPE);

        // Registers this activity with the data manager under videoType; onStop clears it again
        // only when the activity is finishing.
        dataManager.setTargetActivity2(videoType, this);
        int listPosition = getIntent().getIntExtra(EXTRA_LIST_POSITION, 0);

        // Only the first entry is tagged with the caller's list position; when the list is empty
        // nothing is tagged and the adapter receives it as is.
        List<InKeHolderModel> datas = dataManager.fetchDataFromSharer(videoType, startVid);
        if (!ListUtils.isEmpty(datas) && datas.size() > 0) {
            ((NiceVideo) datas.get(0).getData()).setLastPosition(listPosition);
        }
        pagerAdapter = new VideoDetailPagerAdapter(this, getSupportFragmentManager());
        pagerAdapter.setHolderModels(datas);
        viewPager = (DetailPageViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipe-back and the pager's disallow-intercept flag are on only while item 0 is
                // selected.
                setInterceptEnabled(position == 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // showPage runs once per transition into idle, and only if the settled item
                // differs from currentPosition. For example, a drag from 0 to 1 goes DRAGGING,
                // SETTLING, IDLE; on IDLE the current item 1 differs from 0, so showPage(1) runs.
                // A drag that snaps back to 0 triggers nothing.
                int currentItem = viewPager.getCurrentItem();
                if (scrollState != state) {
                    if (state == ViewPager.SCROLL_STATE_IDLE && currentPosition != currentItem) {
                        showPage(currentItem);
                    }
                }
                scrollState = state;
            }
        });

        // The pager starts on item 0, so this matches the rule in onPageSelected.
        setInterceptEnabled(true);

        // The guide dialog appears whenever the "detail_video_guide_tip" preference reads false;
        // this class never sets it.
        showGuideTip();
    }

    public boolean isSettling() {
        return scrollState == ViewPager.SCROLL_STATE_SETTLING;
    }

    public void setInterceptEnabled(boolean enabled) {
        setSwipeBackEnable(enabled);
        viewPager.setNeedDisallowIntercept(enabled);
    }

    public void shareVideo(VideoDetailFragment fragment) {
        NiceVideo currentVideo = fragment.getNiceVideo();
        if (currentVideo != null) {
            ShareManager.setShareVideo(this, currentVideo);
        }
    }

    private void showGuideTip() {
        boolean tip = PreferenceUtils.getBoolean("detail_video_guide_tip");
        if (!tip) {
            new VideoGuideDialog(this).show();
        }
    }

    /**
     * Lifecycle callbacks act on the adapter's current fragment, not on the currentFragment field.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        pagerAdapter.getCurrentFragment().resumePlayback();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        pagerAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The video is released only when the activity is finishing, so a pause caused by another
        // screen keeps it.
        if (isFinishing()) {
            pagerAdapter.getCurrentFragment().releaseVideo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop leaves the page, but the data manager registration is cleared only when the
        // activity is finishing.
        pagerAdapter.getCurrentFragment().onPageLeave();
        if (isFinishing()) {
            DataShareManager.getInstance().clearTargetActivity(videoType);
        }
    }

    /**
     * Only the current fragment writes into outState; super.onSaveInstanceState is not called
     * here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (pagerAdapter != null) {
            pagerAdapter.getCurrentFragment().onSaveInstanceState(outState);
        }
    }

    /**
     * On the first press of the back key (repeat count 0), the current fragment may consume it by
     * returning true. With no adapter or fragment, and for repeated presses, the key goes to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
                    if (pagerAdapter.getCurrentFragment().onBackKey(keyCode, event))
                        return true;
                } else
                    return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * super is not called, so the current fragment's handleBack alone decides whether to leave;
     * with no fragment, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (pagerAdapter != null && pagerAdapter.getCurrentFragment() != null) {
            pagerAdapter.getCurrentFragment().handleBack();
        }
    }

    /**
     * With priority 2 and POSTING, this runs on the posting thread before lower-priority
     * subscribers. Cancelling stops delivery to them, and the event is then treated as a back
     * press.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 2)
    public void onDataSynEvent(VideoSectionHeader event) {
        // Keep lower-priority subscribers from receiving this event
        EventBus.getDefault().cancelEventDelivery(event);
        onBackPressed();
    }

    /**
     * Each appended video is reset to not-first, last position 0 and media status 1 before it is
     * added to the adapter's existing list.
     */
    public void updateList(List<InKeHolderModel> videos) {
        for (InKeHolderModel video : videos) {
            ((NiceVideo) video.getData()).setFristItem(false);
            ((NiceVideo) video.getData()).setLastPosition(0);
            ((NiceVideo) video.getData()).setMediaStatus(1);
        }
        pagerAdapter.appendHolderModels(videos);
    }

    /**
     * Forwarded to the adapter's current fragment, like stopPlayer and updateEntity below.
     */
    public void refreshVideo(NiceVideo video) {
        pagerAdapter.getCurrentFragment().switchVideo(video);
    }

    public void stopPlayer() {
        pagerAdapter.getCurrentFragment().stopPlayback();
    }

    public void updateEntity(ReplyAuthor author, String vid) {
        pagerAdapter.getCurrentFragment().replyTo(author, vid);
    }

    public boolean getResult() {
        return result;
    }

    /**
     * Set by postResult and never cleared in this class, so isResultPending is true only until the
     * first postResult.
     */
    boolean resultPosted = false;

    /**
     * Stores the result and publishes it, together with the vid, as a FlagTagEvent on the default
     * EventBus.
     */
    public void postResult(boolean result, String vid) {
        this.result = result;
        resultPosted = true;
        EventBus.getDefault().post(new FlagTagEvent(this.result, vid));
    }

    public boolean isResultPending() {
        return !resultPosted;
    }

    /**
     * Fills currentFragment only while showPage has not set one; the first showPage then calls
     * onPageLeave on the fragment placed here.
     */
    public void setFragmentIfAbsent(VideoDetailFragment fragment) {
        if (currentFragment == null) {
            currentFragment = fragment;
        }
    }
}
