package com.velmedex.cyp.lockpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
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
        String port = System.getProperty("server"); // -Dserver=PORT: the stand-in server from stubs/
        if (port != null && !port.isEmpty()) {
            StubServer server = StubServer.start(Integer.parseInt(port));
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        if (asked != null) { // the user taps "allow" on each
            shadowOf(app).grantPermissions(asked);
            int[] granted = new int[asked.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);
            System.out.println("Granted " + Arrays.toString(asked));
        }
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) settle(100);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 30; i++) settle(100);
        }
        System.out.println("In front: " + activity.getClass().getName());
        View decor = activity.getWindow().getDecorView();
        dump(decor, "");
        String out = System.getProperty("screenshot", "target/screen.png");
        save(decor, out);

        String tap = System.getProperty("tap");
        if (tap != null && !tap.isEmpty()) {
            activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
            for (int i = 0; i < 30; i++) settle(100);
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("Tapped " + tap + (started == null ? "" : ", started " + started.getComponent()));
            dump(decor, "");
            save(decor, out.replace(".png", "-after-tap.png"));
        }
    }

    /** Runs the main looper for ms of device time while background threads (HTTP, Glide) work. */
    static void settle(long ms) throws InterruptedException {
        Thread.sleep(ms / 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void save(View view, String path) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Saved screenshot: " + path);
    }

    private static void dump(View view, String indent) {
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (view.getVisibility() != View.VISIBLE) return;
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) dump(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
