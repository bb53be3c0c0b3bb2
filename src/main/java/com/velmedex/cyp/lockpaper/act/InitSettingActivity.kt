/*
 * First-run setup screen that leads the user to the system pages this lock-screen app relies on.
 * These are notification listener access, the system lock, notification permission on Android 8.0
 * and later, and the floating-window permission. Each row first checks whether its permission is
 * already on and shows a toast if so; otherwise it opens the matching settings page. Setup is
 * recorded as done when the activity is destroyed.
 */
package com.velmedex.cyp.lockpaper.act

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.utils.PermissionSettingPage
import com.velmedex.cyp.lockpaper.utils.gotoNotificationAccessSetting
import com.velmedex.cyp.lockpaper.utils.isAllowNotification
import com.velmedex.cyp.lockpaper.utils.isNotificationListenersEnabled
import com.velmedex.cyp.lockpaper.utils.saveHasInit
import com.velmedex.cyp.lockpaper.utils.showToast
import com.velmedex.cyp.lockpaper.utils.startRemoveSystemLockActivity
import com.velmedex.cyp.lockpaper.utils.permission.FloatWindowManager
import com.kfdsgdh.dgchgf.R

class InitSettingActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutRes(): Int {
        return com.velmedex.cyp.lockpaper.R.layout.activity_init_setting
    }

    override fun init(savedInstanceState: Bundle?) {
        findViewById<ImageView>(com.velmedex.cyp.lockpaper.R.id.btnClose).setOnClickListener(this)
        findViewById<LinearLayout>(com.velmedex.cyp.lockpaper.R.id.btnCloseLock).setOnClickListener(this)
        findViewById<TextView>(com.velmedex.cyp.lockpaper.R.id.btnComplete).setOnClickListener(this)
        findViewById<LinearLayout>(com.velmedex.cyp.lockpaper.R.id.btnOpenMsg).setOnClickListener(this)
        findViewById<LinearLayout>(com.velmedex.cyp.lockpaper.R.id.btnFloatWindow).setOnClickListener(this)
        // The notification row is shown and wired only on API 26 and above; below that it stays
        // hidden with no listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            findViewById<LinearLayout>(com.velmedex.cyp.lockpaper.R.id.btnNotification).visibility = View.VISIBLE
            findViewById<LinearLayout>(com.velmedex.cyp.lockpaper.R.id.btnNotification).setOnClickListener(this)
        } else {
            findViewById<LinearLayout>(com.velmedex.cyp.lockpaper.R.id.btnNotification).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnClose -> finish()
            R.id.btnOpenMsg -> {
                // If listener access is already granted, the user only gets a toast; otherwise the
                // system notification access page opens.
                if (isNotificationListenersEnabled(this)) {
                    showToast(this, "已开启消息通知")
                } else {
                    gotoNotificationAccessSetting(this)
                }
            }
            R.id.btnCloseLock -> startRemoveSystemLockActivity(this)
            // Close and complete both just finish, because the setup flag is saved in onDestroy.
            R.id.btnComplete -> finish()
            R.id.btnNotification -> {
                if (isAllowNotification(this)) {
                    showToast(this, "通知已开启")
                } else {
                    PermissionSettingPage.start(this, false)
                }
            }
            R.id.btnFloatWindow -> {
                // From API 24 the floating-window row opens the same permission page as the
                // notification row. Older versions go through FloatWindowManager, and a toast
                // appears only when that call returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    PermissionSettingPage.start(this, false)
                } else {
                    if (FloatWindowManager.getInstance().applyOrShowFloatWindow(this)) {
                        showToast(this, "已开启悬浮窗权限")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs on every destruction, including a back press, so setup counts as done once
        // this screen has been opened and left.
        saveHasInit(this, true)
    }

}
