/*
 * Exercises the app's entry points from outside: push payloads given to TtkGetuiIntentService,
 * links given to DeepLinkRouter.handleUri, the WebJsBridge object registered on the web screen's
 * WebView, and the WeChat entry activities. Each test starts from home(), which launches an
 * AppHost and waits for the home screen. It then triggers one entry point and polls with runUntil
 * until the expected activity, toast, notification or javascript: URL appears. Bridge answers are
 * seen as the WebView's last loaded URL, a javascript: call to the named callback, so a callback
 * that must never arrive is checked by a runUntil that has to time out.
 */
package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.igexin.sdk.message.GTTransmitMessage;
import com.ralrizo.video.common.http.H5Urls;
import com.ralrizo.video.common.util.DeepLinkRouter;
import com.ralrizo.video.push.getui.TtkGetuiIntentService;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.webkit.WebJsBridge;
import com.ralrizo.video.wxapi.WXEntryActivity;
import com.ralrizo.video.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push payloads (a link opened at once, a message shown as a notification), the deep-link router
 * for each page name, and the web page with its JS bridge, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushAndLinksTest extends StubServerTest {

    /**
     * Full class name of the home screen; name(host.top()) is compared with it after each opened
     * page is finished.
     */
    private static final String HOME = "com.ralrizo.video.home.ui.MainHomeActivity";

    @Test
    public void pushMessageShowsANotificationWhoseTapOpensItsPage() {
        AppHost host = home();
        // With action 1 the payload's title and content become a notification instead of the link
        // opening at once; the link waits inside the notification's intent.
        push("{\"action\":1,\"title\":\"新消息\",\"content\":\"有人回复了你\",\"ticker\":\"回复\","
                + "\"link\":\"ttk://open?pname=author&uid=10002\"}");

        // Exactly one notification must come from one payload.
        List<Notification> shown = notifications().getAllNotifications();
        assertEquals(1, shown.size());
        Notification notification = shown.get(0);
        assertEquals("新消息", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("有人回复了你", notification.extras.getString(Notification.EXTRA_TEXT));

        // The user taps it: the splash screen hands the link to the home screen, which routes it.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // getSavedIntent unwraps the PendingIntent, and starting it from the application stands
        // for the user's tap.
        RuntimeEnvironment.getApplication().startActivity(tap);
        assertTrue("the author page did not open; top: " + name(host.top()), host.runUntil(() ->
                name(host.top()).equals("com.ralrizo.video.author.ui.AuthorActivity"), 60000));
        // The author page must also load and show the author's name from the server.
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(host.top()).contains("阿美"), 60000));
    }

    @Test
    public void pushLinkOpensTheWebPageWhoseBridgeAsksTheServer() throws Exception {
        final AppHost host = home();
        // The page lives under the stub server's base URL, so the bridge's requests to that server
        // can be answered.
        final String page = server.getBaseUrl() + "/h5/task.html";
        // Action 0 opens the link at once; here the h5_url is put into the link without encoding.
        push("{\"action\":0,\"link\":\"tiantiankan://open?pname=web&h5_url=" + page + "\"}");
        assertTrue("the web page did not open; top: " + name(host.top()), host.runUntil(() ->
                name(host.top()).equals("com.ralrizo.video.webkit.MainWebActivity"), 60000));
        final WebView web = find(host.top().getWindow().getDecorView(), WebView.class);
        // The web screen loads exactly the h5_url given in the link.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // The page's script calls the bridge it was given; the answer goes back to its callback.
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("WebJsBridge");
        // Robolectric's WebView shadow keeps each object added through addJavascriptInterface
        // under its name.
        assertNotNull("no bridge for the page's scripts", bridge);
        // No user is signed in, so the bridge reports a guest.
        assertFalse(bridge.isLogin());
        // requestData takes the address, the JSON parameters and the name of the page function
        // that receives the answer.
        bridge.requestData(server.getBaseUrl() + "/api/app/appconfig", "{\"from\":\"h5\"}", "onConfig");
        // String.valueOf turns a null last URL into "null" so startsWith cannot throw while the
        // request is still running.
        assertTrue("no answer reached the page: " + shadowOf(web).getLastLoadedUrl(), host.runUntil(() ->
                String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onConfig(")
                        && shadowOf(web).getLastLoadedUrl().contains("说点什么吧"), 60000));
        // An address outside the app's server is not asked, so nothing comes back to the page.
        bridge.requestData(server.getBaseUrl().replace("127.0.0.1", "localhost") + "/api/app/appconfig", "", "onOther");
        // This runUntil must time out after 3 seconds with no onOther call loaded.
        assertFalse(host.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onOther("), 3000));

        // closePage finishes the web screen, leaving home on top.
        bridge.closePage();
        assertTrue(host.runUntil(() -> name(host.top()).equals(HOME), 5000));
    }

    @Test
    public void aPicturePickedForTheAboutPageReachesItsCallbackAndIsUploadedAsTheReceiptQr() throws Exception {
        // Signing in before launch makes the web page open for a signed-in user, whose uid appears
        // in the upload address.
        User me = signIn("13900000092");
        UserManager.getInstance().setUser(me);
        final AppHost host = home();
        // Reaches the about page through the my tab, its settings row and the about row.
        tap(host.top().getWindow().getDecorView(), "我的");
        host.runUntilStable(300, 3000);
        host.top().findViewById(R.id.my_item_setting).performClick();
        assertTrue(host.runUntil(() -> withText(host.top().getWindow().getDecorView(), "关于我们") != null, 5000));
        tap(host.top().getWindow().getDecorView(), "关于我们");
        assertTrue(host.runUntil(() -> name(host.top()).equals("com.ralrizo.video.webkit.MainWebActivity"), 5000));
        final Activity page = host.top();
        final WebView web = find(page.getWindow().getDecorView(), WebView.class);

        // The page's script asks for a picture; the system's gallery, outside the app, answers.
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("WebJsBridge")).openGallary();
        // openGallary starts the system picker for a result; its intent must be ACTION_PICK.
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        ContentValues picture = new ContentValues();
        picture.put(MediaStore.Images.Media.DISPLAY_NAME, "cat.jpg");
        // Inserting into the shadow content resolver yields a content URI to hand back as the
        // picked picture.
        Uri picked = page.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picture);
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        // The gallery keeps the picture under a name made from cat.jpg, such as cat-1408020264.jpg;
        // the page gets it as a JS string.
        assertTrue("no path reached the page", host.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .matches("javascript:calllBackUploadFilePath\\(\"/.+/cat\\S*\\.jpg\"\\)"), 3000));

        // The page uploads the picture (which the gallery holds) as the user's receipt QR code.
        String url = shadowOf(web).getLastLoadedUrl();
        // The path is taken from between the first and last double quote of the javascript call.
        File file = new File(url.substring(url.indexOf('"') + 1, url.lastIndexOf('"')));
        // The path exists only as a name until the test writes a real picture there; mkdirs makes
        // its folder first.
        file.getParentFile().mkdirs();
        Files.copy(picture("qr.png", 40, 40).toPath(), file.toPath());
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("WebJsBridge")).uploadPicFile(file.getPath(), "onQr", "");
        // The answer must carry a url whose path contains /files/u/ followed by the signed-in
        // user's uid.
        assertTrue("no QR address reached the page", host.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl())
                .matches("javascript:onQr\\(.*\"url\":\"[^\"]+/files/u/" + me.getUid() + "/.*"), 10000));
        // A file of the app's own storage is not uploaded.
        File own = new File(page.getFilesDir(), "qr.png");
        // The same picture copied into the app's files dir must not be uploaded, so no onOwn call
        // may appear.
        Files.copy(file.toPath(), own.toPath());
        ((WebJsBridge) shadowOf(web).getJavascriptInterface("WebJsBridge")).uploadPicFile(own.getPath(), "onOwn", "");
        assertFalse(host.runUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onOwn("), 5000));
    }

    @Test
    public void webPageShareAndPosterReportTheAbsentWeChat() throws Exception {
        final AppHost host = home();
        // handleUri returns true when it takes the link.
        assertTrue(DeepLinkRouter.handleUri(host.top(), "ttk://open?pname=web&h5_url=" + server.getBaseUrl() + "/h5/invite.html"));
        assertTrue(host.runUntil(() -> name(host.top()).equals("com.ralrizo.video.webkit.MainWebActivity"), 10000));
        final Activity page = host.top();
        WebJsBridge bridge = (WebJsBridge) shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("WebJsBridge");

        // clipboardText puts its text into the primary clip, read back below.
        bridge.clipboardText("INVITE42");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("INVITE42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The page asks for its share button; the user shares to WeChat friends.
        View shareButton = page.findViewById(R.id.title_right_image);
        // The share button stays hidden until the page asks for it.
        assertFalse(shareButton.isShown());
        bridge.onShowShareBtn(true, "{\"title\":\"邀请好友\",\"sharelink\":\"" + server.getBaseUrl() + "/h5/invite.html\"}");
        assertTrue("no share button", host.runUntil(shareButton::isShown, 3000));
        shareButton.performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu != null && menu.isShowing());
        ((View) withText(menu.getWindow().getDecorView(), page.getString(R.string.share_weixin_friend)).getParent()).performClick();
        // Without WeChat on the device, sharing to friends ends in the share-failed toast.
        assertTrue(host.runUntil(() -> toasts().contains(page.getString(R.string.share_fail)), 3000));

        // The withdraw-cash poster is drawn and saved, then handed to WeChat, which is absent.
        bridge.onShowWithdrawCashDialog("{\"money\":1.5,\"sharetxt\":\"我提现了\",\"timestamp\":1700000000000}", "");
        assertTrue(host.runUntil(() -> toasts().contains(page.getString(R.string.is_not_wx_installed)), 5000));
        // The poster file path is the share image dir followed directly by the user's uid and
        // withdrawcash; a non-empty file proves it was drawn and saved.
        assertTrue("no poster saved", new File(CacheDirs.getShareImageDir() + UserManager.getInstance().getUser().getUid() + "withdrawcash").length() > 0);
    }

    @Test
    public void payRequestOfARechargePageStaysUnpaid() {
        final AppHost host = home();
        // The router also takes the recharge page's address and opens it in the web screen.
        assertTrue(DeepLinkRouter.handleUri(host.top(), H5Urls.RECHARGE_URL));
        assertTrue(host.runUntil(() -> name(host.top()).equals("com.ralrizo.video.webkit.MainWebActivity"), 10000));
        final WebView web = find(host.top().getWindow().getDecorView(), WebView.class);
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("WebJsBridge");

        // The pay request cannot reach WeChat, so only the not-installed toast follows.
        bridge.onOpenPayRequest("{\"appid\":\"wx0\",\"prepayid\":\"p1\",\"sign\":\"s\"}");
        assertTrue(host.runUntil(() -> toasts().contains(host.top().getString(R.string.is_not_wx_installed)), 3000));

        // WeChat's answer to a payment arrives at the pay callback; a cancel reaches the page.
        WXPayEntryActivity callback = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();
        PayResp cancel = new PayResp();
        // errCode -2 is the cancel case this test expects the callback to turn into the pay-cancel
        // toast.
        cancel.errCode = -2;
        callback.onResp(cancel);
        assertTrue(callback.isFinishing());
        // The web screen is still on top, so the cancel shows as a toast and as
        // calllBackChargeState(-2) loaded into the page.
        assertTrue(host.runUntil(() -> toasts().contains(host.top().getString(R.string.pay_cancel))
                && "javascript:calllBackChargeState(-2)".equals(shadowOf(web).getLastLoadedUrl()), 3000));
    }

    @Test
    public void messageOpenedFromWeChatOpensItsVideo() {
        final AppHost host = home();
        // A message opened from WeChat arrives as a ShowMessageFromWX request whose messageExt
        // holds an app link.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "ttk://open?pname=video_detail&vid=v9";
        entry.onReq(req);
        // The entry activity finishes at once and hands the link on.
        assertTrue(entry.isFinishing());
        assertTrue(host.runUntil(() -> name(host.top()).equals("com.ralrizo.video.video.ui.AutoPlayVideoActivity"), 10000));
        // The video page gets the vid from the link under the video_vid extra.
        assertEquals("v9", host.top().getIntent().getStringExtra("video_vid"));
        // The page also loads the video's title from the server and plays it.
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(host.top()).contains("海边一日游"), 10000));
        assertTrue(played(host, "v9"));
        // The keyboard's send action in the comment box sends, which asks a guest to log in first.
        TextView input = host.top().findViewById(R.id.edt_input_comment);
        input.setText("好看");
        // The keyboard's send action goes through the same path as the send button.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(host.runUntil(() -> name(host.top()).equals("com.ralrizo.video.login.ui.MainLoginActivity"), 5000));
    }

    @Test
    public void lostNetworkShowsTheTipUntilItReturns() {
        final AppHost host = home();
        ConnectivityManager connectivity = (ConnectivityManager) host.top().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored after the outage.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        final String tip = "当前网络不可用，请检查网络设置";
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // A null active network plus the connectivity broadcast stand for losing the network.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> AppHost.visibleTexts(host.top()).contains(tip), 2000));
        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Restoring the network and broadcasting again must hide the tip.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(host.runUntil(() -> !AppHost.visibleTexts(host.top()).contains(tip), 2000));
    }

    @Test
    public void routerOpensThePageOfEachName() {
        final AppHost host = home();
        // Each link opens its page, which assertOpens then finishes to return home.
        assertOpens(host, "ttk://open?pname=author&uid=10001", "com.ralrizo.video.author.ui.AuthorActivity");
        assertOpens(host, "ttk://open?pname=login", "com.ralrizo.video.login.ui.MainLoginActivity");
        assertOpens(host, "ttk://open?pname=msgcenter", "com.ralrizo.video.msgcenter.ui.MsgCenterActivity");
        assertOpens(host, server.getBaseUrl() + "/h5/about.html", "com.ralrizo.video.webkit.MainWebActivity");
        assertOpens(host, "tiantiankan://open?pname=video_detail&vid=v1", "com.ralrizo.video.video.ui.AutoPlayVideoActivity");
        // Tabs of the home screen: "hometab" picks one by position, "recommend" goes back to the first.
        assertTrue(DeepLinkRouter.handleUri(host.top(), "ttk://open?pname=hometab&position=1"));
        // Position 1 makes the my fragment visible on the home screen.
        assertTrue(host.runUntil(() -> visibleFragment(host, "com.ralrizo.video.my.ui.MyFragment"), 3000));
        assertTrue(DeepLinkRouter.handleUri(host.top(), "ttk://open?pname=recommend"));
        // After recommend the my fragment must be hidden and the home fragment visible.
        assertTrue(host.runUntil(() -> !visibleFragment(host, "com.ralrizo.video.my.ui.MyFragment")
                && visibleFragment(host, "com.ralrizo.video.home.ui.fragment.HomeFragment"), 3000));
    }

    private static boolean visibleFragment(AppHost host, String type) {
        // The top activity must be a FragmentActivity, since its support fragment manager is
        // searched.
        return visibleIn(((FragmentActivity) host.top()).getSupportFragmentManager(), type);
    }

    private static boolean visibleIn(FragmentManager manager, String type) {
        // Searches depth-first through child fragment managers; null entries are skipped, and only
        // visible fragments, and visible parents of nested fragments, count.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null && fragment.isVisible()
                    && (fragment.getClass().getName().equals(type) || visibleIn(fragment.getChildFragmentManager(), type))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void linksAndPayloadsThatTheCodeRejectsChangeNothing() {
        final AppHost host = home();
        Activity top = host.top();
        assertFalse("a link without pname is taken", DeepLinkRouter.handleUri(top, "ttk://open?uid=1"));
        assertFalse("another scheme is taken", DeepLinkRouter.handleUri(top, "ftp://example.org/a"));
        // Taken, but an h5_url that is not http(s) opens nothing; nor does a tab that is no number.
        assertTrue(DeepLinkRouter.handleUri(top, "ttk://open?pname=web&h5_url=javascript:alert(1)"));
        assertTrue(DeepLinkRouter.handleUri(top, "ttk://open?pname=hometab&position=me"));
        // A payload without a link, and one with an unknown action.
        push("{}");
        push("{\"action\":7,\"link\":\"ttk://open?pname=login\"}");
        // The condition is never true, so this just runs the host for 1.5 seconds to let any late
        // reaction happen.
        host.runUntil(() -> false, 1500);
        assertEquals(HOME, name(host.top()));
        assertEquals(0, notifications().getAllNotifications().size());
    }

    private static void assertOpens(AppHost host, String link, String activity) {
        // After a link is taken, waits up to 10 seconds for the named page.
        assertTrue(DeepLinkRouter.handleUri(host.top(), link));
        assertTrue(link + " did not open " + activity + "; top: " + name(host.top()),
                host.runUntil(() -> name(host.top()).equals(activity), 10000));
        // Finishing the opened page returns to home, so the next link starts from the same screen.
        host.top().finish();
        assertTrue(host.runUntil(() -> name(host.top()).equals(HOME), 5000));
    }

    /** The push SDK hands a pass-through payload to the app's registered intent service. */
    private static void push(String payload) {
        // Each push builds and creates a fresh service, then delivers the payload as UTF-8 bytes
        // the way the push SDK would.
        TtkGetuiIntentService service = Robolectric.buildService(TtkGetuiIntentService.class).create().get();
        service.onReceiveMessageData(RuntimeEnvironment.getApplication(), new GTTransmitMessage("app", "task",
                "msg", payload.getBytes(StandardCharsets.UTF_8), "com.ralrizo.video", "client"));
    }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow of the notification manager lists every notification posted so far.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The home screen after the start; the first start after another server's tests may wait on network retries. */
    private static AppHost home() {
        final AppHost host = new AppHost();
        // The wait for home may take up to 150 seconds, and runUntilStable then lets it settle
        // before the test starts.
        host.launch();
        assertTrue(host.runUntil(() -> name(host.top()).equals(HOME), 150000));
        host.runUntilStable(500, 5000);
        return host;
    }

    private static String name(Activity activity) {
        // A null activity becomes "none", so comparisons and failure messages never throw.
        return activity == null ? "none" : activity.getClass().getName();
    }
}
