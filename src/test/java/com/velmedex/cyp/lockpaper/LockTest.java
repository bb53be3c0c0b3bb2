/*
 * Drives the app's lock-screen features under Robolectric: the lock and message-protect switches
 * on MainActivity's lock tab, InitSettingActivity's system-settings buttons, picking a lock
 * layout, HeartBeatService on screen-off, LockActivity's slide-then-number unlock, and
 * notifications shown on the lock screen. Tests set state directly through the SpUtils preference
 * helpers and the PwdInfo table before opening a screen, then read it back the same way. lockTab
 * is also used by PwdTest.
 */
package com.velmedex.cyp.lockpaper;

import static android.view.MotionEvent.*;
import static com.velmedex.cyp.lockpaper.utils.SpUtilsKt.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Process;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;
import com.rey.material.widget.Switch;
import com.velmedex.cyp.lockpaper.act.*;
import com.velmedex.cyp.lockpaper.domain.PwdInfo;
import com.velmedex.cyp.lockpaper.service.*;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

public class LockTest extends AppTest {

    /**
     * Starts MainActivity with is_lock set and jumps the pager without smooth scrolling; as these
     * tests use it, page 0 holds the lock switches, page 1 the layout list and page 2 the password
     * and unlock-direction controls.
     */
    static MainActivity lockTab(Context c, int page) throws InterruptedException {
        var a = start(MainActivity.class, new Intent(c, MainActivity.class).putExtra("is_lock", true));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(page, false);
        settle(3);
        return a;
    }

    /**
     * Throws NullPointerException on an implicit intent, whose component is null.
     */
    static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    private String action(Activity a, int id) {
        a.findViewById(id).performClick();
        return nextActivity().getAction();
    }

    /**
     * Both events carry time 0 with no move between them, so the receiver sees only the two
     * endpoints; dx = -400 puts the up at (-40, 640), a leftward swipe.
     */
    private static void slide(Activity a, float dx, float dy) {
        a.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 360, 640, 0));
        a.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 360 + dx, 640 + dy, 0));
    }

    @Test public void lockSwitchNeedsSetupThenStartsService() throws Exception {
        var a = lockTab(app, 0);
        Switch lock = a.findViewById(R.id.swOpenLock), protect = a.findViewById(R.id.swMsgProtect);
        // With init not done, the toggle opens InitSettingActivity and leaves the lock off.
        lock.toggle();
        assertEquals(InitSettingActivity.class.getName(), cls(nextActivity()));
        assertFalse(lock.isChecked() || getLockStatus(app) || protect.isEnabled());
        // Enabling the listener in the secure setting and marking init done lets the second toggle
        // turn the lock on.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MyNotificationListenerService.class).flattenToString());
        saveHasInit(app, true);
        // HeartBeatService already starts with the app, so the list is cleared so that only the
        // service this toggle starts is seen.
        shadowOf(app).clearStartedServices();
        lock.toggle();
        assertTrue(getLockStatus(app) && protect.isEnabled());
        assertEquals(HeartBeatService.class.getName(), cls(shadowOf(app).getNextStartedService()));
        protect.toggle();
        assertTrue(((Switch) lockTab(app, 0).findViewById(R.id.swMsgProtect)).isChecked());
    }

    @Test public void initSettingOpensSystemScreens() throws Exception {
        var c = Robolectric.buildActivity(InitSettingActivity.class).setup();
        var a = c.get();
        shadowOf(app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", action(a, R.id.btnOpenMsg));
        assertEquals(Settings.ACTION_SECURITY_SETTINGS, action(a, R.id.btnCloseLock));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, action(a, R.id.btnNotification));
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, action(a, R.id.btnFloatWindow));
        // Complete finishes the activity, yet isInit turns true only after pause, stop and
        // destroy, so the flag is written during teardown, not on the click.
        a.findViewById(R.id.btnComplete).performClick();
        assertTrue(a.isFinishing() && !isInit(app));
        c.pause().stop().destroy();
        assertTrue(isInit(app));
    }

    @Test public void layoutFromTabSwapsLockScreen() throws Exception {
        var lock = start(LockActivity.class);
        RecyclerView rv = lockTab(app, 1).findViewById(R.id.rv);
        rv.findViewHolderForAdapterPosition(3).itemView.performClick();
        start(LayoutActivity.class, nextActivity()).findViewById(R.id.btnSet).performClick();
        // Pressing set alone saves nothing; the layout stays 1 until the dialog's positive button
        // is pressed, then becomes 4 for the item at position 3.
        assertEquals(1, getLockLayout(app));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        assertEquals(4, getLockLayout(app));
        // The LockActivity opened at the start now shows the new layout's views.
        ViewGroup layout = lock.findViewById(R.id.lockContainer);
        layout = (ViewGroup) layout.getChildAt(0);
        assertEquals(Gravity.END | Gravity.TOP, ((LinearLayout) layout.getChildAt(0)).getGravity());
    }

    @Test public void screenOffShowsLockOnlyWhileOn() throws Exception {
        var s = Robolectric.buildService(HeartBeatService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle(1);
        assertNull(nextActivity());
        saveLockStatus(app, true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        settle(1);
        assertEquals(LockActivity.class.getName(), cls(nextActivity()));
        HeartBeatService.Companion.stopService();
        assertTrue(shadowOf(s).isStoppedBySelf());
    }

    @Test public void slideThenNumberUnlocks() throws Exception {
        // Direction 2 is the right swipe, as PwdTest's direction dialog labels it.
        saveUnlockDirect(app, 2);
        new PwdInfo(1, "1234").save();
        var a = start(LockActivity.class);
        TextView num = a.findViewById(R.id.pwdNum);
        View box = a.findViewById(R.id.numBox), ok = a.findViewById(R.id.btnUnlock);
        // Left, up and a 50-pixel right swipe keep the number box hidden; only the 400-pixel right
        // swipe shows it.
        slide(a, -400, 0);
        slide(a, 0, -400);
        slide(a, 50, 0);
        assertEquals(View.GONE, box.getVisibility());
        slide(a, 400, 0);
        assertEquals(View.VISIBLE, box.getVisibility());
        num.setText("1111");
        ok.performClick();
        assertFalse(a.isFinishing());
        num.setText("1234");
        ok.performClick();
        assertTrue(a.isFinishing());
    }

    @Test public void notificationShowsOnLockScreen() throws Exception {
        saveLockStatus(app, true);
        TextView msg = start(LockActivity.class).findViewById(R.id.tvMsg);
        var s = Robolectric.buildService(MyNotificationListenerService.class).create().get();
        var n = new Notification.Builder(app, "c").setContentTitle("T").setContentText("X").build();
        var sbn = new StatusBarNotification("o", "o", 1, null, 0, 0, 0, n, Process.myUserHandle(), 0);
        s.onNotificationPosted(sbn);
        assertEquals("T: X", msg.getText().toString());
        assertNotNull(ShadowPowerManager.getLatestWakeLock());
        // With message protection on, the same notification shows only a fixed notice, "you have a
        // new message", instead of its content.
        saveIsMsgProtect(app, true);
        s.onNotificationPosted(sbn);
        assertEquals("您有一条新消息", msg.getText().toString());
    }
}
