/*
 * Drives the login screens of the app from the launcher against the stub server and checks the
 * outcome both in the app's user store and on the server. Each test starts with home(), which
 * launches the app through AppHost and waits for the home screen. The tests then reach a page by
 * its own start method or a link, type into fields and tap. tap() advances the host one step after
 * each click so that queued work runs. Codes and captchas are read back from the server's
 * /stub/sms record through smsCode and a direct URL, so no test has to know them in advance.
 * newPhone gives each test a fresh account.
 */
package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrizo.video.home.ui.MainHomeActivity;
import com.ralrizo.video.login.ui.MainLoginActivity;
import com.ralrizo.video.login.ui.PhoneBindActivity;
import com.ralrizo.video.my.ui.PersonalDataActivity;
import com.ralrizo.video.my.ui.SettingActivity;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/**
 * Login, the picture captcha, logout (by hand and on status 202) and the bind-phone page, each from
 * the screen the user opens, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest extends StubServerTest {

    /**
     * Supplies the last digit of newPhone; it is static, so it keeps counting across the tests of
     * one run.
     */
    private static int nextPhone = 0;

    /**
     * The Robolectric application, used for strings, the package manager and the registered
     * receivers.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by home(); the tests also hold the same AppHost in a local variable for their lambdas.
     */
    private AppHost host;

    @Test
    public void phoneAndSmsLoginFromHomeSavesTheUser() throws Exception {
        // A new phone means the server has no user for it yet, so the login creates one.
        AppHost host = home();
        String phone = newPhone();

        Activity login = openLogin(host);
        assertTrue(requestCode(host, login, phone) != null);
        type(login, R.id.edt_input_identifyingcode, smsCode(phone));
        tap(host, login.findViewById(R.id.btn_login));

        // The toasts are added to the message so that a failed login shows the server's reason.
        assertTrue("the login page did not close: " + toasts(), host.runUntil(() -> host.top() instanceof MainHomeActivity, 10000));
        // The stored JSON is searched for the phone as plain text, which avoids parsing it.
        String saved = UserManager.getInstance().getPreferences().getString("user_info", "");
        assertTrue("no user saved: " + saved, saved.contains(phone));
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
        assertFalse(UserManager.getInstance().getUser().getSid().isEmpty());
    }

    @Test
    public void loginLinkHandedThroughSplashToHomeOpensTheLogin() {
        AppHost host = home();
        // The link goes out as an ACTION_VIEW intent from the home screen; the login page is
        // expected within ten seconds.
        host.top().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("ttk://open?pname=login")));

        assertTrue("the link did not open the login", host.runUntil(() -> host.top() instanceof MainLoginActivity, 10000));
        assertTrue(AppHost.visibleTexts(host.top()).contains(app.getString(R.string.login)));
    }

    @Test
    public void phoneAndCodeMistakesAreToldAndNothingIsSaved() throws Exception {
        AppHost host = home();
        Activity login = openLogin(host);

        // Seven digits, which is short of a phone number, so no request reaches the server and
        // only the toast is checked.
        type(login, R.id.edt_phonenum, "1380000");
        tap(host, login.findViewById(R.id.btn_get_identifyingcode));
        assertTrue(host.runUntil(() -> toasts().contains("请输入正确的手机号"), 2000));

        String phone = newPhone();
        requestCode(host, login, phone);
        String code = smsCode(phone);
        // Whichever value the server sent, the one typed differs from it: "1111" if the real code
        // is "0000", otherwise "0000".
        type(login, R.id.edt_input_identifyingcode, code.equals("0000") ? "1111" : "0000");
        tap(host, login.findViewById(R.id.btn_login));
        assertTrue(toasts().toString(), host.runUntil(() -> toasts().contains("验证码错误或已过期"), 10000));
        // A refused code must leave nothing in the user store and keep the login page on top.
        assertFalse(UserManager.getInstance().hasStoredUser());
        assertTrue(host.top() instanceof MainLoginActivity);
    }

    @Test
    public void secondCodeRequestAsksForThePictureCaptchaAndThenSendsTheCode() throws Exception {
        AppHost host = home();
        Activity login = openLogin(host);
        String phone = newPhone();
        // The first request sends the code, and its value is kept so that a later resend can be
        // detected.
        String first = requestCode(host, login, phone);

        // a second request within the window answers 294: the captcha dialog opens
        tap(host, login.findViewById(R.id.btn_get_identifyingcode));
        // The dialog is found by its code boxes, since other dialogs may be the latest shown.
        assertTrue("no captcha dialog", host.runUntil(() -> captchaDialog() != null, 10000));
        Dialog dialog = captchaDialog();

        // the WebView fetches the image the dialog names; the server keeps its code
        WebView web = dialog.findViewById(R.id.webview);
        // Robolectric's WebView loads nothing itself, so the image address is pulled out of the
        // HTML handed to loadDataWithBaseURL.
        Matcher src = Pattern.compile("src='([^']+)'").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        assertTrue(src.find());
        try (InputStream image = new URL(src.group(1)).openStream()) {
            while (image.read() >= 0) {
                // the whole image, as the WebView loads it
            }
        }
        // The stub's record for the phone lists the captcha codes it issued; the first is the one
        // drawn in the image just read.
        String captcha = new JsonParser().parse(new InputStreamReader(new URL(server.getBaseUrl() + "/stub/sms?phone=" + phone)
                .openStream(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("captchas").get(0).getAsString();

        ViewGroup boxes = dialog.findViewById(R.id.verificationcodeview);
        // The code is entered one character per box, in order, as a user would type it.
        for (int i = 0; i < captcha.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(captcha.substring(i, i + 1));
        }
        // The check passes only once the server holds a code for the phone that differs from the
        // first one.
        assertTrue("the captcha did not send a new code",
                host.runUntil(() -> !first.equals(smsCode(phone)) && smsCode(phone) != null, 10000));
        assertTrue("the captcha dialog stays open", host.runUntil(() -> !dialog.isShowing(), 5000));
        assertTrue(host.runUntil(() -> toasts().contains(app.getString(R.string.smscode_send_success)), 2000));
    }

    @Test
    public void codeArrivingBySmsIsFilledInAndLogsIn() throws Exception {
        AppHost host = home();
        // Receivers registered before the login page opens are noted, so that only the page's own
        // receiver is given the SMS below.
        List<ShadowApplication.Wrapper> before = shadowOf(app).getRegisteredReceivers();
        Activity login = openLogin(host);
        String phone = newPhone();
        String code = requestCode(host, login, phone);

        // the system hands the SMS to the receiver the login page registered (the manifest's is declared off)
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[]{smsPdu("验证码" + code + "，5分钟内有效")}).putExtra("format", "3gpp");
        for (ShadowApplication.Wrapper registered : shadowOf(app).getRegisteredReceivers()) {
            // The receiver is called directly rather than through a broadcast, and only if it is
            // new and listens for SMS_RECEIVED.
            if (!before.contains(registered) && registered.intentFilter.hasAction(sms.getAction())) {
                registered.broadcastReceiver.onReceive(registered.context, sms);
            }
        }
        assertTrue("no login from the SMS", host.runUntil(() -> host.top() instanceof MainHomeActivity, 10000));
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
    }

    @Test
    public void withWechatInstalledTheSmsDialogLogsInAndWechatLoginFails() throws Exception {
        // Registering a package under WeChat's name is enough for the package manager to report it
        // as installed.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        AppHost host = home();
        Activity login = openLogin(host);

        // WeChat login goes to the share SDK, whose stand-in answers with a failure
        tap(host, login.findViewById(R.id.main_login_wx_layout));
        // The toast text is searched inside the joined list, because it may carry more words
        // around "not available".
        assertTrue(toasts().toString(), host.runUntil(() -> toasts().toString().contains("not available"), 5000));
        assertFalse(UserManager.getInstance().hasStoredUser());

        // the phone login asks for the code in a dialog, which sends it as it opens
        String phone = newPhone();
        type(login, R.id.edt_phonenum, phone);
        // With only the phone typed, the login button opens the code dialog instead of logging in.
        tap(host, login.findViewById(R.id.btn_login));
        assertTrue("no code sent", host.runUntil(() -> smsCode(phone) != null, 10000));
        // The dialog's code boxes are filled one character each, in the same way as the captcha
        // above.
        ViewGroup boxes = ShadowDialog.getLatestDialog().findViewById(R.id.verificationcodeview);
        String code = smsCode(phone);
        for (int i = 0; i < code.length(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
        assertTrue("no login", host.runUntil(() -> host.top() instanceof MainHomeActivity, 10000));
        assertEquals(phone, UserManager.getInstance().getUser().getPhone());
    }

    @Test
    public void logoutByHandClearsTheUserAndEndsTheSession() throws Exception {
        AppHost host = home();
        // Logs in through the page itself, so both the app and the server hold the session.
        User user = loginThroughPage(host, newPhone());

        SettingActivity.start(host.top());
        assertTrue(host.runUntil(() -> host.top() instanceof SettingActivity, 5000));
        // The exit button on the settings page performs the logout by hand.
        tap(host, host.top().findViewById(R.id.btn_exit));

        assertTrue(host.runUntil(() -> !(host.top() instanceof SettingActivity), 5000));
        assertFalse(UserManager.getInstance().hasStoredUser());
        // The old session is checked on the server; the logout request may still be in flight, so
        // the test polls until /api/usr/myinfo answers 202.
        assertTrue("the session still works",
                host.runUntil(() -> post("/api/usr/myinfo", user).get("status").getAsInt() == 202, 10000));
    }

    @Test
    public void endedSessionLogsOutAndOpensTheLoginOnStatus202() throws Exception {
        AppHost host = home();
        User user = loginThroughPage(host, newPhone());
        // the session ends elsewhere (as a logout on another device)
        assertEquals(200, post("/api/scy/logout", user).get("status").getAsInt());

        // Opening the profile page makes the app call the server, and the 202 answer should log
        // out and open the login page.
        PersonalDataActivity.start(host.top());
        assertTrue("no login page after 202",
                host.runUntil(() -> host.top() instanceof MainLoginActivity, 10000));
        assertFalse(UserManager.getInstance().hasStoredUser());
    }

    @Test
    public void bindPhonePageBindsThePhoneAfterTheAgreement() throws Exception {
        AppHost host = home();
        // A WeChat account has no phone, which is what the bind pages need.
        User user = signInByWechatWithoutPhone();

        PhoneBindActivity.start(host.top());
        assertTrue(host.runUntil(() -> host.top() instanceof PhoneBindActivity, 5000));
        Activity page = host.top();
        String phone = newPhone();
        type(page, R.id.bind_phone_num_et, phone);
        // Tapping the countdown label asks for a code, which the server holds back until the
        // agreement is confirmed.
        tap(host, page.findViewById(R.id.bind_phone_identifying_code_time_tv));

        // first the server asks for the user agreement; confirming it sends the code
        assertTrue("no agreement dialog", host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        assertTrue(host.runUntil(() -> smsCode(phone) != null, 10000));

        // a wrong code is told, and the spinner stops with the answer
        type(page, R.id.bind_phone_identifying_code_et, smsCode(phone) + "9");
        tap(host, page.findViewById(R.id.bind_phone_now_get_tv));
        assertTrue(toasts().toString(), host.runUntil(() -> toasts().contains("验证码错误或已过期"), 10000));
        // The spinner is a frame animation set as the background, so its Animatable state shows
        // whether it still runs.
        assertTrue("the spinner runs on", host.runUntil(() ->
                !((Animatable) page.findViewById(R.id.progress_loading).getBackground()).isRunning(), 3000));

        type(page, R.id.bind_phone_identifying_code_et, smsCode(phone));
        tap(host, page.findViewById(R.id.bind_phone_now_get_tv));
        // The page finishes on success; the server's profile must then carry the phone.
        assertTrue("the bind page did not close", host.runUntil(page::isFinishing, 10000));
        JsonObject info = post("/api/usr/myinfo", user);
        assertEquals(phone, info.getAsJsonObject("data").get("phone").getAsString());
    }

    @Test
    public void theBindPhonePageBackArrowLeavesIt() throws Exception {
        AppHost host = home();
        signInByWechatWithoutPhone();
        PhoneBindActivity.start(host.top());
        assertTrue(host.runUntil(() -> host.top() instanceof PhoneBindActivity, 5000));
        // The back arrow must leave the page without reopening it.
        tap(host, host.top().findViewById(R.id.title_back_btn));
        assertTrue("the back arrow opened the bind page again",
                host.runUntil(() -> !(host.top() instanceof PhoneBindActivity), 5000));
    }

    @Test
    public void profilePageBindsThePhoneThroughItsDialog() throws Exception {
        AppHost host = home();
        User user = signInByWechatWithoutPhone();
        PersonalDataActivity.start(host.top());
        assertTrue(host.runUntil(() -> host.top() instanceof PersonalDataActivity, 5000));
        Activity profile = host.top();
        // Waits for the profile to load before its rows are tapped.
        host.runUntilStable(500, 5000);

        // This row is the phone row of the profile, and it opens the bind dialog while no phone is
        // bound.
        tap(host, profile.findViewById(R.id.layout_item_2_5));
        assertTrue("no bind dialog", host.runUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.bind_phone_num_et) != null, 5000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String phone = newPhone();
        ((EditText) dialog.findViewById(R.id.bind_phone_num_et)).setText(phone);
        tap(host, dialog.findViewById(R.id.bind_phone_identifying_code_time_tv));
        // The agreement dialog does not always come; if any other dialog becomes the latest within
        // five seconds, it is taken as the agreement and confirmed.
        if (host.runUntil(() -> ShadowDialog.getLatestDialog() != dialog, 5000)) {
            // the server asks for the user agreement first
            tap(host, ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
        }
        assertTrue("no code sent", host.runUntil(() -> smsCode(phone) != null, 10000));
        ((EditText) dialog.findViewById(R.id.bind_phone_identifying_code_et)).setText(smsCode(phone));
        tap(host, dialog.findViewById(R.id.bind_phone_now_get_tv));

        // Success closes the dialog, and the app's user then takes the new phone.
        assertTrue("the bind dialog stays open", host.runUntil(() -> !dialog.isShowing(), 10000));
        assertTrue(host.runUntil(() -> phone.equals(UserManager.getInstance().getUser().getPhone()), 10000));
        // a second tap on the row tells that the phone is bound
        tap(host, profile.findViewById(R.id.layout_item_2_5));
        // Once the phone is bound, the same row only shows a toast.
        assertTrue(host.runUntil(() -> toasts().contains(app.getString(R.string.personal_isbind)), 2000));
        assertEquals(phone, post("/api/usr/myinfo", user).getAsJsonObject("data").get("phone").getAsString());
    }

    // ---------------------------------------------------------------- steps

    /** A WeChat account without a phone, signed in as the WeChat login answers. */
    private static User signInByWechatWithoutPhone() throws Exception {
        // The openid is made unique with System.nanoTime(), so every call creates a new WeChat
        // account on the server.
        JsonObject signed = post("/api/scy/openlogin", null,
                "opendata", "{\"openid\":\"wx-" + System.nanoTime() + "\",\"name\":\"微信用户\"}");
        // The data object of the answer is mapped onto User by Gson and stored as the app's user,
        // as after a WeChat login.
        User user = new com.google.gson.Gson().fromJson(signed.getAsJsonObject("data"), User.class);
        UserManager.getInstance().setUser(user);
        return user;
    }

    /** The app started from its launcher, at the home screen. */
    private AppHost home() {
        // The field is set as well as returned, so the instance methods can reach the same host.
        host = new AppHost();
        host.launch();
        // The start is given thirty seconds, because the splash screen comes before the home
        // screen.
        assertTrue("not at home: " + host.top(), host.runUntil(() -> host.top() instanceof MainHomeActivity, 30000));
        return host;
    }

    private Activity openLogin(AppHost host) {
        // startLoginIfNeeded is called from the home screen with no user stored, so the login page
        // opens.
        MainLoginActivity.startLoginIfNeeded(host.top());
        assertTrue(host.runUntil(() -> host.top() instanceof MainLoginActivity, 5000));
        return host.top();
    }

    /** Types the phone, taps "get code" and answers the code the server sent. */
    private String requestCode(AppHost host, Activity login, String phone) throws Exception {
        type(login, R.id.edt_phonenum, phone);
        tap(host, login.findViewById(R.id.btn_get_identifyingcode));
        // The server records the code once it sends it; the toasts join the message if it never
        // does.
        assertTrue("no SMS sent: " + toasts(), host.runUntil(() -> smsCode(phone) != null, 10000));
        return smsCode(phone);
    }

    private User loginThroughPage(AppHost host, String phone) throws Exception {
        Activity login = openLogin(host);
        requestCode(host, login, phone);
        type(login, R.id.edt_input_identifyingcode, smsCode(phone));
        tap(host, login.findViewById(R.id.btn_login));
        // The user must be stored and the login page must no longer be on top before the stored
        // user is returned.
        assertTrue(host.runUntil(() -> UserManager.getInstance().hasStoredUser() && host.top() != login, 10000));
        return UserManager.getInstance().getUser();
    }

    /** A tap, and the moment after it (a user does not tap twice in the same instant). */
    private static void tap(AppHost host, View view) {
        view.performClick();
        host.step();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String newPhone() {
        // The last seven digits of the clock, times ten, plus a digit from the counter make eight
        // digits after "139". For example, a clock ending in 1234567 with a counter of 3 gives
        // 13912345673.
        return String.format("139%08d", (System.currentTimeMillis() % 10000000L) * 10 + nextPhone++ % 10);
    }

    /** A received SMS as the radio hands it over: a GSM SMS-DELIVER PDU in UCS-2. */
    private static byte[] smsPdu(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // UCS-2 text is carried as big-endian UTF-16. The 14 characters of "验证码1234，5分钟内有效" give a
        // body of 28 bytes.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        byte[] head = {0x00, 0x04, 0x04, (byte) 0x81, 0x01, (byte) 0x89, 0x00, 0x08,
                0x62, 0x21, 0x61, 0x21, 0x00, 0x00, 0x00, (byte) body.length};
        out.write(head, 0, head.length);
        out.write(body, 0, body.length);
        return out.toByteArray();
    }

    private static Dialog captchaDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is both showing and holds the code boxes, so that
        // runUntil can poll on it.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.verificationcodeview) != null ? dialog : null;
    }
}
