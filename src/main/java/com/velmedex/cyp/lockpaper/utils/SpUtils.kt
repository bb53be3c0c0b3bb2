/*
 * Reads and writes the app's settings as keys in one private preferences file, and each key gets
 * its own default on read. Writes go through apply, so they take effect in memory at once and
 * reach disk later. The file also holds small helpers that show a toast, check whether
 * notifications are allowed, check whether this app is an enabled notification listener, and open
 * system settings pages.
 */
package com.velmedex.cyp.lockpaper.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import android.widget.Toast

/** Preference helpers, all kept in the SharedPreferences file "lockpaper". */
private fun sp(context: Context) = context.getSharedPreferences("lockpaper", Context.MODE_PRIVATE)

private fun getBool(context: Context, key: String, def: Boolean) = sp(context).getBoolean(key, def)

private fun putBool(context: Context, key: String, b: Boolean) = sp(context).edit().putBoolean(key, b).apply()

private fun putInt(context: Context, key: String, i: Int) = sp(context).edit().putInt(key, i).apply()

/**
 * Passing null removes the key, so getFirstUrl and getLockUrl then read back their null default.
 */
private fun putString(context: Context, key: String, s: String?) = sp(context).edit().putString(key, s).apply()

fun getFirstUrl(context: Context): String? = sp(context).getString("first_url", null)

fun Context.saveFirstUrl(url: String?) = putString(this, "first_url", url)

fun getLockUrl(context: Context): String? = sp(context).getString("lock_url", null)

fun saveLockUrl(context: Context, url: String?) = putString(context, "lock_url", url)

fun isGesPwdColorful(context: Context): Boolean = getBool(context, "ges_colorful", false)

fun saveIsGesPwdColorful(context: Context, b: Boolean) = putBool(context, "ges_colorful", b)

/**
 * Layout numbers run 1 to 10, the range LockLayout.layoutRes maps, and an unset value reads as 1.
 */
fun getLockLayout(context: Context): Int = sp(context).getInt("lock_layout", 1)

fun saveLockLayout(context: Context, i: Int) = putInt(context, "lock_layout", i)

fun saveHasInit(context: Context, b: Boolean) = putBool(context, "has_init", b)

fun Context.isInit(): Boolean = getBool(this, "has_init", false)

fun getLockStatus(context: Context): Boolean = getBool(context, "lock_status", false)

fun Context.saveLockStatus(b: Boolean) = putBool(this, "lock_status", b)

/**
 * Message warnings and waking the screen for a message are on until turned off. Lock status,
 * colourful gesture lines and message protect start off.
 */
fun Context.isOpenMsgWarning(): Boolean = getBool(this, "msg_warning", true)

fun Context.saveIsOpenMsgWarning(b: Boolean) = putBool(this, "msg_warning", b)

fun Context.isScreenOnWhenMessageCame(): Boolean = getBool(this, "screen_on", true)

fun Context.saveIsScreenOnWhenMessageCame(b: Boolean) = putBool(this, "screen_on", b)

fun Context.isMsgProtect(): Boolean = getBool(this, "msg_protect", false)

fun Context.saveIsMsgProtect(b: Boolean) = putBool(this, "msg_protect", b)

/** 0 left, 1 up, 2 right; -1 when not chosen yet. */
fun Context.getUnlockDirect(): Int = sp(this).getInt("unlock_direct", -1)

fun Context.saveUnlockDirect(i: Int) = putInt(this, "unlock_direct", i)

fun showToast(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

fun isAllowNotification(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()

/**
 * The setting stores all enabled listener components in one string, so this is a substring test on
 * the package name. A null setting counts as not enabled.
 */
fun isNotificationListenersEnabled(context: Context): Boolean =
    Settings.Secure.getString(context.contentResolver, "enabled_notification_listeners")
        ?.contains(context.packageName) == true

fun startRemoveSystemLockActivity(context: Context) = context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))

fun gotoNotificationAccessSetting(context: Context) =
    context.startActivity(Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"))

fun LoggerE(msg: String) {
    Log.e("lockpaper", msg)
}
