package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ralrizo.video.author.ui.AuthorActivity;
import com.ralrizo.video.follow.ui.FollowSearchActivity;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The author page, following, the follow tab, the short-video tab, user search and the follow and
 * fan lists, run from the home screen against the stub server. The user 小林 (10001) signs in by SMS once for the class;
 * the seed has 小林 following 阿美 (10002), and 老周 (10003) and Momo (10004) following 小林.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FollowAuthorTest extends StubServerTest {

    private static final String PHONE = "13800000001";
    private static String signedIn;

    @BeforeClass
    public static void signInTheUser() {
        signedIn = new Gson().toJson(signIn(PHONE));
    }

    /** The author page shows the author, and its follow button saves the follow. */
    @Test
    public void authorPageShowsTheAuthorAndFollowsThem() {
        AppHost host = home(true);
        AuthorActivity.start(host.top(), "10003");
        assertTrue(shows(host, "旅行的意义，不在于去了多少地方，而在于遇见了谁。"));
        List<String> screen = AppHost.visibleTexts(host.top());
        assertTrue(screen.toString(), screen.contains("老周") && screen.contains("旅行达人") && screen.contains("关注"));

        click(host, R.id.btn_pay_attation);
        assertTrue(shows(host, "已关注"));
        assertTrue(post("/api/flw/myfollows", me(), "offset", "").toString().contains("老周"));
    }

    /** The share button of the author page copies the configured link for this author. */
    @Test
    public void shareCopiesTheAuthorLink() {
        AppHost host = home(true);
        AuthorActivity.start(host.top(), "10002");
        assertTrue(shows(host, "爱吃爱玩"));
        click(host, R.id.title_right_image);
        host.runUntilStable(300, 3000);
        View copy = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接");
        ((View) copy.getParent()).performClick();
        ClipboardManager clipboard = (ClipboardManager) host.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("ttk://open?pname=author&uid=10002", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * A feed card's author opens the author page with their posts; its 小视频 tab shows their
     * short videos, and one plays in the short-video player.
     */
    @Test
    public void authorPageFromAFeedCardListsPostsAndShortVideos() {
        AppHost host = home(false);
        tap(host.top().getWindow().getDecorView(), "小林");
        assertTrue(host.runUntil(() -> host.top() instanceof AuthorActivity, 5000));
        assertTrue(shows(host, "猫咪第一次见到雪"));
        tap(host.top().getWindow().getDecorView(), "小视频");
        final ViewPager pager = (ViewPager) host.top().findViewById(R.id.view_pager);
        assertTrue(host.runUntil(() -> pager.getScrollX() == pager.getWidth(), 5000));
        // 小林's three videos (the guide video among them), not his picture posts.
        RecyclerView grid = find(pageAt(pager, 1), RecyclerView.class);
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("PlayShortVideoActivity"), 5000));
        assertTrue(shows(host, "猫咪第一次见到雪"));
    }

    /** The author's name on the 小视频 tab turns to the author page with their posts. */
    @Test
    public void shortVideoAuthorNameTurnsToTheirPage() {
        AppHost host = home(false);
        tap(host.top().getWindow().getDecorView(), "小视频");
        assertTrue(shows(host, "@小林"));
        // The name is tapped once the short video plays, as a user sees it.
        assertTrue(played(host, "v1"));
        tap(host.top().getWindow().getDecorView(), "@小林");
        // The home screen turns to the author page once the short video is off the screen.
        assertTrue(host.runUntil(() -> !AppHost.visibleTexts(host.top()).contains("@小林"), 5000));
        assertTrue(shows(host, "帖子") && shows(host, "猫咪第一次见到雪"));
    }

    /** The 关注 tab of the home screen shows the followed authors and their posts. */
    @Test
    public void followTabShowsFollowedAuthorsAndTheirPosts() {
        AppHost host = home(true);
        ((ViewPager) host.top().findViewById(R.id.home_viewpage)).setCurrentItem(4, false);
        assertTrue(shows(host, "我的关注") && shows(host, "阿美"));
        View head = host.top().findViewById(R.id.ll_head);
        View list = ((View) head.getParent()).findViewById(R.id.recyclerView);
        // Posts of every followed author come newest first: scroll until 阿美's is on screen.
        for (int i = 0; i < 8 && !AppHost.visibleTexts(host.top()).contains("今天的早餐"); i++) {
            list.scrollBy(0, head.getHeight());
            shows(host, "今天的早餐");
        }
        assertTrue(AppHost.visibleTexts(host.top()).toString(), shows(host, "今天的早餐"));
        assertFalse(AppHost.visibleTexts(host.top()).contains("Momo"));
    }

    /** The 小视频 tab plays the videos one to a page; the heart button saves a like. */
    @Test
    public void shortVideoTabLikeIsSaved() {
        AppHost host = home(true);
        ((ViewPager) host.top().findViewById(R.id.home_viewpage)).setCurrentItem(5, false);
        assertTrue(shows(host, "@小林") && shows(host, "猫咪第一次见到雪"));
        click(host, R.id.item_tiny_video_iv_like);
        assertEquals("1", ((TextView) host.top().findViewById(R.id.item_tiny_video_tv_like)).getText().toString());
        assertTrue(host.runUntil(() -> likedFirstShortVideo(), 5000));
    }

    /** The short-video comment sheet's input dialog sends the comment to the server. */
    @Test
    public void shortVideoCommentIsSent() {
        AppHost host = home(true);
        ((ViewPager) host.top().findViewById(R.id.home_viewpage)).setCurrentItem(5, false);
        assertTrue(shows(host, "猫咪第一次见到雪"));
        click(host, R.id.item_tiny_video_iv_comment);
        click(host, R.id.tv_comment_edit);
        android.app.Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input_comment)).setText("雪地里的小爪印");
        input.findViewById(R.id.txt_send).performClick();
        String vid = firstShortVideo(null).get("vid").getAsString();
        assertTrue(host.runUntil(() -> post("/api/cmt/getcommentv4", null, "vid", vid, "offset", "")
                .toString().contains("雪地里的小爪印"), 5000));
        // The sheet lists it once, as the server holds it.
        host.runUntilStable(1000, 10000);
        RecyclerView sheet = (RecyclerView) host.top().findViewById(R.id.recyclerView_comment);
        int rows = 0;
        for (int i = 0; i < sheet.getChildCount(); i++) {
            rows += withText(sheet.getChildAt(i), "雪地里的小爪印") == null ? 0 : 1;
        }
        assertEquals(1, rows);
    }

    /** A guest's heart tap asks to log in and saves nothing. */
    @Test
    public void guestShortVideoLikeAsksToLogIn() {
        AppHost host = home(false);
        ((ViewPager) host.top().findViewById(R.id.home_viewpage)).setCurrentItem(5, false);
        assertTrue(shows(host, "猫咪第一次见到雪"));
        String likes = firstShortVideo(null).get("likecnt").getAsString();
        click(host, R.id.item_tiny_video_iv_like);
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainLoginActivity"), 5000));
        assertEquals(likes, firstShortVideo(null).get("likecnt").getAsString());
    }

    /** A guest's 关注 tab recommends authors by tag. */
    @Test
    public void guestFollowTabRecommendsAuthors() {
        AppHost host = home(false);
        ((ViewPager) host.top().findViewById(R.id.home_viewpage)).setCurrentItem(4, false);
        assertTrue(AppHost.visibleTexts(host.top()).toString(), shows(host, "搞笑"));
    }

    /** A user search lists the matching users and keeps the word in the history. */
    @Test
    public void userSearchFindsUsersAndKeepsTheWord() {
        AppHost host = home(true);
        FollowSearchActivity.start(host.top(), "输入用户名、ID");
        host.runUntilStable(500, 5000);
        search(host, "阿");
        assertTrue(shows(host, "爱吃爱玩"));
        assertTrue(AppHost.visibleTexts(host.top()).contains("已关注"));

        host.top().finish();
        host.step();
        FollowSearchActivity.start(host.top(), "输入用户名、ID");
        // The history keeps the word itself.
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(host.top()).contains("阿"), 10000));
        assertFalse(AppHost.visibleTexts(host.top()).contains("爱吃爱玩"));
    }

    /** An empty search word never reaches the server: the screen asks for a word. */
    @Test
    public void emptySearchWordAsksForAWord() {
        AppHost host = home(true);
        FollowSearchActivity.start(host.top(), "输入用户名、ID");
        host.runUntilStable(500, 5000);
        search(host, "");
        host.runUntilStable(500, 3000);
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text);
        assertEquals("请输入要搜索的昵称或者ID", toast.getText().toString());
    }

    /** The counts on one's own page open my follows and my fans, another's open theirs. */
    @Test
    public void countButtonsOpenFollowAndFanLists() {
        AppHost host = home(true);
        AuthorActivity.start(host.top(), "10001");
        assertTrue(shows(host, "编辑资料"));
        click(host, R.id.head_info_fans_num);
        assertTrue(shows(host, "我的关注") && shows(host, "阿美"));
        back(host);
        click(host, R.id.head_info_follow_num);
        assertTrue(shows(host, "我的粉丝") && shows(host, "Momo"));
        back(host);
        back(host);

        AuthorActivity.start(host.top(), "10002");
        assertTrue(shows(host, "爱吃爱玩"));
        click(host, R.id.head_info_fans_num);
        assertTrue(shows(host, "阿美的关注") && shows(host, "老周"));
        back(host);
        click(host, R.id.head_info_follow_num);
        assertTrue(shows(host, "阿美的粉丝") && shows(host, "小林"));
    }

    /** Following a fan from one's own fan list leaves one's own page with its edit button. */
    @Test
    public void aFollowFromTheFanListLeavesOnesOwnPageAsItWas() {
        AppHost host = home(true);
        AuthorActivity.start(host.top(), "10001");
        assertTrue(shows(host, "编辑资料"));
        click(host, R.id.head_info_follow_num);
        assertTrue(shows(host, "我的粉丝") && shows(host, "Momo"));
        click(host, R.id.btn_attention);
        host.runUntilStable(500, 5000);
        back(host);
        assertTrue(shows(host, "编辑资料"));
    }

    /** A guest's follow opens the login screen and saves nothing. */
    @Test
    public void guestFollowAsksToLogIn() {
        AppHost host = home(false);
        AuthorActivity.start(host.top(), "10004");
        assertTrue(shows(host, "文字控"));
        click(host, R.id.btn_pay_attation);
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainLoginActivity"), 5000));
        assertFalse(post("/api/flw/otherfans", null, "ouid", "10004", "offset", "").toString().contains("10001"));
    }

    private static AppHost home(boolean signIn) {
        if (signIn) {
            UserManager.getInstance().setUser(me());
        } else {
            UserManager.getInstance().clear();
        }
        final AppHost host = new AppHost();
        host.launch();
        assertTrue(host.runUntil(() -> host.top() != null
                && host.top().getClass().getSimpleName().equals("MainHomeActivity"), 30000));
        host.runUntilStable(1000, 10000);
        return host;
    }

    /** The pager's page at this position. */
    private static View pageAt(ViewPager pager, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /** Taps the view and lets the tap's follow-up run (ButterKnife re-enables clicks by a post). */
    private static void click(AppHost host, int id) {
        host.top().findViewById(id).performClick();
        host.step();
    }

    private static void search(AppHost host, String word) {
        EditText box = (EditText) host.top().findViewById(R.id.et_search);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static void back(AppHost host) {
        Activity top = host.top();
        top.onBackPressed();
        host.step();
    }

    /** Whether the server has the signed-in user's like on the first short video. */
    private static boolean likedFirstShortVideo() {
        return firstShortVideo(me()).get("thumbup").getAsBoolean();
    }

    /** The first item of the short-video feed, as the given user (or a guest) gets it. */
    private static JsonObject firstShortVideo(User as) {
        return post("/api/vdo/mtabvdo", as, "tabid", "4_21_0", "offset", "", "direc", "0")
                .getAsJsonObject("data").getAsJsonArray("list").get(0).getAsJsonObject();
    }

    /** The signed-in user, as a fresh copy. */
    private static User me() {
        return new Gson().fromJson(signedIn, User.class);
    }
}
