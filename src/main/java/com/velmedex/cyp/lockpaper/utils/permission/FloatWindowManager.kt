/*
 * One shared instance reports whether the app may draw over other apps: true below Android M or
 * once granted. Otherwise it opens the overlay permission screen for this package in a new task
 * and returns false. A null context also returns false.
 */
package com.velmedex.cyp.lockpaper.utils.permission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/** Checks the overlay permission and sends the user to grant it when missing. */
class FloatWindowManager private constructor() {

    companion object {
        private val sInstance = FloatWindowManager()

        @JvmStatic
        fun getInstance() = sInstance
    }

    fun applyOrShowFloatWindow(context: Context?): Boolean {
        if (context == null) return false
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)) return true
        context.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return false
    }
}
