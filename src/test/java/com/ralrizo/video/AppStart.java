package com.ralrizo.video;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host here: the stub server in-process, then the app under Robolectric
 * from its launcher intent, letting it run until its screen settles; prints the texts the screen
 * shows and writes a PNG of it; it fails when that screen is not the home screen. Not part of the default test run (its name matches none of
 * surefire's default patterns); run it with
 *   mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * -Dttk.start.png=FILE sets where the PNG goes (default app/target/app-start.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StubServerTest {

    @BeforeClass
    public static void announce() {
        System.out.println("[app-start] server at " + server.getBaseUrl());
    }

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        final Activity launcher = host.launch();
        System.out.println("[app-start] launched " + launcher.getClass().getName());
        host.runUntil(() -> host.top() != launcher, 30000);
        host.runUntilStable(3000, 30000);

        Activity top = host.top();
        System.out.println("[app-start] screen of " + (top == null ? "no activity" : top.getClass().getName()) + ":");
        if (top != null) {
            for (String text : AppHost.visibleTexts(top)) {
                System.out.println("  " + text.replace("\n", "\n  "));
            }
            File png = new File(System.getProperty("ttk.start.png", "target/app-start.png")).getAbsoluteFile();
            AppHost.writePng(top, png);
            System.out.println("[app-start] PNG: " + png);
        }
        assertTrue("the launcher did not reach the home screen", top != null
                && top.getClass().getName().equals("com.ralrizo.video.home.ui.MainHomeActivity"));
    }
}
