package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrizo.video.home.view.NineGridView;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.CommentItemView;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The video detail page opened from a home feed card: the video with its author and comments,
 * following the author and liking the video after logging in, and commenting and replying.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoDetailTest extends StubServerTest {

    /**
     * A seed video (v4) and its author. Not the newest video (v1), which the feed plays in its row:
     * a detail page opened from the playing row takes the video over, and under this host its
     * loading spinner then never stops.
     */
    private static final String TITLE = "十分钟学会番茄炒蛋";
    private static final String VID = "v4";
    private static final String AUTHOR_UID = "10002";

    private static final Map<String, User> sessions = new HashMap<>();

    @Test
    public void aFeedCardOpensTheVideoWithItsAuthorAndComments() throws Exception {
        User lin = serverLogin("13800000001");
        post("/api/cmt/commentv3", lin, "vid", VID, "content", "雪地里的小脚印");

        AppHost host = openDetailFromFeed();
        assertEquals("com.ralrizo.video.video.ui.DetailPageVideoActivity", host.top().getClass().getName());
        String screen = AppHost.visibleTexts(host.top()).toString();
        assertTrue(screen, screen.contains(TITLE) && screen.contains("阿美") && screen.contains("关注"));
        toComments(host);
        assertTrue(shows(host, "雪地里的小脚印"));
        assertTrue(AppHost.visibleTexts(host.top()).contains("小林"));
    }

    @Test
    public void aCommentShowsTwoRepliesUntilTheRestAreLoaded() throws Exception {
        User amei = serverLogin("13800000002");
        User lin = serverLogin("13800000001");
        String cid = post("/api/cmt/commentv3", amei, "vid", VID, "content", "雪好大").getAsJsonObject("data")
                .getAsJsonObject("comment").get("cid").getAsString();
        for (String reply : new String[]{"第一条回复", "第二条回复", "第三条回复"}) {
            post("/api/cmt/reply", lin, "vid", VID, "cid", cid, "content", reply);
        }
        AppHost host = openDetailFromFeed();
        toComments(host);
        assertTrue(shows(host, "雪好大"));
        RecyclerView comments = (RecyclerView) rowOf(withText(host.top().getWindow().getDecorView(), "雪好大")).getParent();
        comments.scrollBy(0, comments.getHeight() / 2);
        assertTrue(shows(host, "第二条回复"));
        assertFalse(AppHost.visibleTexts(host.top()).contains("第三条回复"));

        host.top().findViewById(R.id.layout_commentContainer_loadmore).performClick();
        host.runUntilStable(500, 5000);
        comments.scrollBy(0, comments.getHeight() / 2);
        assertTrue(shows(host, "第三条回复"));
        assertTrue(AppHost.visibleTexts(host.top()).contains(host.top().getString(R.string.reply_retract)));
    }

    @Test
    public void swipingTheDetailPageShowsTheNextVideoOfTheFeed() throws Exception {
        AppHost host = openDetailFromFeed();
        ViewPager pages = host.top().findViewById(R.id.viewpager);
        // The pager holds the feed from this video on (v4, then v5 to v10, and a next page when the
        // feed has loaded it); two swipes lead past a text post to a picture post.
        assertTrue(pages.getAdapter().getCount() >= 7);
        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        host.runUntilStable(500, 5000);
        pages.setCurrentItem(pages.getCurrentItem() + 1, false);
        assertTrue(shows(host, "山顶的日出"));
        assertFalse(AppHost.visibleTexts(host.top()).contains(TITLE));
    }

    @Test
    public void followingAndLikingAskForLoginThenReachTheServer() throws Exception {
        final AppHost host = openDetailFromFeed();
        tap(host.top().getWindow().getDecorView(), "关注");
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainLoginActivity"), 5000));
        logIn(host, "13900000011");
        assertEquals("com.ralrizo.video.video.ui.DetailPageVideoActivity", host.top().getClass().getName());

        tap(host.top().getWindow().getDecorView(), "关注");
        assertTrue(shows(host, "已关注"));
        String me = UserManager.getInstance().getUser().getUid();
        assertTrue(post("/api/flw/otherfans", null, "ouid", AUTHOR_UID).toString().contains("\"" + me + "\""));

        View like = host.top().findViewById(R.id.ll_common_comment_thumbup);
        like.performClick();
        host.runUntilStable(500, 5000);
        assertTrue(host.top().findViewById(R.id.img_common_comment_thumbup).isSelected());
        assertEquals("1", videoOnServer(VID).get("likecnt").getAsString());

        like.performClick();
        host.runUntilStable(500, 5000);
        assertEquals("0", videoOnServer(VID).get("likecnt").getAsString());

        // the like in the video's header row is taken back the same way
        View headerLike = host.top().findViewById(R.id.item_home_feed_like_rl);
        headerLike.performClick();
        host.runUntilStable(500, 5000);
        assertEquals("1", videoOnServer(VID).get("likecnt").getAsString());
        headerLike.performClick();
        host.runUntilStable(500, 5000);
        assertEquals("0", videoOnServer(VID).get("likecnt").getAsString());
    }

    @Test
    public void aCommentAndAReplyToItAppearAndAnEmptyOneIsRefused() throws Exception {
        AppHost host = openDetailFromFeed();
        tap(host.top().getWindow().getDecorView(), "关注");
        host.runUntilStable(500, 5000);
        logIn(host, "13900000012");

        send(host, "  ");
        assertEquals(host.top().getString(R.string.comment_warning_empty_content), texts(ShadowToast.getLatestToast().getView()));
        send(host, "hello");
        assertEquals(host.top().getString(R.string.comment_warning_letter_only), texts(ShadowToast.getLatestToast().getView()));

        // The Enter key sends, and so does the keyboard's send action.
        EditText input = host.top().findViewById(R.id.edt_input_comment);
        input.setText("好可爱的猫");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        host.runUntilStable(500, 5000);
        assertTrue(shows(host, "好可爱的猫"));
        // The first comment on the video brings the seed's 20 comment coins, the reply after it none.
        assertEquals("20", coins());
        tap(host.top().getWindow().getDecorView(), "好可爱的猫");
        input.setText("同意");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        host.runUntilStable(500, 5000);
        assertTrue(shows(host, "同意"));
        assertEquals("20", coins());

        // A picture picked in the comment box (the system picker is the OS's part) shows above the
        // input until it is sent.
        host.top().findViewById(R.id.iv_select_pic).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(host.top()).getNextStartedActivityForResult();
        shadowOf(host.top()).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("snow.png", 40, 30))));
        host.runUntilStable(300, 3000);
        RecyclerView preview = host.top().findViewById(R.id.rv_media_preview);
        assertTrue(preview.isShown() && preview.getChildCount() == 1);
        send(host, "雪中的猫");
        assertEquals(0, preview.getChildCount());

        JsonObject comments = post("/api/cmt/getcommentv4", null, "vid", VID, "offset", "");
        String list = comments.toString();
        assertTrue(list, list.contains("好可爱的猫") && list.contains("同意") && list.contains("雪中的猫"));
        assertFalse(list, list.contains("\"  \"") || list.contains("hello"));
    }

    @Test
    public void aCommentIsLikedAndReportedAndItsWriterDeletesIt() throws Exception {
        User amei = serverLogin("13800000002");
        post("/api/cmt/commentv3", amei, "vid", VID, "content", "第一次见雪的猫");
        AppHost host = openDetailFromFeed();
        tap(host.top().getWindow().getDecorView(), "关注");
        host.runUntilStable(500, 5000);
        logIn(host, "13900000013");
        toComments(host);
        assertTrue(shows(host, "第一次见雪的猫"));

        View praise = host.top().findViewById(R.id.layout_praise);
        praise.performClick();
        host.runUntilStable(500, 5000);
        assertEquals("1", ((TextView) host.top().findViewById(R.id.tv_praise)).getText().toString());

        // A long press on the comment offers to report it.
        rowOf(withText(host.top().getWindow().getDecorView(), "第一次见雪的猫")).performLongClick();
        host.runUntilStable(300, 3000);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        host.runUntilStable(500, 5000);
        assertEquals("举报成功!", texts(ShadowToast.getLatestToast().getView()));

        send(host, "我的评论");
        assertTrue(shows(host, "我的评论"));
        tap(host.top().getWindow().getDecorView(), "删除");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(host.top().getString(R.string.clear_comment_tip), ((TextView) confirm.findViewById(R.id.txt_content)).getText().toString());
        confirm.findViewById(R.id.btn_confirm).performClick();
        host.runUntilStable(500, 5000);
        assertFalse(AppHost.visibleTexts(host.top()).contains("我的评论"));
        String list = post("/api/cmt/getcommentv4", null, "vid", VID, "offset", "").toString();
        assertTrue(list, list.contains("第一次见雪的猫") && !list.contains("我的评论"));
    }

    @Test
    public void aPicturePostShowsItsPictureAndTheNextTextPostItsText() throws Exception {
        User amei = serverLogin("13800000002");
        String text = post("/api/vdo/cuupld", amei, "text", "周末去爬山吧").getAsJsonObject("data").get("vid").getAsString();
        String picture = post("/api/vdo/cuupld", amei, "text", "窗外的晚霞", "picavinfo1", uploadPicture(amei))
                .getAsJsonObject("data").get("vid").getAsString();
        try {
            AppHost host = openDetailFromFeed("窗外的晚霞");
            ViewPager pages = host.top().findViewById(R.id.viewpager);
            NineGridView grid = find(currentPage(pages), NineGridView.class);
            assertTrue(grid != null && grid.getChildCount() == 1);

            // The pager holds the feed: the text post, posted before, is the next page.
            pages.setCurrentItem(pages.getCurrentItem() + 1, false);
            assertTrue(shows(host, "周末去爬山吧"));
        } finally {
            post("/stub/takedown?vid=" + text, null);
            post("/stub/takedown?vid=" + picture, null);
        }
    }

    @Test
    public void theDetailPageListsTheRelatedPostsOfTheServer() throws Exception {
        AppHost host = openDetailFromFeed();
        // The server relates a post first to the other posts of its author, here 阿美's newest.
        assertTrue(shows(host, "今天的早餐"));
    }

    @Test
    public void aReplyIsLikedReportedAndDeletedAsItself() throws Exception {
        User amei = serverLogin("13800000002");
        String cid = post("/api/cmt/commentv3", amei, "vid", VID, "content", "雪停了").getAsJsonObject("data")
                .getAsJsonObject("comment").get("cid").getAsString();
        AppHost host = openDetailFromFeed();
        toComments(host);
        assertTrue(shows(host, "雪停了"));
        RecyclerView comments = (RecyclerView) rowOf(withText(host.top().getWindow().getDecorView(), "雪停了")).getParent();
        tap(host.top().getWindow().getDecorView(), "关注");
        host.runUntilStable(500, 5000);
        logIn(host, "13900000014");
        tap(host.top().getWindow().getDecorView(), "雪停了");
        send(host, "还会再下");
        comments.scrollBy(0, comments.getHeight() / 2);
        assertTrue(AppHost.visibleTexts(host.top()).toString(), shows(host, "还会再下"));
        JsonObject reply = post("/api/cmt/getreply", null, "vid", VID, "cid", cid).getAsJsonObject("data")
                .getAsJsonArray("commentlist").get(0).getAsJsonObject();
        String id = reply.get("cid").getAsString();
        View row = withText(host.top().getWindow().getDecorView(), "还会再下");
        while (!(row instanceof CommentItemView)) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.layout_praise).performClick();
        host.runUntilStable(500, 5000);
        assertEquals("1", post("/api/cmt/getlikeusers", null, "cid", id).getAsJsonObject("data").get("likecnt").getAsString());

        ByteArrayOutputStream log = serverLog();
        row.performLongClick();
        host.runUntilStable(300, 3000);
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
        host.runUntilStable(500, 5000);
        assertTrue(log.toString(), log.toString().contains("\"cid\":\"" + cid + "\",\"replycid\":\"" + id + "\""));

        // A tap on the reply makes it the target of the next reply.
        row.findViewById(R.id.tv_replay).performClick();
        send(host, "我也觉得");
        assertTrue(post("/api/cmt/getreply", null, "vid", VID, "cid", cid).toString().contains("\"replycid\":\"" + id + "\""));

        row = withText(host.top().getWindow().getDecorView(), "还会再下");
        while (!(row instanceof CommentItemView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        host.runUntilStable(500, 5000);
        String left = post("/api/cmt/getreply", null, "vid", VID, "cid", cid).toString();
        assertTrue(left, !left.contains("\"cid\":\"" + id + "\"") && left.contains("我也觉得"));
        assertFalse(AppHost.visibleTexts(host.top()).contains("还会再下"));
    }

    // ------------------------------------------------------------------ helpers

    /** The watch time of a played video is reported when it starts and when it stops. */
    @Test
    public void theWatchTimeOfAPlayedVideoIsReportedAtItsStartAndEnd() throws Exception {
        final ByteArrayOutputStream log = serverLog();
        final AppHost host = openDetailFromFeed();
        assertTrue(host.runUntil(() -> reports(log) >= 1, 10000));
        final int started = reports(log);
        // Leaving the detail page stops the video, which reports the time watched.
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> reports(log) > started, 5000));
    }

    // ------------------------------------------------------------------ helpers

    /** The watch-time reports (/vdo/usrplyx) in the stub server's log. */
    private static int reports(ByteArrayOutputStream log) {
        return log.toString().split("/vdo/usrplyx", -1).length - 1;
    }

    private AppHost openDetailFromFeed() throws Exception {
        return openDetailFromFeed(TITLE);
    }

    /** Starts the app and taps the title of the first feed card with this title. */
    private AppHost openDetailFromFeed(String text) throws Exception {
        final AppHost host = new AppHost();
        host.launch();
        // The feed has loaded when its list holds rows (the pinned card may come before or after).
        assertTrue(host.runUntil(() -> find(host.top().getWindow().getDecorView(), RecyclerView.class) != null
                && find(host.top().getWindow().getDecorView(), RecyclerView.class).getChildCount() > 1, 10000));
        RecyclerView feed = find(host.top().getWindow().getDecorView(), RecyclerView.class);
        cardTitled(host, feed, text, R.id.item_home_feed_title).findViewById(R.id.item_home_feed_title).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("DetailPageVideoActivity"), 5000));
        host.runUntilStable(1000, 10000);
        return host;
    }

    /** Taps the comment button of the bar, which leads past the related posts to the comments. */
    private static void toComments(AppHost host) {
        host.top().findViewById(R.id.rl_common_comment_backtop).performClick();
        host.runUntilStable(500, 5000);
    }

    private void send(AppHost host, String text) {
        ((TextView) host.top().findViewById(R.id.edt_input_comment)).setText(text);
        host.top().findViewById(R.id.txt_send).performClick();
        host.runUntilStable(500, 5000);
    }

    /** Logs in on the phone login screen with the SMS code the server sent. */
    private void logIn(AppHost host, String phone) throws Exception {
        logInBySms(host, phone);
        host.runUntilStable(1000, 10000);
    }

    /** The page of the pager that is on the screen. */
    private static View currentPage(ViewPager pages) {
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) {
                return pages.getChildAt(i);
            }
        }
        return null;
    }

    /** A PNG sent up as the user with an upload token, block by block: the upload's reply. */
    private static String uploadPicture(User as) {
        JsonObject token = post("/api/vdo/uptoken", as, "piccnt", "1").getAsJsonObject("data");
        String auth = "UpToken " + token.get("uptoken").getAsString();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String ctx = send("/mkblk/" + png.size(), png.toByteArray(), "Authorization", auth).get("ctx").getAsString();
        String key = Base64.getUrlEncoder().encodeToString(token.get("key").getAsString().getBytes(StandardCharsets.UTF_8));
        return send("/mkfile/" + png.size() + "/key/" + key, ctx.getBytes(StandardCharsets.UTF_8), "Authorization", auth).toString();
    }

    /** The list row that holds the view. */
    private static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The texts a (toast's) view holds, shown or not. */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    // ------------------------------------------------------------------ the server, as other users

    /** The coins that my page reports for the app's user. */
    private static String coins() {
        return post("/api/ext/mypage", UserManager.getInstance().getUser()).getAsJsonObject("data").get("coin").getAsString();
    }

    /** Logs a user in at the server once (a second code within minutes needs a captcha). */
    private static User serverLogin(String phone) {
        if (!sessions.containsKey(phone)) {
            sessions.put(phone, signIn(phone));
        }
        return sessions.get(phone);
    }
}
