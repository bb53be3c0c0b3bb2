/*
 * Backs a settings screen of switches and buttons. startDo restores four switches from stored
 * preferences, then attaches listeners, and each switch change writes its new value back through a
 * context save helper. The lock switch controls the other three. Turning it on starts
 * HeartBeatService only when the notification-listener and init checks pass; otherwise it turns
 * itself off and opens InitSettingActivity. Its final state decides whether the three message
 * switches can be used. Buttons open permission pages for notifications, system lock removal and
 * floating windows.
 */
package com.velmedex.cyp.lockpaper.fragment

import android.content.Intent
import android.os.Build
import android.view.View
import com.velmedex.cyp.lockpaper.act.InitSettingActivity
import com.velmedex.cyp.lockpaper.base.BaseLazyFragment
import com.velmedex.cyp.lockpaper.service.HeartBeatService
import com.velmedex.cyp.lockpaper.utils.PermissionSettingPage
import com.velmedex.cyp.lockpaper.utils.isAllowNotification
import com.velmedex.cyp.lockpaper.utils.isNotificationListenersEnabled
import com.velmedex.cyp.lockpaper.utils.startRemoveSystemLockActivity
import com.velmedex.cyp.lockpaper.utils.showToast
import com.velmedex.cyp.lockpaper.utils.getLockStatus
import com.velmedex.cyp.lockpaper.utils.isInit
import com.velmedex.cyp.lockpaper.utils.isMsgProtect
import com.velmedex.cyp.lockpaper.utils.isOpenMsgWarning
import com.velmedex.cyp.lockpaper.utils.isScreenOnWhenMessageCame
import com.velmedex.cyp.lockpaper.utils.saveIsMsgProtect
import com.velmedex.cyp.lockpaper.utils.saveIsOpenMsgWarning
import com.velmedex.cyp.lockpaper.utils.saveIsScreenOnWhenMessageCame
import com.velmedex.cyp.lockpaper.utils.saveLockStatus
import com.velmedex.cyp.lockpaper.utils.permission.FloatWindowManager
import com.kfdsgdh.dgchgf.R
import com.rey.material.widget.Switch
import com.xdandroid.hellodaemon.DaemonEnv
import kotlinx.android.synthetic.main.fragment_setting.*

class SettingFragment : BaseLazyFragment(), View.OnClickListener, Switch.OnCheckedChangeListener {
    // The message switches save the switch's current isChecked value, not the checked argument. A
    // null sw has a null id, matches no branch and saves nothing.
    override fun onCheckedChanged(sw: Switch?, checked: Boolean) {
        when (sw?.id) {
            R.id.swMsgProtect -> {
                context?.saveIsMsgProtect(swMsgProtect.isChecked)
            }
            R.id.swOpenLock -> lockSwitch()
            R.id.swOpenMsg -> {
                context?.saveIsOpenMsgWarning(swOpenMsg.isChecked)
            }
            R.id.swScreenOn -> {
                context?.saveIsScreenOnWhenMessageCame(swScreenOn.isChecked)
            }

        }

    }

    /**
     * 根据开关锁屏，终止或开启HeartBeatService
     * 权限检查失败 则提示打开Init页面
     */
    private fun lockSwitch() {
        if (swOpenLock.isChecked) {
            //检查权限
            if (context?.isNotificationListenersEnabled() == true && context?.isInit() == true) {
                HeartBeatService.sShouldStopService = false
                DaemonEnv.startServiceMayBind(HeartBeatService::class.java)
            } else {
                // Turning the switch back off here means the save and enable steps below store
                // false and disable the message switches.
                swOpenLock.isChecked = false
                startActivity(Intent(context,InitSettingActivity::class.java))
            }
        } else {
            HeartBeatService.stopService()
        }
        //保存开关锁屏记录
        context?.saveLockStatus(swOpenLock.isChecked)
        //设置其他按钮是否可点击
        setSwBtnEnable(swOpenLock.isChecked)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnOpenNotification -> {
                if (context?.isAllowNotification() == true) {
                    context?.showToast("通知已开启")
                } else {
                    PermissionSettingPage.start(context, true)
                }
            }
            R.id.btnCloseLock -> context?.startRemoveSystemLockActivity()
            R.id.btnOpenFloat -> {
                // From API 26 the floating-window button opens the same PermissionSettingPage as
                // the notification button. Below that, FloatWindowManager returns whether the
                // permission is granted, and a toast appears only when it is.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    PermissionSettingPage.start(context,true)
                } else {
                    val havePermission = FloatWindowManager.getInstance().applyOrShowFloatWindow(context)
                    if (havePermission) {
                        context?.showToast("已开启悬浮窗权限")
                    }
                }
            }
        }
    }

    override fun startDo() {
        swOpenMsg.isChecked = context?.isOpenMsgWarning() ?: true
        swScreenOn.isChecked = context?.isScreenOnWhenMessageCame() ?: true
        swMsgProtect.isChecked = context?.isMsgProtect() ?: false
        btnCloseLock.setOnClickListener(this)
        btnOpenFloat.setOnClickListener(this)
        swOpenLock.isChecked = context?.getLockStatus() ?: false
        setSwBtnEnable(swOpenLock.isChecked)
        swOpenLock.setOnCheckedChangeListener(this)
        swOpenMsg.setOnCheckedChangeListener(this)
        swScreenOn.setOnCheckedChangeListener(this)
        swMsgProtect.setOnCheckedChangeListener(this)
        // Below API 26 the notification button is hidden and never gets a listener, so its onClick
        // branch cannot run.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            btnOpenNotification.setOnClickListener(this)
            btnOpenNotification.visibility = View.VISIBLE
        } else {
            btnOpenNotification.visibility = View.GONE
        }

    }

    // Only the three message switches are toggled; the lock switch stays enabled so it can always
    // be turned back on.
    private fun setSwBtnEnable(isEnable: Boolean) {
        swOpenMsg.isEnabled = isEnable
        swScreenOn.isEnabled = isEnable
        swMsgProtect.isEnabled = isEnable
    }

    // The layout comes from the app's own R class, while the view ids come from the imported R of
    // another package.
    override fun getLayoutRes(): Int = com.velmedex.cyp.lockpaper.R.layout.fragment_setting
}
