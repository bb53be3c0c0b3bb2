// Stand-in for Umeng's UMConfigure (not served here): analytics only, so it does nothing and keeps nothing.
package com.umeng.commonsdk;

import android.content.Context;

/** Analytics set-up; no statistics are sent from here. */
public final class UMConfigure {
    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
