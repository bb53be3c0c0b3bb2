/*
 * Settings screen for choosing how the lock screen is unlocked: no password, a numeric password or
 * a gesture password, plus the slide direction. The current mode comes from the first stored
 * PwdInfo row and is re-read on every onResume. The click handlers then branch on that cached
 * value. While a password is set, the buttons open the password activity that matches the current
 * mode, so the existing password is verified first. With no password, the target mode's activity
 * opens directly. The slide direction is saved through the context helpers and shown as text built
 * by setUnlockDir.
 */
package com.velmedex.cyp.lockpaper.fragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.act.GesturePwdActivity
import com.velmedex.cyp.lockpaper.act.NumPwdActivity
import com.velmedex.cyp.lockpaper.base.BaseLazyFragment
import com.velmedex.cyp.lockpaper.domain.PwdInfo
import com.velmedex.cyp.lockpaper.utils.getUnlockDirect
import com.velmedex.cyp.lockpaper.utils.saveUnlockDirect
import com.velmedex.cyp.lockpaper.utils.showToast
import com.velmedex.cyp.lockpaper.widget.SlideDirectionDialog
import kotlinx.android.synthetic.main.fragment_pwd.*
import org.litepal.LitePal

class PwdFragment : BaseLazyFragment(), View.OnClickListener {
    /**
     * Cached mode: 0 means no password, 1 numeric and 2 gesture. It stays 0 until the first
     * onResume runs pwdStatus, and onClick trusts it without querying again.
     */
    private var pwdType = 0
    override fun startDo() {
        btnPwdGesture.setOnClickListener(this)
        btnPwdNum.setOnClickListener(this)
        btnSlide.setOnClickListener(this)
        btnNoPwd.setOnClickListener(this)
        btnChangePwd.setOnClickListener(this)
        //初始化锁屏解锁方向
        tvUnlockDir.text = setUnlockDir(context?.getUnlockDirect() ?: 0)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            com.kfdsgdh.dgchgf.R.id.btnSlide -> {
                //选择滑动解锁方向
                val dialog = SlideDirectionDialog()
                // The callback updates the label, shows a toast and then persists the choice. For
                // example, direct 1 gives the label "向上滑动" and the toast "向上滑动解锁" before 1 is
                // saved.
                dialog.show(fragmentManager, object : SlideDirectionDialog.SlideDirectionClickListener {
                    override fun onClick(direct: Int) {
                        tvUnlockDir.text = setUnlockDir(direct)
                        context?.showToast(setUnlockDir(direct) + "解锁")
                        context?.saveUnlockDirect(direct)
                    }
                })

            }
            com.kfdsgdh.dgchgf.R.id.btnNoPwd -> {
                //点击免密码解锁：如果是数字密码，跳转到数字密码验证activity
                //如果是手势密码，跳转到手势密码验证activity
                //如果本来就是免密码解锁 不做任何操作
                if (pwdType == 0) {

                } else if (pwdType == 1) {
                    // The second argument tells the activity which action was requested. Here 2
                    // means switching to no password, and only this button sends it.
                    NumPwdActivity.start(context!!, 2)
                } else if (pwdType == 2) {
                    GesturePwdActivity.start(context!!, 2)
                }

            }
            // In this branch and the gesture branch, the launched activity matches the current
            // mode when a password exists. The mode number (3 numeric, 4 gesture) says where to
            // switch.
            com.kfdsgdh.dgchgf.R.id.btnPwdNum -> {
                //如果数字密码已经开启 不做操作
                if (pwdType == 1) {

                } else if (pwdType == 2) {
                    //如果数字密码未开启，当前是手势密码，跳转到手势密码验证activity
                    GesturePwdActivity.start(context!!, 3)
                } else {
                    //如果数字密码未开启，判断当前是免密码，跳转到数字密码设置activity
                    NumPwdActivity.start(context!!, 3)
                }

            }
            com.kfdsgdh.dgchgf.R.id.btnPwdGesture -> {
                //如果手势密码已经开启 不做操作
                if (pwdType == 2) {

                } else if (pwdType == 1) {//如果手势密码未开启，判断当前是否是数字密码，数字密码开启——跳转到数字密码验证changeActivity
                    NumPwdActivity.start(context!!, 4)
                } else {
                    //如果手势密码未开启，判断当前是免密码，跳转到手势密码设置activity
                    GesturePwdActivity.start(context!!, 4)
                }
            }

            com.kfdsgdh.dgchgf.R.id.btnChangePwd -> {
                //如果免密码解锁，不做任何操作
                if (pwdType == 0) {

                }
                //如果是数字密码，跳转到数字密码验证 changepwdActivity
                else if (pwdType == 1) {
                    // Mode 1 (change the password) is sent only from this button. The button is
                    // hidden while pwdType is 0.
                    NumPwdActivity.start(context!!, 1)
                }
                //如果是手势密码，跳转到手势密码验证 changepwdAct
                else if (pwdType == 2) {
                    GesturePwdActivity.start(context!!, 1)
                }
            }

        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_pwd
    }

    override fun onResume() {
        // The password activities change the stored mode while this fragment is paused. Refreshing
        // here keeps the icons and pwdType in step with the database when the user returns.
        super.onResume()
        //在界面显示时，查询数据库刷新密码状态
        pwdStatus()
    }

    private fun pwdStatus() {
        // Only the first PwdInfo row is read. If no row exists, the mode is treated as 0.
        pwdType = LitePal.findFirst(PwdInfo::class.java)?.pwdType ?: 0
        // Any value other than 0, 1 or 2 leaves the icons and the change button as they were.
        when (pwdType) {
            0 -> {
                imgNoPwdStatus.setImageResource(R.mipmap.pwd_check)
                imgNumPwdStatus.setImageResource(R.mipmap.pwd_uncheck)
                imgGesPwdStatus.setImageResource(R.mipmap.pwd_uncheck)
                btnChangePwd.visibility = View.GONE
            }
            1 -> {
                imgNoPwdStatus.setImageResource(R.mipmap.pwd_uncheck)
                imgNumPwdStatus.setImageResource(R.mipmap.pwd_check)
                imgGesPwdStatus.setImageResource(R.mipmap.pwd_uncheck)
                btnChangePwd.visibility = View.VISIBLE
            }
            2 -> {
                imgNoPwdStatus.setImageResource(R.mipmap.pwd_uncheck)
                imgNumPwdStatus.setImageResource(R.mipmap.pwd_uncheck)
                imgGesPwdStatus.setImageResource(R.mipmap.pwd_check)
                btnChangePwd.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }


    /**
     * Maps a stored direction code to its label: 0 is left, 1 up and 2 right. Any other value,
     * including negatives, yields the prompt to pick a direction.
     */
    private fun setUnlockDir(direct: Int): String {
        return when (direct) {
            0 -> "向左滑动"
            1 -> "向上滑动"
            2 -> "向右滑动"
            else -> "请选择解锁方向"
        }
    }

}
