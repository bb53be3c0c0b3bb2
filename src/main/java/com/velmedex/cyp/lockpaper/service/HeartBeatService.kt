/*
 * While the service runs, it keeps a receiver for screen-off broadcasts and opens LockActivity in
 * a new task each time the saved lock status is on. The companion holds the running instance so
 * that stopService can stop it. stopService also sets a flag that makes any later onStartCommand
 * stop the service at once, because START_STICKY lets the system restart it.
 */
package com.velmedex.cyp.lockpaper.service

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.velmedex.cyp.lockpaper.act.LockActivity
import com.velmedex.cyp.lockpaper.utils.getLockStatus

/** 常驻服务：锁屏开启时，每次灭屏都打开锁屏界面 */
class HeartBeatService : Service() {

    companion object {
        var sShouldStopService = false
        private var instance: HeartBeatService? = null

        fun stopService() {
            sShouldStopService = true
            instance?.stopSelf()
        }
    }

    private val screenOffReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (getLockStatus(context)) {
                context.startActivity(Intent(context, LockActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        registerReceiver(screenOffReceiver, IntentFilter(Intent.ACTION_SCREEN_OFF))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (sShouldStopService) stopSelf()
        return START_STICKY
    }

    override fun onDestroy() {
        unregisterReceiver(screenOffReceiver)
        // The reference is cleared only while it still points at this instance.
        if (instance == this) instance = null
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
