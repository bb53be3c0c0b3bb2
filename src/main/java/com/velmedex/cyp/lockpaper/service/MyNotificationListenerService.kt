/*
 * While a lock screen is open and both the lock and message-warning settings are on, shows the
 * title and text of each new notification from another app on it. If the screen-on setting is also
 * on, it takes a bright wake lock that wakes the screen and releases itself after 3000 ms.
 */
package com.velmedex.cyp.lockpaper.service

import android.app.Notification
import android.content.Context
import android.os.PowerManager
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import com.velmedex.cyp.lockpaper.act.LockActivity
import com.velmedex.cyp.lockpaper.utils.getLockStatus
import com.velmedex.cyp.lockpaper.utils.isOpenMsgWarning
import com.velmedex.cyp.lockpaper.utils.isScreenOnWhenMessageCame

/** 通知监听：锁屏显示时把新通知显示在锁屏上，按设置点亮屏幕 */
class MyNotificationListenerService : NotificationListenerService() {

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        if (sbn.packageName == packageName || !getLockStatus(this) || !isOpenMsgWarning()) return
        // Nothing is shown when no lock screen is current.
        val lock = LockActivity.current ?: return
        val extras = sbn.notification.extras
        lock.showMessage(
            extras.getCharSequence(Notification.EXTRA_TITLE)?.toString(),
            extras.getCharSequence(Notification.EXTRA_TEXT)?.toString()
        )
        if (isScreenOnWhenMessageCame()) {
            (getSystemService(Context.POWER_SERVICE) as PowerManager)
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ACQUIRE_CAUSES_WAKEUP, "lockpaper:msg")
                .acquire(3000)
        }
    }
}
