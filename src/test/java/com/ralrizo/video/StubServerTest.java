package com.ralrizo.video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrizo.video.user.UserManager;

import java.io.InputStreamReader;

import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import stubs.server.StubServer;

/**
 * What every test class that runs the app against the stub server shares: the server runs for the
 * class, and each test runs as in a new process and leaves the app as the user leaves it.
 */
public abstract class StubServerTest {

    protected static StubServer server;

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

    /** Every screen of the test is closed, so no timer or request of it runs into the next test. */
    @After
    public void leave() {
        AppHost.closeAll();
        UserManager.getInstance().clear();
    }

    // ------------------------------------------------------------------ the screen and the server

    /** Whether the screen shows the text within 10 s of app time. */
    protected static boolean shows(final AppHost host, final String text) {
        return host.runUntil(() -> AppHost.visibleTexts(host.top()).toString().contains(text), 10000);
    }

    /** The shown TextView with exactly this text, or null. */
    protected static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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
}
