// Stand-in for Walle's WalleChannelReader (not served here): no packaging channel exists outside an installed APK.
package com.meituan.android.walle;

import android.content.Context;

/** Reads the channel written into a signed APK. */
public final class WalleChannelReader {
    /** Always null here: there is no channel block to read. */
    public static String getChannel(Context context) {
        return null;
    }
}
