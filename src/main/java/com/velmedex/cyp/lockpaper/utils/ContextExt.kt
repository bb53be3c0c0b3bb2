package com.velmedex.cyp.lockpaper.utils

import android.content.Context

/** Extension forms of the helpers in SpUtils.kt that callers use both ways. */
fun Context.showToast(msg: String) = showToast(this, msg)

/**
 * getLockStatus(this) resolves to the top-level overload taking a Context, not to this extension.
 */
fun Context.getLockStatus(): Boolean = getLockStatus(this)

fun Context.isAllowNotification(): Boolean = isAllowNotification(this)

fun Context.isNotificationListenersEnabled(): Boolean = isNotificationListenersEnabled(this)

fun Context.startRemoveSystemLockActivity() = startRemoveSystemLockActivity(this)
