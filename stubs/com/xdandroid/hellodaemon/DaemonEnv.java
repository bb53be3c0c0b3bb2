// Stand-in for HelloDaemon's DaemonEnv (not served here): starts the service with startService.
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

/** Keeps the app context from initialize for startServiceMayBind. */
public final class DaemonEnv {
    private static Context sApp;

    /**
     * Ignores serviceClass and wakeUpInterval, unlike HelloDaemon.
     */
    public static void initialize(Context app, Class<? extends Service> serviceClass, Integer wakeUpInterval) {
        sApp = app.getApplicationContext();
    }

    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        sApp.startService(new Intent(sApp, serviceClass));
    }
}
