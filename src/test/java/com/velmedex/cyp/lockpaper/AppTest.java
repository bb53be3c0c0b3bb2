package com.velmedex.cyp.lockpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.bumptech.glide.Glide;
import java.net.ServerSocket;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubserver.StubServer;

/** Base of the app's tests: the stand-in server behind the JVM proxy setting, and looper helpers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected App app;
    private StubServer server;

    /** Every request goes to this machine: a closed port until {@link #serverUp}. */
    @Before public void proxy() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        // Port 0 picks a free port, and closing it at once makes requests fail fast with
        // connection refused until serverUp.
        try (ServerSocket socket = new ServerSocket(0)) {
            setProxy(socket.getLocalPort());
        }
    }

    @After public void tearDown() {
        if (server != null) server.stop();
        // Resets Glide's shared state so it does not carry into the next test.
        Glide.tearDown();
    }

    protected void serverUp() {
        // Port 0 lets the server take any free port, and the proxy is then pointed at it.
        server = StubServer.start(0);
        setProxy(server.port());
    }

    private static void setProxy(int port) {
        // Clients that honour these properties send every request to this machine, whatever host
        // the URL names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Lets background work (HTTP, Glide) finish while the main looper runs 100 ms of device time a step. */
    protected static void settle(int steps) throws InterruptedException {
        // For example, settle(20) runs two seconds of device time.
        for (int i = 0; i < steps; i++) Launch.settle(100);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected Intent nextActivity() {
        return shadowOf(app).getNextStartedActivity();
    }
}
