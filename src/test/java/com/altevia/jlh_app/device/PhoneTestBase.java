package com.altevia.jlh_app.device;

import android.os.SystemClock;

import com.altevia.jlh_app.global.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;

import device.Device;
import device.Downloads;
import device.Phone;
import device.PageWebView;
import device.Gallery;
import device.Lens;
import device.ProcessDeath;
import server.StandInServer;
import server.Store;

/**
 * Runs each test against a fresh stand-in server, on a fresh phone (the app installed with its
 * release certificate, nothing granted yet).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cat.ereza.customactivityoncrash", shadows = {ProcessDeath.class, PageWebView.class, Gallery.class, Lens.class, Downloads.class})
public abstract class PhoneTestBase {

    protected StandInServer server;
    protected Phone phone;

    /**
     * Each test is a new process on the same phone: the crash library installs itself over the
     * handler a process starts with, the app's "back again to quit" flag starts clear, and the
     * phone's clock runs on from the last test's (the app's statics keep times from it).
     */
    private static final Thread.UncaughtExceptionHandler PROCESS_HANDLER = Thread.getDefaultUncaughtExceptionHandler();
    private static long lastUptime = 0;

    @Before
    public void startServerAndPhone() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(PROCESS_HANDLER);
        Field exitPending = App.class.getDeclaredField("exitPending");
        exitPending.setAccessible(true);
        exitPending.set(null, false);
        ShadowSystemClock.advanceBy(Duration.ofMillis(Math.max(0, lastUptime + 10_000 - SystemClock.uptimeMillis())));
        // ... and the tabs open on home again, not on the tab an earlier test left shown.
        java.lang.reflect.Field tab = com.altevia.jlh_app.main.navigation.NavigationActivity.class.getDeclaredField("currentTabId");
        tab.setAccessible(true);
        tab.set(null, 0);
        server = new StandInServer().start();
        phone = new Phone(server);
    }

    @After
    public void stopServer() {
        lastUptime = SystemClock.uptimeMillis();
        if (App.getInstance() != null) {
            App.getInstance().finishAllActivities();
        }
        server.stop();
    }

    /** Fails, printing the screen, unless the screen shows every part. */
    protected static String assertShows(String screen, String... parts) {
        for (String part : parts) {
            if (!screen.contains(part)) {
                throw new AssertionError("expected \"" + part + "\" on\n" + screen);
            }
        }
        return screen;
    }

    /** Fails, printing the screen, if it shows the part. */
    protected static String assertNotShown(String screen, String part) {
        if (screen.contains(part)) {
            throw new AssertionError("did not expect \"" + part + "\" on\n" + screen);
        }
        return screen;
    }

    /** Launches the app and gets past the permission explanation and prompt. */
    protected String launchGranted() throws Exception {
        phone.launch();
        phone.act("dialog 确定");
        return phone.act("dialog 允许");
    }

    /** A customer the server knows, signed in on the phone already (as after an earlier login). */
    protected Store.Customer signedIn(String mobile) {
        return Device.signIn(server, mobile);
    }
}
