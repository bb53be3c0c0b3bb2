/*
 * Checks app start-up and the main screen under Robolectric: HeartBeatService started with the
 * application, the AdActivity splash answering its permission request and then opening
 * MainActivity no sooner than 2 s after it started, the skip view, the path to app settings on
 * denial, the help screen, and MainActivity in lock mode across a recreate. splash feeds one
 * permission result to every permission the splash asked for; awaitMain waits for the splash to
 * finish, then checks the timing and the next activity.
 */
package com.velmedex.cyp.lockpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.velmedex.cyp.lockpaper.act.AdActivity;
import com.velmedex.cyp.lockpaper.act.HelpActivity;
import com.velmedex.cyp.lockpaper.act.MainActivity;
import com.velmedex.cyp.lockpaper.service.HeartBeatService;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTest {

    /**
     * Every asked permission gets the same result under request code 1024; on a grant the shadow
     * application is given them too, so its permission state agrees with the results array.
     */
    private AdActivity splash(int result) {
        AdActivity activity = start(AdActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        java.util.Arrays.fill(results, result);
        if (result == PackageManager.PERMISSION_GRANTED) shadowOf(app).grantPermissions(asked);
        activity.onRequestPermissionsResult(1024, asked, results);
        return activity;
    }

    /** The splash stays up at least 2 s, then opens MainActivity. */
    private void awaitMain(AdActivity activity, long since) throws Exception {
        // Capped at 100 rounds so a splash that never finishes fails the assertions below instead
        // of hanging the test.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) settle(1);
        assertTrue(SystemClock.uptimeMillis() - since >= 2000);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test public void startRunsTheServiceAndTheSplashShowsTheAdThenMainOnSkip() throws Exception {
        // HeartBeatService is started at application start-up, before any activity opens.
        assertEquals(HeartBeatService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        serverUp();
        long since = SystemClock.uptimeMillis();
        AdActivity activity = splash(PackageManager.PERMISSION_GRANTED);
        View skip = activity.findViewById(R.id.countdown);
        assertEquals(View.GONE, skip.getVisibility());
        // The skip view starts hidden; this waits up to 50 rounds for it to appear before clicking
        // it.
        for (int i = 0; i < 50 && skip.getVisibility() != View.VISIBLE; i++) settle(1);
        skip.performClick();
        awaitMain(activity, since);
        // Skipping still waits out the 2 s floor but must open MainActivity before 3 s.
        assertTrue(SystemClock.uptimeMillis() - since < 3000);
    }

    @Test public void splashWithoutAdServerStillOpensMain() throws Exception {
        long since = SystemClock.uptimeMillis();
        awaitMain(splash(PackageManager.PERMISSION_GRANTED), since);
    }

    @Test public void deniedPermissionsOpenTheAppSettings() {
        AdActivity activity = splash(PackageManager.PERMISSION_DENIED);
        // On denial the splash finishes at once, with no wait, and opens the app-details settings.
        assertTrue(activity.isFinishing());
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextActivity().getAction());
    }

    @Test public void helpOpensFromTheMainScreen() {
        start(MainActivity.class).findViewById(R.id.tvHelp).performClick();
        Intent help = nextActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        HelpActivity activity = start(HelpActivity.class, help);
        activity.findViewById(R.id.btnBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test public void lockModeOpensOverWallpaperModeAndSurvivesRestore() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.btnLock).performClick();
        Intent lock = nextActivity();
        assertTrue(lock.getBooleanExtra("is_lock", false));
        // Back on the main screen, sent with a null event, leaves MainActivity running.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertFalse(main.isFinishing());

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, lock).setup();
        // After recreate the lock-mode tabs read settings (设置) and password (密码) and btnLock stays
        // selected, so lock mode survives recreation.
        controller.recreate();
        MainActivity lockMode = controller.get();
        assertEquals("设置", ((TextView) lockMode.findViewById(R.id.tvRecommend)).getText().toString());
        assertEquals("密码", ((TextView) lockMode.findViewById(R.id.tvMine)).getText().toString());
        assertTrue(lockMode.findViewById(R.id.btnLock).isSelected());
        lockMode.findViewById(R.id.tvMine).performClick();
        assertTrue(lockMode.findViewById(R.id.tvMine).isSelected());
        lockMode.findViewById(R.id.btnWall).performClick();
        // btnWall in lock mode finishes the lock-mode activity.
        assertTrue(lockMode.isFinishing());
    }
}
