package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralrizo.video.common.view.bounty.GoldDialog;
import com.ralrizo.video.home.view.NineGridView;
import com.ralrizo.video.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recommend feed of the home screen: scrolling to its end loads the next page, and pulling it
 * down shows what was posted since.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFeedTest extends StubServerTest {

    /** Seed posts of the second page of the feed (page size 10, 13 posts). */
    private static final String[] SECOND_PAGE = {"冬天的第一杯奶茶", "一分钟看完今天"};

    @Test
    public void scrollingToTheEndLoadsMoreAndPullingDownShowsNewPosts() throws Exception {
        final long plays = playCount("v1");
        final AppHost host = launchToFeed();
        RecyclerView feed = find(host.top().getWindow().getDecorView(), RecyclerView.class);
        // The first video starts playing in the list: its play address is asked for, which the
        // server counts as a play (each start of the app in this class plays it).
        assertTrue(host.runUntil(() -> playCount("v1") == plays + 1, 5000));

        StringBuilder seen = new StringBuilder();
        for (int swipe = 0; swipe < 40 && !(seen.toString().contains(SECOND_PAGE[0]) && seen.toString().contains(SECOND_PAGE[1])); swipe++) {
            feed.scrollBy(0, feed.getHeight() / 2);
            host.runUntilStable(500, 5000);
            seen.append(AppHost.visibleTexts(host.top()));
        }
        assertTrue(seen.toString(), seen.toString().contains(SECOND_PAGE[0]) && seen.toString().contains(SECOND_PAGE[1]));

        // Another user posts; the feed shows it after a pull from its top.
        String phone = "13800000003";
        post("/api/vdo/cuupld", signIn(phone), "text", "刚出炉的面包");
        feed.scrollToPosition(0);
        host.runUntilStable(500, 5000);
        pullDown(host.top().findViewById(R.id.home_page_nv_pull_to_refresh));
        assertTrue(shows(host, "刚出炉的面包"));
    }

    @Test
    public void theFirstCardOfTheRecommendTabIsThePinnedPostWithItsAuthor() {
        final AppHost host = launchToFeed();
        // The pinned text post, drawn as the header card (the picture card's layout); it may
        // arrive after the feed, above the row in view.
        RecyclerView feed = find(host.top().getWindow().getDecorView(), RecyclerView.class);
        feed.scrollToPosition(0);
        assertTrue(host.runUntil(() -> withText(feed, "有没有推荐的小众旅行地？") != null, 5000));
        View first = feed.getLayoutManager().findViewByPosition(0);
        assertEquals("有没有推荐的小众旅行地？", ((TextView) first.findViewById(R.id.item_home_feed_title)).getText().toString());
        assertEquals("阿美", ((TextView) first.findViewById(R.id.item_home_feed_nick)).getText().toString());
        assertTrue(first.findViewById(R.id.item_home_feed_nine_grid_view) != null);
    }

    @Test
    public void aGuestWhoWatchedTheFeedVideoTenSecondsIsShownItsCoins() {
        final AppHost host = launchToFeed();
        // The feed plays its first video in its row; leaving the tab after ten seconds stops it,
        // and the watch time reported brings the seed's ten watch coins.
        host.runUntil(() -> false, 11000);
        tap(host.top().getWindow().getDecorView(), "我的");
        assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof GoldDialog
                && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertEquals("10", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_gold_coin_tv)).getText().toString());
    }

    @Test
    public void theTextAndPictureTabsShowOnlyTheirKindOfPostAndAPictureOpensTheViewer() {
        final AppHost host = launchToFeed();
        ViewPager pages = host.top().findViewById(R.id.home_viewpage);
        pages.setCurrentItem(3, false);
        boolean shown = shows(host, "旅行的意义");
        String screen = AppHost.visibleTexts(host.top()).toString();
        assertTrue(screen, shown);
        assertTrue(screen, screen.contains("旅行的意义") && !screen.contains("猫咪第一次见到雪") && !screen.contains("今天的早餐"));

        pages.setCurrentItem(2, false);
        shown = shows(host, "今天的早餐");
        screen = AppHost.visibleTexts(host.top()).toString();
        assertTrue(screen, shown);
        assertTrue(screen, !screen.contains("猫咪第一次见到雪") && !screen.contains("旅行的意义"));

        // The first picture of the newest picture post opens the picture viewer.
        NineGridView pictures = find(host.top().getWindow().getDecorView(), NineGridView.class);
        pictures.getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("CommentGalleryActivity"), 5000));
        // "今天的早餐" has three pictures; the viewer opens at the first.
        assertTrue(shows(host, "1 / 3"));
    }

    @Test
    public void aReportedVideoLeavesTheFeed() {
        final AppHost host = launchToFeed();
        RecyclerView feed = find(host.top().getWindow().getDecorView(), RecyclerView.class);
        View card = cardTitled(host, feed, "今天的早餐", R.id.item_home_feed_more_ll);
        card.findViewById(R.id.item_home_feed_more_ll).performClick();
        host.runUntilStable(300, 3000);
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(menu.getWindow().getDecorView(), host.top().getString(R.string.video_accusation));
        host.runUntilStable(500, 5000);
        // Scrolled through from its top, the feed no longer holds the reported post.
        feed.scrollToPosition(0);
        StringBuilder seen = new StringBuilder();
        for (int swipe = 0; swipe < 12; swipe++) {
            host.runUntilStable(300, 3000);
            seen.append(AppHost.visibleTexts(host.top()));
            feed.scrollBy(0, feed.getHeight() / 2);
        }
        assertTrue(seen.toString(), !seen.toString().contains("今天的早餐") && seen.toString().contains("旅行的意义"));
    }

    @Test
    public void aLikeOnAFeedCardAsksForLoginThenCounts() throws Exception {
        final AppHost host = launchToFeed();
        RecyclerView feed = find(host.top().getWindow().getDecorView(), RecyclerView.class);
        View card = feed.getChildAt(0);
        card.findViewById(R.id.item_home_feed_like_rl).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainLoginActivity"), 5000));
        logInBySms(host, "13900000021");
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainHomeActivity"), 10000));
        // The log-in refreshes the feed, so the card is looked up again once it settles; the count
        // changes on screen at the tap, before the request.
        host.runUntilStable(500, 5000);
        View shown = cardTitled(host, find(host.top().getWindow().getDecorView(), RecyclerView.class), "猫咪第一次见到雪", R.id.item_home_feed_like_rl);
        shown.findViewById(R.id.item_home_feed_like_rl).performClick();
        // A video card shows its count in txt_thumb_up_num, the pinned row in item_home_feed_like_tv.
        TextView likes = shown.findViewById(R.id.item_home_feed_like_tv);
        assertEquals("1", (likes != null ? likes : (TextView) shown.findViewById(R.id.txt_thumb_up_num)).getText().toString());
        assertTrue(host.runUntil(() -> count("v1", "likecnt") == 1, 10000));
    }

    /**
     * The 发现 tab shows the seed's six videos in two columns; a card opens them one to a page, where a
     * comment is sent.
     */
    @Test
    public void theWaterfallTabOpensAVideoWhereACommentIsSent() {
        UserManager.getInstance().setUser(signIn("13900000022"));
        final AppHost host = launchToFeed();
        tap(host.top().getWindow().getDecorView(), "发现");
        assertTrue(host.runUntil(() -> host.top().findViewById(R.id.pinterest_item_video_content_rl) != null, 10000));
        View card = host.top().findViewById(R.id.pinterest_item_video_content_rl);
        RecyclerView waterfall = (RecyclerView) card.getParent().getParent();
        assertEquals(6, ((BaseQuickAdapter) waterfall.getAdapter()).getData().size());

        card.performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("ShortVideoActivity"), 5000));
        host.runUntilStable(500, 5000);
        host.top().findViewById(R.id.tv_comment_edit).performClick();
        host.step();
        Dialog input = ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.edt_input_comment)).setText("雪里的猫真好看");
        input.findViewById(R.id.txt_send).performClick();
        assertTrue(host.runUntil(() -> post("/api/cmt/getcommentv4", null, "vid", "v1", "offset", "")
                .toString().contains("雪里的猫真好看"), 5000));
    }

    /** A finger drag from the top of the view down by half its height. */
    private static void pullDown(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 5f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + i * view.getHeight() / 40f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + view.getHeight() / 2f, 0));
    }

    private static long playCount(String vid) {
        return count(vid, "playcnt");
    }

    private static long count(String vid, String field) {
        return videoOnServer(vid).get(field).getAsLong();
    }

    /** Starts the app from its launcher and waits until the home feed shows the server's posts. */
    private static AppHost launchToFeed() {
        final AppHost host = new AppHost();
        host.launch();
        assertTrue(shows(host, "猫咪第一次见到雪"));
        return host;
    }
}
