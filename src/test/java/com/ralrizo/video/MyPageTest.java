/*
 * Drives the my tab and the screens it opens, as a logged-in user would, against the stub server.
 * Most tests begin with logIn, which launches the app, logs in by SMS from the my tab and returns
 * to it, leaving the host field set for the helpers. The helpers tap, see and seePart wait on the
 * visible texts of the top activity. Setup and checks on the server go through post with
 * appUser(), the user the app holds after login. The text-size test changes shared preferences and
 * TextSizeConfig, and the text-size and logout checks assume the steps before them have run in
 * order.
 */
package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrizo.video.base.ui.wheelview.WheelView;
import com.ralrizo.video.base.utils.prefs.PreferenceUtils;
import com.ralrizo.video.my.ui.dialog.TextSizeWheelDialog;
import com.ralrizo.video.text.TextSizeConfig;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The my tab and the screens reached from it, logged in through the phone login of the app:
 * the user card, editing the nickname, the unread badge and the message list, the collections
 * and the play history.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyPageTest extends StubServerTest {

    /**
     * Counts the accounts made by nextPhone; being static, it keeps increasing across the tests of
     * one run.
     */
    private static int phones;

    /**
     * Set by logIn or by the logged-out test; every helper reads the top activity through it.
     */
    private AppHost host;

    @Test
    public void myTabShowsTheLoggedInUser() throws Exception {
        // This phone is the seed's account for 阿美, whose profile texts are checked.
        logIn("13800000002");
        List<String> screen = texts();
        assertTrue(screen.toString(), screen.contains("阿美"));
        assertTrue(screen.toString(), screen.contains("爱吃爱玩"));
        assertTrue(screen.toString(), screen.contains("编辑资料"));

        // The seed has 阿美 following one and followed by one; a new fan shows when the tab is
        // shown again.
        post("/api/flw/follow", signIn(nextPhone()), "ouid", "10002");
        tap("首页");
        tap("我的");
        // The list's toString joins texts with ", ", so this matches the four counter texts shown
        // next to one another.
        seePart("1, 关注, 2, 粉丝");
        // The seed's banner is shown; a tap opens its page.
        View banner = host.top().findViewById(R.id.my_fragment_banner);
        // The banner may load after the tab shows, so the test waits for it.
        assertTrue(host.runUntil(banner::isShown, 5000));
        find(banner, ImageView.class).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainWebActivity"), 5000));
        // The banner's page opens in the app's WebView at the server's invite page.
        assertEquals(server.getBaseUrl() + "/h5/invite.html", shadowOf(find(host.top().getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void nickAndGenderEditedOnTheProfileAreSavedAndShown() throws Exception {
        logIn();
        tap("编辑资料");
        see("昵称");
        tap("昵称");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.edit_content);

        // An empty nickname is refused on the spot: the dialog stays and nothing is sent.
        edit.setText("");
        // An empty nickname must be refused; after the screen settles the dialog is still open.
        dialog.findViewById(R.id.txt_confirm).performClick();
        host.runUntilStable(300, 3000);
        assertTrue(dialog.isShowing());

        edit.setText("新名字");
        dialog.findViewById(R.id.txt_confirm).performClick();
        see("新名字");

        tap("性别");
        dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelView)).setCurrentItem(1);
        dialog.findViewById(R.id.txt_comfirm).performClick();
        see("女");
        JsonObject me = post("/api/usr/myinfo", appUser()).getAsJsonObject("data");
        assertEquals("新名字", me.get("nick").getAsString());
        assertEquals("0", me.get("gender").getAsString());
    }

    @Test
    public void pickedPictureIsCroppedAndUploadedAsThePortrait() throws Exception {
        logIn();
        tap("编辑资料");
        Activity profile = host.top();
        profile.findViewById(R.id.layout_item_1_1).findViewById(R.id.img_head).performClick();
        // The system picker is the OS's part: it hands back a picture file.
        ShadowActivity.IntentForResult picker = shadowOf(profile).getNextStartedActivityForResult();
        File picture = picture("picked.png", 64, 48);
        shadowOf(profile).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("ClipPictureActivity"), 5000));
        // The crop screen is confirmed through the platform's OK label.
        tap(host.top().getString(android.R.string.ok));
        // portrait() turns any failed request into "", so the poll keeps waiting rather than
        // throwing. The upload is given twenty seconds.
        assertTrue(host.runUntil(() -> portrait().contains("/files/portrait/"), 20000));
        assertEquals(portrait(), UserManager.getInstance().getUser().getPortrait());
    }

    @Test
    public void commentOfAnotherUserShowsAsUnreadAndInTheMessageList() throws Exception {
        // The first user of the seed made post v1; another user comments on it.
        logIn("13800000001");
        // The comment comes from a fresh account, so it counts as another user's.
        User other = signIn(nextPhone());
        post("/api/cmt/commentv3", other, "vid", "v1", "content", "拍得真好");

        // The tab is shown again: the badge and the title of the message centre read the count.
        tap("首页");
        tap("我的");
        // The tab must be shown again for the count to be read.
        see("消息中心(1)");
        tap("消息中心(1)");
        seePart("拍得真好");
        // the commenter has no VIP badge, so the row shows none
        assertFalse(host.top().findViewById(R.id.iv_msgcenter_system_tag).isShown());

        // Marking all read leaves nothing unread on the server; clearing empties the screen's list.
        tap("全部已读");
        // The server keeps the count as text, so "0" is compared as a string.
        assertEquals("0", post("/api/info/getunreadcnt", appUser()).getAsJsonObject("data").get("count").getAsString());
        tap("清空");
        // Clearing asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        host.runUntilStable(500, 5000);
        assertFalse(texts().toString().contains("拍得真好"));
        assertTrue(host.top().findViewById(R.id.ll_no_result).isShown());

        // Reopened, the list stays empty.
        host.top().finish();
        assertTrue(host.runUntil(() -> isHome(), 5000));
        tap("消息中心");
        assertTrue(host.runUntil(() -> host.top().findViewById(R.id.ll_no_result).isShown(), 5000));
        assertFalse(texts().toString().contains("拍得真好"));
    }

    @Test
    public void aMessageRowOpensItsVideoAndPlaysIt() throws Exception {
        // Another user replies to the user's comment on post v4.
        logIn();
        // The new comment's id is read from data.comment.cid in the answer, so the reply can point
        // at it.
        String cid = post("/api/cmt/commentv3", appUser(), "vid", "v4", "content", "番茄先炒还是蛋先炒")
                .getAsJsonObject("data").getAsJsonObject("comment").get("cid").getAsString();
        post("/api/cmt/reply", signIn(nextPhone()), "vid", "v4", "cid", cid, "content", "蛋先炒");
        tap("首页");
        tap("我的");
        tap("消息中心(1)");
        seePart("蛋先炒");
        // A row's text may hold more than the reply, so the first text containing it is tapped by
        // its full value.
        for (String text : texts()) {
            if (text.contains("蛋先炒")) {
                tap(text);
                break;
            }
        }
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("VideoDetailActivity"), 5000));
        // played checks that the server counted a play of v4.
        assertTrue(played(host, "v4"));
    }

    @Test
    public void theVideoPageOfAMessageWhosePostIsGoneIsLeftForTheMessages() throws Exception {
        logIn();
        // The app's user posts, another user comments, and the stub then takes the post down,
        // leaving a message whose post is gone.
        String vid = post("/api/vdo/cuupld", appUser(), "text", "很快就删的帖子").getAsJsonObject("data").get("vid").getAsString();
        post("/api/cmt/commentv3", signIn(nextPhone()), "vid", vid, "content", "还在吗");
        post("/stub/takedown?vid=" + vid, null);

        tap("首页");
        tap("我的");
        tap("消息中心(1)");
        seePart("还在吗");
        // The row's root view is clicked directly, which opens the video page.
        host.top().findViewById(R.id.rl_root_view).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("VideoDetailActivity"), 5000));
        host.runUntilStable(500, 5000);
        // Back from the video page must land on the message list.
        host.top().onBackPressed();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MsgCenterActivity"), 5000));
    }

    @Test
    public void tabShowsTheUnreadCountAndTheLikersOfACommentAreListed() throws Exception {
        logIn();
        String cid = post("/api/cmt/commentv3", appUser(), "vid", "v1", "content", "第一")
                .getAsJsonObject("data").getAsJsonObject("comment").get("cid").getAsString();
        User liker = signIn(nextPhone());
        // The liker's nick is set first so the likers list has a name to show.
        post("/api/usr/updinfo", liker, "nick", "点赞的人");
        post("/api/cmt/likecomment", liker, "vid", "v1", "cid", cid);

        tap("首页");
        List<String> screen = texts();
        // From the last 首页 text to the end, the screen is expected to read 首页, 我的 and the badge
        // count 1.
        assertEquals("[首页, 我的, 1]", screen.subList(screen.lastIndexOf("首页"), screen.size()).toString());
        tap("我的");
        tap("消息中心(1)");
        seePart("第一");
        // Tapping the people under a comment opens the list of those who liked it.
        host.top().findViewById(R.id.ll_person_list).performClick();
        host.runUntilStable(500, 5000);
        see("点赞的人");
    }

    @Test
    public void settingsSaveTheTextSizeAndLogOut() throws Exception {
        logIn();
        User signedIn = appUser();
        host.top().findViewById(R.id.my_item_setting).performClick();
        host.runUntilStable(500, 5000);
        see("设置");

        tap("字体大小");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wheelView)).setCurrentItem(0);
        dialog.findViewById(R.id.txt_comfirm).performClick();
        host.runUntilStable(300, 3000);
        assertEquals(TextSizeWheelDialog.TxtSize.BIG.getCode(), TextSizeConfig.getTextSize(), 0f);
        assertEquals(TextSizeWheelDialog.TxtSize.BIG.getCode(),
                PreferenceUtils.getFloat("home_txt_size", 0f), 0f);

        host.top().findViewById(R.id.btn_exit).performClick();
        // The logout lands on home, where the my tab then offers 登录.
        assertTrue("top: " + host.top(), host.runUntil(() -> isHome(), 5000));
        tap("我的");
        see("登录");
        // The session kept from before the logout must be refused with 202.
        assertEquals(202, post("/api/usr/myinfo", signedIn).get("status").getAsInt());

        // The feed titles take the new size.
        tap("首页");
        TextView title = host.top().findViewById(R.id.item_home_feed_title);
        // The title size is compared in pixels: the BIG size in sp is converted with the display
        // metrics, within 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TextSizeWheelDialog.TxtSize.BIG.getCode(),
                title.getResources().getDisplayMetrics()), title.getTextSize(), 0.01f);
    }

    @Test
    public void myUploadsListThePostsOfTheUser() throws Exception {
        // The third user of the seed posted v3, v6 and v9.
        logIn("13800000003");
        host.top().findViewById(R.id.my_item_upload).performClick();
        host.runUntilStable(500, 5000);
        see("我的上传");
        // 海边一日游 is one of the seed posts of this user.
        see("海边一日游");
    }

    @Test
    public void myPostsAndMyCommentsListTheUsersOwn() throws Exception {
        logIn();
        // The post and the comment are made on the server before the pages are opened, so each
        // list loads them.
        post("/api/vdo/cuupld", appUser(), "text", "我的第一条帖子");
        post("/api/cmt/commentv3", appUser(), "vid", "v1", "content", "好可爱的猫");
        host.top().findViewById(R.id.my_item_posts).performClick();
        see("我的帖子");
        see("我的第一条帖子");
        host.top().finish();
        assertTrue(host.runUntil(() -> isHome(), 5000));
        host.top().findViewById(R.id.my_item_comments).performClick();
        see("我的评论");
        see("好可爱的猫");
        // The row shows when the comment was written: a moment ago.
        see(host.top().getString(R.string.common_justmoment));
    }

    @Test
    public void collectionsListTheLikedPostsAndDeleteTheSelectedOne() throws Exception {
        logIn();
        post("/api/vdo/like", appUser(), "vid", "v2");
        post("/api/vdo/like", appUser(), "vid", "v4");
        tap("我的收藏");
        see("今天的早餐");
        see("十分钟学会番茄炒蛋");

        // Deleting with nothing selected is refused: both stay on the server.
        tap("编辑");
        host.top().findViewById(R.id.edit_mode_delete_btn).performClick();
        host.runUntilStable(300, 3000);
        // A delete with nothing selected must leave both liked posts in the server's collection.
        assertEquals(2, list("/api/vdo/myenshrine").size());

        tap("十分钟学会番茄炒蛋");
        host.top().findViewById(R.id.edit_mode_delete_btn).performClick();
        host.runUntilStable(500, 5000);
        assertFalse(texts().contains("十分钟学会番茄炒蛋"));
        // Only v4 is removed, which leaves v2.
        assertEquals("[v2]", vids(list("/api/vdo/myenshrine")));
    }

    @Test
    public void playHistoryListsTheWatchedPostsDeletesOneAndClearsTheRest() throws Exception {
        logIn();
        post("/api/vdo/vdoplyend", appUser(), "vid", "v1");
        post("/api/vdo/vdoplyend", appUser(), "vid", "v4");
        post("/api/vdo/vdoplyend", appUser(), "vid", "v9");
        host.top().findViewById(R.id.my_item_history).performClick();
        see("猫咪第一次见到雪");
        see("十分钟学会番茄炒蛋");

        // One selected row goes alone; then all that are left are selected and cleared.
        tap("编辑");
        tap("海边一日游");
        host.top().findViewById(R.id.edit_mode_delete_btn).performClick();
        host.runUntilStable(500, 5000);
        assertFalse(texts().contains("海边一日游"));
        // Removing 海边一日游 leaves v4 and v1, listed in the reverse of the order they were played.
        assertEquals("[v4, v1]", vids(list("/api/vdo/plyhsty")));
        // Leaving edit mode with all selected and coming back starts from nothing selected.
        tap("全选");
        // The title's right button leaves edit mode, and the selection made just before must not
        // carry over.
        host.top().findViewById(R.id.title_right_btn).performClick();
        host.runUntilStable(300, 3000);
        tap("编辑");
        tap("全选");
        host.top().findViewById(R.id.edit_mode_delete_btn).performClick();
        host.runUntilStable(300, 3000);
        // Clearing everything asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        host.runUntilStable(500, 5000);
        assertFalse(texts().contains("猫咪第一次见到雪"));
        assertEquals(0, list("/api/vdo/plyhsty").size());
    }

    @Test
    public void rowsOpenTheWalletAndTheShootingScreen() throws Exception {
        logIn();
        host.top().findViewById(R.id.my_item_wallet).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MyWalletActivity"), 5000));
        host.top().finish();
        assertTrue(host.runUntil(() -> isHome(), 5000));
        host.top().findViewById(R.id.my_item_shoot).performClick();
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("ShootVideoActivity"), 5000));
    }

    @Test
    public void loggedOutTheRowsLeadToTheLogin() {
        host = new AppHost();
        host.launch();
        // No login is done here, so the tap on a my-tab row has to lead to the login page.
        assertTrue(host.runUntil(() -> isHome(), 30000));
        tap("我的");
        tap("我的收藏");
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainLoginActivity"), 5000));
    }

    // ------------------------------------------------------------------ the way a user goes

    private String logIn() throws Exception {
        // A fresh phone each time, so the test gets a new account with nothing in it.
        return logIn(nextPhone());
    }

    /** Starts the app, opens the my tab, logs in with the phone and opens the my tab again. */
    private String logIn(final String phone) throws Exception {
        host = new AppHost();
        host.launch();
        assertTrue(host.runUntil(() -> isHome(), 30000));
        tap("我的");
        tap("登录");
        // The login page must be on top and settled before the SMS login types into it.
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainLoginActivity"), 5000));
        host.runUntilStable(300, 3000);
        logInBySms(host, phone);
        assertTrue("login did not return home", host.runUntil(() -> isHome(), 20000));
        host.runUntilStable(500, 5000);
        // The login returns to home, so the my tab is opened again before the test goes on.
        tap("我的");
        host.runUntilStable(500, 5000);
        return phone;
    }

    private boolean isHome() {
        // top() may be null between activities, which counts as not home.
        return host.top() != null && host.top().getClass().getSimpleName().equals("MainHomeActivity");
    }

    private static String nextPhone() {
        // The counter is raised before use, so the first call gives "13900000001". Past 9999 the
        // number gets longer than eleven digits.
        return "1390000" + String.format("%04d", ++phones);
    }

    private List<String> texts() {
        return AppHost.visibleTexts(host.top());
    }

    private void seePart(String part) {
        // This matches the text anywhere in the joined screen texts, while see needs one whole
        // text to be equal.
        assertTrue("not on the screen: " + part + " in " + texts(), host.runUntil(() -> texts().toString().contains(part), 10000));
    }

    private void see(String text) {
        assertTrue("not on the screen: " + text + " in " + texts(), waitFor(text));
    }

    private boolean waitFor(String text) {
        // Polls for ten seconds for a shown text equal to the given one.
        return host.runUntil(() -> texts().contains(text), 10000);
    }

    /** Taps the shown view with this text (or its clickable parent) and lets the screen settle. */
    private void tap(String text) {
        // The text must be shown before its view is looked up in the top window.
        assertTrue("not on the screen: " + text + " in " + texts(), waitFor(text));
        View view = withText(host.top().getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // Climbs from the text to the nearest clickable ancestor; if none is clickable, the
        // outermost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Lets the result of the tap settle before the next step.
        host.runUntilStable(500, 5000);
    }

    // ------------------------------------------------------------------ the server

    private static User appUser() {
        // The user the app holds after login, which is the one used for server calls.
        return UserManager.getInstance().getUser();
    }

    private static String portrait() {
        try {
            // A missing field or a failed request makes this return "" instead of throwing.
            return post("/api/usr/myinfo", appUser()).getAsJsonObject("data").get("portrait").getAsString();
        } catch (Exception e) {
            return "";
        }
    }

    private static JsonArray list(String path) throws Exception {
        // Posts as the app's user and returns data.list of the answer.
        return post(path, appUser()).getAsJsonObject("data").getAsJsonArray("list");
    }

    private static String vids(JsonArray list) {
        List<String> vids = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Keeps only the vid of each entry, in the server's order, which is printed in the
            // form "[v4, v1]".
            vids.add(list.get(i).getAsJsonObject().get("vid").getAsString());
        }
        return vids.toString();
    }
}
