package com.ralrizo.video;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrizo.video.home.entity.NiceVideo;
import com.ralrizo.video.user.User;
import com.ralrizo.video.user.UserManager;
import com.ralrizo.video.video.api.DefaultPlayer;
import com.ralrizo.video.video.api.VideoPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * What every test class that runs the app against the stub server shares: the server runs for the
 * class, and each test runs as in a new process and leaves the app as the user leaves it.
 */
public abstract class StubServerTest {

    protected static StubServer server;

    /** The console while a test keeps the server's log. */
    private static PrintStream console;

    @BeforeClass
    public static void startServer() {
        server = AppHost.prepare();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Singletons of the sandbox outlive one test's app: the user cache keeps the last user (whose
     * session this server may not know), and the default EventBus still holds the screens of
     * earlier tests, which would take this test's events.
     */
    @Before
    public void newProcess() throws Exception {
        UserManager.getInstance().clear();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Every screen of the test is closed, so no timer or request of it runs into the next test: the
     * requests still under way are cancelled, those read on Rx threads are waited for, and their
     * callbacks run here (a late answer would otherwise save this test's user into the next).
     */
    @After
    public void leave() throws InterruptedException {
        AppHost.closeAll();
        Dispatcher requests = OkGo.getInstance().getOkHttpClient().dispatcher();
        requests.cancelAll();
        for (int i = 0; i < 100 && (requests.runningCallsCount() > 0 || busy("RxNewThreadScheduler")); i++) {
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        UserManager.getInstance().clear();
        if (console != null) {
            System.setOut(console);
            console = null;
        }
    }

    /** Whether a thread of this name is at work (the app's requests run and parse their answers there). */
    private static boolean busy(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith(name) && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ the screen and the server

    /** Whether the screen shows the text within 10 s of app time. */
    protected static boolean shows(final AppHost host, final String text) {
        return host.runUntil(() -> AppHost.visibleTexts(host.top()).toString().contains(text), 10000);
    }

    /** The first row of the feed with this title that holds the view with this id, scrolling down to it. */
    protected static View cardTitled(AppHost host, RecyclerView feed, String text, int id) {
        for (int swipe = 0; swipe < 10; swipe++) {
            for (int i = 0; i < feed.getChildCount(); i++) {
                TextView title = feed.getChildAt(i).findViewById(R.id.item_home_feed_title);
                if (title != null && title.getText().toString().equals(text) && feed.getChildAt(i).findViewById(id) != null) {
                    return feed.getChildAt(i);
                }
            }
            feed.scrollBy(0, feed.getHeight() / 3);
            host.runUntilStable(300, 3000);
        }
        throw new AssertionError("no card " + text);
    }

    /**
     * Whether the app's player has played the video (its position moved on) within 30 s of app
     * time; the video comes through the cache proxy, in real time.
     */
    protected static boolean played(AppHost host, String vid) {
        final NiceVideo video = new NiceVideo(null);
        video.setVid(vid);
        final VideoPlayer player = DefaultPlayer.getInstance();
        return host.runUntil(() -> player.isSameVideo(video) && player.getCurrentPosition() > 0, 30000);
    }

    /**
     * The shown view with exactly this text (a TextView's, or the text a view draws itself, such as
     * a tab title), or null.
     */
    protected static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (!(view instanceof ViewGroup) && text.equals(AppHost.textOf(view))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown view with this text, or its clickable parent. */
    protected static void tap(View root, String text) {
        View view = withText(root, text);
        while (view != null && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The first shown view of this type. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SMS code the server last sent to the phone, or null when it sent none. */
    protected static String smsCode(String phone) {
        try {
            JsonObject info = new JsonParser().parse(new InputStreamReader(
                    new URL(server.getBaseUrl() + "/stub/sms?phone=" + phone).openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
            return info.has("code") ? info.get("code").getAsString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On the shown phone login screen: types the phone, taps 获取验证码, types the code the server
     * sent and taps 登录. The code is typed a moment after its tap, as a user does: the screen
     * ignores a second tap until it has drawn once (its click listeners debounce).
     */
    protected static void logInBySms(AppHost host, String phone) {
        ((TextView) host.top().findViewById(R.id.edt_phonenum)).setText(phone);
        host.top().findViewById(R.id.btn_get_identifyingcode).performClick();
        if (!host.runUntil(() -> smsCode(phone) != null, 10000)) {
            throw new AssertionError("no code sent to " + phone);
        }
        host.runUntilStable(300, 3000);
        ((TextView) host.top().findViewById(R.id.edt_input_identifyingcode)).setText(smsCode(phone));
        host.top().findViewById(R.id.btn_login).performClick();
    }

    /**
     * Posts to the server: the path under its base (with any query) and a form of name, value
     * pairs, as the user when one is given (its uid and sid headers). Answers the JSON reply.
     */
    protected static JsonObject post(String path, User as, String... form) {
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < form.length; i += 2) {
                body.append(i > 0 ? "&" : "").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String type = "application/x-www-form-urlencoded";
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        return as == null ? send(path, bytes, "Content-Type", type)
                : send(path, bytes, "Content-Type", type, "uid", as.getUid(), "sid", as.getSid());
    }

    /** Posts the bytes to the server (the path under its base) with header name, value pairs: the JSON reply. */
    protected static JsonObject send(String path, byte[] body, String... headers) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            for (int i = 0; i < headers.length; i += 2) {
                c.setRequestProperty(headers[i], headers[i + 1]);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            try (Reader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(in).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The video as the first page of the recommended feed gives it to a guest. */
    protected static JsonObject videoOnServer(String vid) {
        for (JsonElement v : post("/api/vdo/mtabvdo", null, "tabid", "1_0_0", "direc", "0").getAsJsonObject("data").getAsJsonArray("list")) {
            if (v.getAsJsonObject().get("vid").getAsString().equals(vid)) {
                return v.getAsJsonObject();
            }
        }
        throw new AssertionError("no video " + vid);
    }

    /** Signs the phone in through the server's SMS login, as another device would: its user. */
    protected static User signIn(String phone) {
        post("/api/scy/loginsms", null, "phone", phone);
        JsonObject login = post("/api/scy/login", null, "phone", phone, "code", smsCode(phone));
        return new Gson().fromJson(login.get("data"), User.class);
    }

    /**
     * What the server prints from now to the end of the test (a line per call with its status,
     * and each complaint), also shown on the console.
     */
    protected static ByteArrayOutputStream serverLog() {
        final ByteArrayOutputStream log = new ByteArrayOutputStream();
        final PrintStream out = System.out;
        console = console == null ? out : console;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                log.write(b);
            }
        }, true));
        return log;
    }

    /** A PNG of the size in the app's cache, as a picker or the gallery hands it over. */
    protected static File picture(String name, int w, int h) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        OutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The texts that toasts showed so far: their own, and those of their custom views. */
    protected static List<String> toasts() {
        List<String> out = new ArrayList<>();
        for (Toast toast : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                texts(toast.getView(), out);
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.add(ShadowToast.getTextOfLatestToast());
        }
        return out;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
