package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * The start: from the launcher intent through the splash screen to the home feed, which shows the
 * posts of the server, newest first.
 *
 * The app reads its server address once, when its URL classes load. Native graphics gives this
 * class a Robolectric sandbox apart from the tests in the default graphics mode, so those classes
 * load after the server has started even when other test classes ran first in the same JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends StubServerTest {

    @Test
    public void launcherLeadsThroughSplashToTheHomeFeedOfTheServer() throws Exception {
        List<String> titles = firstPageTitles();
        final AppHost host = new AppHost();

        Activity launched = host.launch();
        assertTrue(RuntimeEnvironment.getApplication() instanceof TtkApplication);
        assertEquals("com.ralrizo.video.splash.SplashActivity", launched.getClass().getName());

        assertTrue("the splash screen did not lead to the home screen; top: " + name(host.top()),
                host.runUntil(() -> host.top() != null
                        && host.top().getClass().getName().equals("com.ralrizo.video.home.ui.MainHomeActivity"), 30000));
        assertEquals("the app does not use the test server", server.getBaseUrl() + "/api",
                Class.forName("com.ralrizo.video.common.http.ApiUrls").getField("BASE_URL").get(null));

        // The newest post shows; the pinned one may come after it and go above it, so the list is
        // scrolled back to its top, where the pinned post is first.
        final String newest = titles.get(1);
        boolean shown = host.runUntil(() -> containsPart(AppHost.visibleTexts(host.top()), newest), 30000);
        List<String> screen = AppHost.visibleTexts(host.top());
        assertTrue("the newest post \"" + newest + "\" is not on the screen: " + screen, shown);
        assertTrue("the channel tab is not on the screen: " + screen, screen.contains("推荐"));
        RecyclerView list = listShowing(host.top().getWindow().getDecorView(), newest);
        assertNotNull("no list shows the newest post", list);
        list.scrollToPosition(0);
        final String first = titles.get(0);
        assertTrue("the pinned post \"" + first + "\" is not first", host.runUntil(() -> containsPart(AppHost.visibleTexts(host.top()), first), 5000));

        // Scrolled through like a user would, the feed shows the first page in the server's order.
        List<String> seen = new ArrayList<>();
        for (int swipe = 0; swipe < 40 && firstSeen(seen, titles).size() < titles.size(); swipe++) {
            seen.addAll(AppHost.visibleTexts(host.top()));
            list.scrollBy(0, list.getHeight() / 2);
            host.runUntilStable(500, 5000);
        }
        seen.addAll(AppHost.visibleTexts(host.top()));
        assertEquals(titles, firstSeen(seen, titles));
    }

    /**
     * The post texts of the feed's first page: the seed's posts, newest first, one page long, with
     * the post that the tab pins drawn first.
     */
    private static List<String> firstPageTitles() throws Exception {
        JsonObject seed;
        InputStream in = StubServer.class.getResourceAsStream("/stubs/server/seed.json");
        try {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            in.close();
        }
        List<JsonObject> posts = new ArrayList<>();
        JsonArray all = seed.getAsJsonArray("posts");
        for (JsonElement post : all) {
            posts.add(post.getAsJsonObject());
        }
        Collections.sort(posts, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(minutesAgo(a), minutesAgo(b));
            }
        });
        List<String> titles = new ArrayList<>();
        for (JsonObject post : posts.subList(0, Math.min(posts.size(), seed.get("pageSize").getAsInt()))) {
            titles.add(post.get("text").getAsString());
        }
        for (JsonElement tab : seed.getAsJsonArray("tabs")) {
            for (JsonObject post : posts) {
                if (tab.getAsJsonObject().has("pinned") && post.get("vid").equals(tab.getAsJsonObject().get("pinned"))) {
                    titles.remove(post.get("text").getAsString());
                    titles.add(0, post.get("text").getAsString());
                }
            }
        }
        return titles;
    }

    private static long minutesAgo(JsonObject post) {
        return post.has("minutesago") ? post.get("minutesago").getAsLong() : 0;
    }

    /** The titles that some seen text shows, in the order they were first seen. */
    private static List<String> firstSeen(List<String> seen, List<String> titles) {
        List<String> out = new ArrayList<>();
        for (String text : seen) {
            for (String title : titles) {
                if (text.contains(title) && !out.contains(title)) {
                    out.add(title);
                }
            }
        }
        return out;
    }

    private static boolean containsPart(List<String> texts, String part) {
        for (String text : texts) {
            if (text.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** The shown RecyclerView holding a TextView with the given text. */
    private static RecyclerView listShowing(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && holds(view, text)) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = listShowing(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean holds(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (holds(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String name(Activity activity) {
        return activity == null ? "none" : activity.getClass().getName();
    }
}
