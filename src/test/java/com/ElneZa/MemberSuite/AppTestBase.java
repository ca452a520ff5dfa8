package com.ElneZa.MemberSuite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.ElneZa.MemberSuite.Member.User;
import com.ElneZa.MemberSuite.utility.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import server.StandInServer;

/** Starts the server's stand-in on a free port and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected ActivityController<Home> app;
    protected Home home;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        Constants.WSUrl = "http://127.0.0.1:" + server.port();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main thread until condition holds; fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Starts the app and waits for the member's profile. */
    protected Home start() throws InterruptedException {
        User.EMAIL = null;
        home = (app = Robolectric.buildActivity(Home.class).setup()).get();
        idleUntil(() -> User.EMAIL != null);
        return home;
    }

    /** Starts the app and chooses a menu entry: 0 Social Media, 1 My Profile. */
    protected Home open(int entry) throws InterruptedException {
        ListView menu = start().findViewById(R.id.menu);
        menu.performItemClick(null, entry, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    protected long requests(String... parts) {
        return server.requests.stream().filter(r -> java.util.Arrays.stream(parts).allMatch(r::contains)).count();
    }
}
