// Stand-in for HelloDaemon's IntentWrapper (not served here): back goes to the home screen.
package com.xdandroid.hellodaemon;

import android.app.Activity;
import android.content.Intent;

/** Sends the user home instead of finishing the activity. */
public final class IntentWrapper {
    public static void onBackPressed(Activity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }
}
