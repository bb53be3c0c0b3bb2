/*
 * Tests setting gesture and number passwords, removing the number password, and choosing the
 * unlock direction. open passes the type extra, draw turns cell indexes into touch points on the
 * gesture grid, enter types and confirms a number, and saved reads the first stored PwdInfo row.
 */
package com.velmedex.cyp.lockpaper;

import static android.view.MotionEvent.*;
import static com.velmedex.cyp.lockpaper.utils.SpUtilsKt.getUnlockDirect;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;
import com.velmedex.cyp.lockpaper.act.*;
import com.velmedex.cyp.lockpaper.domain.PwdInfo;
import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.*;

public class PwdTest extends AppTest {

    private <T extends Activity> T open(Class<T> cls, int type) throws InterruptedException {
        var a = start(cls, new Intent(app, cls).putExtra("type", type));
        settle(1);
        return a;
    }

    /**
     * Touches aim at cell centres of a 3×3 square of side min(w, h) centred in the view, where
     * cell p is column p % 3 and row p / 3; with w = 600 and h = 900, c = 200, so point 5 lands at
     * x = 0 + 200 × 2.5 = 500 and y = 150 + 200 × 1.5 = 450.
     */
    private static void draw(Activity a, int... pts) {
        View v = a.findViewById(R.id.gv);
        float w = v.getWidth(), h = v.getHeight(), c = Math.min(w, h) / 3;
        for (int i = 0; i < pts.length; i++)
            v.dispatchTouchEvent(obtain(0, 0, i == 0 ? ACTION_DOWN : ACTION_MOVE,
                    (w - 3 * c) / 2 + c * (pts[i] % 3 + .5f), (h - 3 * c) / 2 + c * (pts[i] / 3 + .5f), 0));
        v.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 0, 0, 0));
    }

    private static void enter(Activity a, String s) {
        ((TextView) a.findViewById(R.id.etPwd)).setText(s);
        a.findViewById(R.id.btnConfirm).performClick();
    }

    private static PwdInfo saved() {
        return LitePal.findFirst(PwdInfo.class);
    }

    @Test public void gestureDrawnTwiceIsSetAndChecked() throws Exception {
        var g = open(GesturePwdActivity.class, 4);
        var done = g.findViewById(R.id.btnComplete);
        draw(g, 0, 1, 2, 5);
        draw(g, 0, 3, 6);
        done.performClick();
        // A mismatched second pattern saves nothing.
        assertNull(saved());
        draw(g, 0, 1, 2, 5);
        draw(g, 0, 1, 2, 5);
        done.performClick();
        // The pattern 0, 1, 2, 5 is stored as type 2 with the indexes joined as "0125".
        assertEquals(new PwdInfo(2, "0125"), saved());
        ImageView gesture = LockTest.lockTab(app, 2).findViewById(R.id.imgGesPwdStatus);
        assertEquals(R.mipmap.pwd_check, shadowOf(gesture.getDrawable()).getCreatedFromResId());
    }

    @Test public void numberSetTwiceIsRemovedOnlyWithItself() throws Exception {
        var a = open(NumPwdActivity.class, 3);
        enter(a, "1234");
        enter(a, "9999");
        assertNull(saved());
        enter(a, "1234");
        enter(a, "1234");
        assertEquals(new PwdInfo(1, "1234"), saved());
        // Opened with type 2, a wrong number keeps type 1, and the right number sets it to 0 while
        // the row stays.
        a = open(NumPwdActivity.class, 2);
        enter(a, "0000");
        assertEquals(1, saved().getPwdType());
        enter(a, "1234");
        assertEquals(0, saved().getPwdType());
    }

    @Test public void unlockDirectionIsShownAndSaved() throws Exception {
        var m = LockTest.lockTab(app, 2);
        TextView dir = m.findViewById(R.id.tvUnlockDir);
        m.findViewById(R.id.btnSlide).performClick();
        settle(1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals("向右滑动", dir.getText().toString());
        assertEquals(2, getUnlockDirect(app));
    }
}
