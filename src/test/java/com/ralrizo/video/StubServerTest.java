package com.ralrizo.video;

import com.ralrizo.video.user.UserManager;

import java.lang.reflect.Field;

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
}
