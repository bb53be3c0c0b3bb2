/*
 * Runs the app's launcher activity under Robolectric through to a saved screenshot. When a port is
 * given, a local server is started and routed in as the JVM proxy. The launch intent is then
 * built, and any pending permission request is answered with grants. The main looper is advanced
 * until that activity finishes, and the activity it started, if any, is built and settled. The
 * front activity's class is printed and its window drawn to a PNG. An optional tap, given as a
 * view id name, clicks one view and saves a second PNG. Each settle call sleeps in real time and
 * advances the looper clock.
 */
package com.velmedex.cyp.lockpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/**
 * Not a test (surefire skips the name): starts the launcher activity under Robolectric, grants the
 * permissions it asks for as a user would, follows the splash to the next screen, prints which
 * screen is in front and saves a PNG of it. Run by {@link RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        // The server property holds a port number. StubServer is started on it, and the port it
        // reports goes into http.proxyHost and http.proxyPort, so clients using the default proxy
        // selector go through 127.0.0.1. When the property is absent or empty, requests are left
        // unrouted.
        String port = System.getProperty("server"); // -Dserver=PORT: the stand-in server from stubs/
        if (port != null && !port.isEmpty()) {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(StubServer.start(Integer.parseInt(port)).port()));
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        // start loads the activity class by the intent's component name, so it needs the explicit
        // component that a launch intent carries.
        Activity activity = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Only the last permission request is read. The permissions are granted in the shadow
        // application before onRequestPermissionsResult is called, so code that checks permissions
        // again inside the callback finds them held.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        if (asked != null) { // the user taps "allow" on each
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] granted = new int[asked.requestedPermissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        }
        // Up to 100 rounds of 100 ms of device time, about 10 s, stopping as soon as the activity
        // calls finish(). Each round also sleeps 25 ms of real time.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) settle(100);
        // If nothing was started, or the intent has no explicit component, the first activity
        // stays in front and is the one captured.
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) activity = start(next);
        // A fixed 3 s of device time lets the new screen's network and image loads land before
        // drawing.
        for (int i = 0; i < 30; i++) settle(100);
        System.out.println("In front: " + activity.getClass().getName());
        // The path is relative to the working directory, and its folder must already exist or
        // FileOutputStream throws.
        String out = System.getProperty("screenshot", "target/screen.png");
        save(activity, out);

        String tap = System.getProperty("tap");
        if (tap != null && !tap.isEmpty()) {
            // tap is a resource entry name looked up in the activity's package. An unknown name
            // resolves to 0, findViewById then returns null, and the click throws, failing the
            // run.
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            for (int i = 0; i < 30; i++) settle(100);
            // The started activity is only reported, not built, so the second screenshot shows the
            // same activity after the click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Tapped " + tap + (started == null ? "" : ", started " + started.getComponent()));
            // For example, target/screen.png becomes target/screen-after-tap.png.
            save(activity, out.replace(".png", "-after-tap.png"));
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // asSubclass throws if the component is not an Activity. setup drives the activity through
        // create, start, postCreate, resume and visible, so the returned activity is already laid
        // out.
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper for ms of device time while background threads (HTTP, Glide) work. */
    static void settle(long ms) throws InterruptedException {
        // Sleeping a quarter of ms first lets background threads post their results before the
        // looper clock moves on. For example, settle(100) sleeps 25 ms, then idles 100 ms.
        Thread.sleep(ms / 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void save(Activity activity, String path) throws Exception {
        View view = activity.getWindow().getDecorView();
        // createBitmap throws if the decor view has not been laid out and its width or height is
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved screenshot: " + path);
    }
}
