package com.ralrizo.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

/**
 * The host's part of running the app under Robolectric: it points the app at a local stub server,
 * grants the permissions the manifest requests (as an install with all permissions granted does),
 * starts the launcher activity, moves each activity through its lifecycle as the app starts and
 * finishes them, lets time pass on the main looper, and reads or draws what the screen shows.
 * The app is reached only through its manifest and class names, so this compiles whatever part
 * of the app is in the build.
 */
final class AppHost {

    /** App time per step; each step also waits a little real time for network threads. */
    private static final long STEP_MILLIS = 100;
    private static final long REAL_WAIT_MILLIS = 20;
    private static final int MEDIA_MILLIS = 15000;

    /** The hosts of the running test, closed when it ends. */
    private static final List<AppHost> hosts = new ArrayList<>();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();
    /**
     * Of each activity started for a result (it knows its calling activity, as on Android): the
     * intent that started it and the activity that asked.
     */
    private final Map<ActivityController<? extends Activity>, Intent> resultIntents = new HashMap<>();
    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> askers = new HashMap<>();

    /**
     * Prepares the host before the Application is created (call it from @BeforeClass): the stub
     * server is started and the system properties the app reads its server from are
     * set, before the app's URL classes load. Those classes keep the address they read first for
     * as long as the sandbox lives, so a later start in the same JVM takes the same port again.
     */
    static StubServer prepare() {
        int port = 0;
        String earlier = System.getProperty("ttk.api.base");
        if (earlier != null && earlier.startsWith("http://127.0.0.1:")) {
            port = URI.create(earlier).getPort();
        }
        StubServer server = StubServer.start(port);
        String base = server.getBaseUrl();
        System.setProperty("ttk.api.base", base + "/api");
        System.setProperty("ttk.h5.base", base + "/h5/");
        System.setProperty("ttk.upload.base", base);
        return server;
    }

    /**
     * Grants the requested permissions, lets every media source play (Robolectric decodes no media:
     * each plays as a clip of MEDIA_MILLIS) and starts the activity the launcher intent resolves to.
     */
    Activity launch() {
        grantRequestedPermissions();
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(MEDIA_MILLIS, 0);
            }
        });
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("the manifest declares no MAIN/LAUNCHER activity");
        }
        start(launcher);
        return top();
    }

    private void grantRequestedPermissions() {
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                shadowOf(app).grantPermissions(info.requestedPermissions);
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    AppHost() {
        hosts.add(this);
    }

    /** Finishes the screens of every host of the test, as leaving the app does. */
    static void closeAll() {
        for (AppHost host : hosts) {
            for (int i = 0; i < 20 && host.top() != null; i++) {
                host.top().finish();
                host.step();
            }
        }
        hosts.clear();
    }

    /** The resumed activity, or null when none is left. */
    Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Lets one step of app time pass and carries out the activity starts and finishes it caused: a
     * finished activity that was started for a result hands its result to the one that asked, as
     * Android does, and the scrolling views move on as a drawn frame moves them.
     */
    void step() {
        step(REAL_WAIT_MILLIS);
    }

    private void step(long realWaitMillis) {
        shadowOf(Looper.getMainLooper()).idleFor(STEP_MILLIS, TimeUnit.MILLISECONDS);
        try {
            Thread.sleep(realWaitMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            start(next);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                boolean wasTop = i == stack.size();
                if (!stopped.remove(controller)) {
                    controller.pause().stop();
                }
                controller.destroy();
                ActivityController<? extends Activity> asker = askers.remove(controller);
                if (asker != null && stack.contains(asker)) {
                    shadowOf(asker.get()).receiveResult(resultIntents.get(controller),
                            shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                }
                resultIntents.remove(controller);
                if (wasTop && !stack.isEmpty()) {
                    ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                    stopped.remove(below);
                    below.restart().resume().visible();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (top() != null) {
            computeScrolls(top().getWindow().getDecorView());
        }
    }

    /** What a drawn frame does for scrolling views: each moves its scroller on (a pager settles). */
    private static void computeScrolls(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                computeScrolls(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Steps until the condition holds; false if it did not within maxAppMillis of app time. */
    boolean runUntil(Condition condition, long maxAppMillis) {
        for (long t = 0; t <= maxAppMillis; t += STEP_MILLIS) {
            if (condition.holds()) {
                return true;
            }
            step();
        }
        return condition.holds();
    }

    /**
     * Steps until the screen's texts stay the same for stableMillis, at most maxAppMillis. Here app
     * time runs as fast as real time, so answers from the network have time to arrive.
     */
    void runUntilStable(long stableMillis, long maxAppMillis) {
        List<String> last = null;
        long unchanged = 0;
        for (long t = 0; t <= maxAppMillis && unchanged < stableMillis; t += STEP_MILLIS) {
            step(STEP_MILLIS);
            List<String> now = top() == null ? new ArrayList<String>() : visibleTexts(top());
            unchanged = now.equals(last) ? unchanged + STEP_MILLIS : 0;
            last = now;
        }
    }

    private void start(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                System.out.println("[app-host] no activity for " + intent);
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("activity not in the build: " + component.getClassName(), e);
        }
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) {
            previous.pause();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        if (previous != null && requestCode(intent) >= 0) {
            resultIntents.put(controller, intent);
            askers.put(controller, previous);
            shadowOf(controller.get()).setCallingActivity(previous.get().getComponentName());
        }
        stack.add(controller);
        controller.setup();
        if (previous != null) {
            previous.stop();
            stopped.add(previous);
        }
    }

    /**
     * The request code the app started this intent with (negative when it asked for no result).
     * Robolectric finds no entry for some intents started without one (a link a test opens by
     * startActivity: "No intent matches"); those asked for no result.
     */
    private static int requestCode(Intent intent) {
        ShadowInstrumentation instrumentation = Shadow.extract(ReflectionHelpers.callInstanceMethod(
                RuntimeEnvironment.getActivityThread(), "getInstrumentation"));
        try {
            Object asked = ReflectionHelpers.callInstanceMethod(instrumentation, "getTargetAndRequestCodeForIntent",
                    ReflectionHelpers.ClassParameter.from(Intent.class, intent));
            return ReflectionHelpers.getField(asked, "requestCode");
        } catch (RuntimeException e) {
            return -1; // not started by the app (the launcher, a link the OS hands on)
        }
    }

    /** The texts of the shown views that lie on the screen, in view-tree order. */
    static List<String> visibleTexts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        String text = textOf(view);
        if (text != null && text.trim().length() > 0) {
            out.add(text.trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /**
     * A TextView's text; for a view that draws its own text (such as a tab title), its public
     * getText(); else its content description.
     */
    static String textOf(View view) {
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        if (!(view instanceof ViewGroup)) {
            try {
                Object text = view.getClass().getMethod("getText").invoke(view);
                if (text instanceof CharSequence) {
                    return text.toString();
                }
            } catch (ReflectiveOperationException e) {
                // no text of its own
            }
        }
        return view.getContentDescription() == null ? null : view.getContentDescription().toString();
    }

    /** Draws the activity's window into a PNG file. */
    static void writePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }

    interface Condition {
        boolean holds();
    }
}
