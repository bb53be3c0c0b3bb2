/*
 * Opens this app's details page in system settings and does nothing for a null context. newTask
 * adds FLAG_ACTIVITY_NEW_TASK, which starting from a non-activity context needs.
 */
package com.velmedex.cyp.lockpaper.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** Opens this app's page in the system settings. */
object PermissionSettingPage {
    fun start(context: Context?, newTask: Boolean) {
        if (context == null) return
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
