package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrizo.video.login.ui.dialog.NewbieWeiXinBindDialog;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.UserManager;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a post of the home feed, and the popups of the home screen (the withdraw-cash poster
 * share, a red packet's link). The share SDK here answers as it does where WeChat is absent: with
 * an error, whose message the app shows; image shares to WeChat find it not installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest extends StubServerTest {

    /** The error the share stand-in reports, as the share SDK does for an app that is absent. */
    private static final String SHARE_UNAVAILABLE = "The share SDK is not available in this build";

    @Test
    public void feedShareReportsTheAbsentApp() {
        final AppHost host = home();
        View share = shown(host.top().getWindow().getDecorView(), R.id.item_home_feed_share_ll);
        assertNotNull("no share button in the feed", share);

        share.performClick();
        assertTrue("no toast after the feed share: " + toasts(),
                host.runUntil(() -> toasts().contains(SHARE_UNAVAILABLE), 3000));
        assertEquals("com.ralrizo.video.home.ui.MainHomeActivity", host.top().getClass().getName());
    }

    @Test
    public void withdrawPopupSharesItsPosterToTheAbsentWeChat() throws Exception {
        post("/stub/popup?ref=start&popstyle=money_into_account&msgkey=w1&popcount=1&title=" + enc("提现到账")
                + "&content=" + enc("1.50元已到账") + "&btnlabel=" + enc("晒一晒") + "&sharetxt=" + enc("我提现了") + "&money=1.5", null);
        final AppHost host = home();
        assertTrue("no popup", host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        final Dialog popup = ShadowDialog.getLatestDialog();
        View share = popup.findViewById(R.id.withdraw_cash_share_btn_tv);
        assertEquals("晒一晒", ((TextView) share).getText().toString());

        share.performClick();
        String absent = host.top().getString(R.string.is_not_wx_installed);
        assertTrue("no toast: " + toasts(), host.runUntil(() -> toasts().contains(absent) && !popup.isShowing(), 5000));
        assertTrue("no poster saved", new File(CacheDirs.getShareImageDir()
                + UserManager.getInstance().getUser().getUid() + "withdrawcash").length() > 0);
    }

    @Test
    public void redPacketPopupButtonFollowsItsLink() throws Exception {
        post("/stub/popup?ref=start&popstyle=newredpkg5&msgkey=r1&title=" + enc("新人红包") + "&money=2"
                + "&btnlabel=" + enc("去看看") + "&btnlink=" + enc("ttk://open?pname=author&uid=10002"), null);
        final AppHost host = home();
        assertTrue("no popup", host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.red_packet_confirm_tv).performClick();
        assertTrue("the author page did not open", host.runUntil(() -> host.top().getClass().getName()
                .equals("com.ralrizo.video.author.ui.AuthorActivity"), 10000));
        assertTrue(!popup.isShowing());
    }

    /**
     * A new user logs in from the my tab; the red packet after the login leads to
     * the bind offer (the phone is bound, so WeChat is offered), and skipping it opens the guide
     * video, which plays.
     */
    @Test
    public void firstLoginRedPacketOffersBindingThenTheGuideVideo() throws Exception {
        final String phone = "13900000045";
        post("/stub/popup?ref=login_after&popstyle=newredpkg5&msgkey=r2&title=" + enc("新人红包") + "&money=2", null);
        final AppHost host = home();
        tap(host.top().getWindow().getDecorView(), "我的");
        host.runUntilStable(300, 3000);
        tap(host.top().getWindow().getDecorView(), "登录");
        assertTrue(host.runUntil(() -> host.top().getClass().getSimpleName().equals("MainLoginActivity"), 5000));
        logInBySms(host, phone);
        assertTrue("no popup", host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.red_packet_confirm_tv).performClick();
        assertTrue("no bind offer", host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof NewbieWeiXinBindDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bind_weixin_skip_tv).performClick();
        assertTrue("no guide video", host.runUntil(() -> host.top().getClass().getSimpleName().equals("VideoPlayDialogActivity"), 10000));
        assertTrue(played(host, "201803162202171317tnq"));
    }

    private static String enc(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }

    /** The home feed after the start; the first start after another server's tests may wait on network retries. */
    private static AppHost home() {
        final AppHost host = new AppHost();
        host.launch();
        assertTrue(host.runUntil(() -> host.top() != null && host.top().getClass().getName()
                .equals("com.ralrizo.video.home.ui.MainHomeActivity")
                && shown(host.top().getWindow().getDecorView(), R.id.item_home_feed_share_ll) != null, 150000));
        return host;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
