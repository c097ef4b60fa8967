/*
 * Runs the app's update flow against the stub server. Each test first posts a release to
 * /stub/release, with a version and flags in the query, then launches the app through AppHost and
 * waits on the home screen's UpdateDialog. Under Robolectric a started service is only recorded,
 * so a test looks up the UpdateService intent with startedUpdateService and builds and starts the
 * service itself. Each test then watches for the install activity intent or for the dialog. md5
 * checks the downloaded package against the checksum in the release reply.
 */
package com.ralrizo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralrizo.video.storage.CacheDirs;
import com.ralrizo.video.update.ui.UpdateDialog;
import com.ralrizo.video.update.ui.UpdateService;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The update check at the start of the home screen, and the download of the new package up to
 * the install intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest extends StubServerTest {

    @Test
    public void offeredUpdateDownloadsThePackageAndOpensTheInstaller() throws Exception {
        // The reply's md5 later names the package file and is the digest it must match.
        JsonObject release = post("/stub/release?ver=3.1.0&popcnt=0&popinterval=0", null);
        Application app = RuntimeEnvironment.getApplication();
        Dialog dialog = startHome(new AppHost());
        assertEquals("发现新版本 3.1.0", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());

        dialog.findViewById(R.id.btn_dialog_right).performClick();
        Intent service = startedUpdateService(app);
        assertNotNull("confirming started no download", service);
        // Flags 0 and start id 1 run the command once, as the system would for a first start.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);

        Intent install = null;
        // The download runs on a real thread, so each of up to 200 rounds idles the main looper to
        // deliver its callbacks, then sleeps 50 ms. That gives about 10 s of wall time before the
        // install intent must appear.
        for (int i = 0; i < 200 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            install = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("no install intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        String md5 = release.get("md5").getAsString();
        // The package is kept in the apk cache dir as "<md5>.apk". Hashing the file's bytes again
        // proves the whole package arrived.
        File apk = new File(CacheDirs.getApkDir(), md5 + ".apk");
        assertTrue("the package was not kept for the installer", apk.isFile());
        assertEquals(md5, md5(Files.readAllBytes(apk.toPath())));
        assertTrue(install.getData().toString().endsWith(md5 + ".apk"));
    }

    @Test
    public void aSilentUpdateDownloadsFirstAndThenOffersTheDownloadedPackage() throws Exception {
        JsonObject release = post("/stub/release?ver=3.3.0&silentupd=1", null);
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = new AppHost();
        host.launch();
        Intent[] service = new Intent[1];
        // getNextStartedService consumes what it returns, so a later poll would give null. The
        // one-slot array keeps the first intent found, and the lambda can still assign to it.
        assertTrue("the silent update started no download", host.runUntil(() ->
                (service[0] = service[0] != null ? service[0] : startedUpdateService(app)) != null, 30000));
        Robolectric.buildService(UpdateService.class, service[0]).create().startCommand(0, 1);

        assertTrue("no offer after the download", host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_right).performClick();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull("no install intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().toString().endsWith(release.get("md5").getAsString() + ".apk"));
        host.step();
    }

    @Test
    public void aDeclinedUpdateDownloadsNothingAndIsNotOfferedAgainWithinItsInterval() throws Exception {
        post("/stub/release?ver=3.2.0&popcnt=3&popinterval=1", null);
        Application app = RuntimeEnvironment.getApplication();
        AppHost host = new AppHost();
        Dialog dialog = startHome(host);

        dialog.findViewById(R.id.btn_dialog_left).performClick();
        assertTrue(!dialog.isShowing());
        assertNull("declining started a download", startedUpdateService(app));

        // Finishing the home screen and resetting ShadowDialog clears the first dialog. After the
        // relaunch, a null latest dialog can then only mean nothing was offered.
        host.top().finish();
        host.step();
        ShadowDialog.reset();
        AppHost again = new AppHost();
        again.launch();
        assertTrue(again.runUntil(() -> again.top() != null
                && again.top().getClass().getSimpleName().equals("MainHomeActivity"), 30000));
        // The screen must stay unchanged for a full second, within 5 s, so a late offer would
        // still show before the assertion.
        again.runUntilStable(1000, 5000);
        assertNull("offered again within a day", ShadowDialog.getLatestDialog());
    }

    @Test
    public void decliningAForcedUpdateClosesTheAppsScreens() {
        post("/stub/release?ver=3.4.0&forced=1", null);
        AppHost host = new AppHost();
        Dialog dialog = startHome(host);

        dialog.findViewById(R.id.btn_dialog_left).performClick();
        // The screen is taken from AppHost's top(), and null means no activity of the app is left.
        assertTrue("declining a forced update left the home screen open", host.runUntil(() -> host.top() == null, 3000));
    }

    /** Starts the app and waits for the home screen's update dialog. */
    private static Dialog startHome(AppHost host) {
        host.launch();
        assertTrue("no update dialog on the home screen", host.runUntil(() -> host.top() != null
                && host.top().getClass().getSimpleName().equals("MainHomeActivity")
                && ShadowDialog.getLatestDialog() instanceof UpdateDialog
                && ShadowDialog.getLatestDialog().isShowing(), 30000));
        return ShadowDialog.getLatestDialog();
    }

    /** The intent that started the update service, or null. */
    private static Intent startedUpdateService(Application app) {
        // Drains the recorded service starts in order and skips any other service. Intents read
        // here are consumed, so a second call finds only services started after the match.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (UpdateService.class.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    private static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // Each digest byte becomes two lowercase hex digits, for example 0x0a gives "0a",
            // matching the form of the release's md5 string.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
