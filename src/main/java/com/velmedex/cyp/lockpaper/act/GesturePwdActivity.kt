/*
 * Sets, checks or removes a gesture password over a blurred copy of the current lock wallpaper.
 * The launch type picks the flow. Type 4 records a new pattern twice and saves it through
 * complete. Types 1, 2 and 3 first check the drawn pattern against the stored PwdInfo, then switch
 * to setting a new pattern, set pwdType to 0, or hand over to NumPwdActivity. GesPwdView reports
 * each finished pattern through onComplete, and pwd1 and pwd2 carry the two drawings between
 * calls.
 */
package com.velmedex.cyp.lockpaper.act

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.callback.IPwdComplete
import com.velmedex.cyp.lockpaper.domain.PwdInfo
import com.velmedex.cyp.lockpaper.utils.getFirstUrl
import com.velmedex.cyp.lockpaper.utils.getLockUrl
import com.velmedex.cyp.lockpaper.utils.isGesPwdColorful
import com.velmedex.cyp.lockpaper.utils.saveIsGesPwdColorful
import com.velmedex.cyp.lockpaper.utils.showToast
import com.velmedex.cyp.lockpaper.utils.blur.UtilBitmap
import com.velmedex.cyp.lockpaper.widget.GesPwdView
import com.velmedex.cyp.lockpaper.widget.GestureView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.jaeger.library.StatusBarUtil
import com.rey.material.widget.Switch
import org.litepal.LitePal

class GesturePwdActivity : BaseActivity(), View.OnClickListener, IPwdComplete {

    companion object {
        fun start(context: Context, type: Int) {
            context.startActivity(
                Intent(context, GesturePwdActivity::class.java)
                    .putExtra("type", type)
            )
        }
    }

    /**
     * Flow type from the launch extra, 1 by default; type 1 changes it to 4 after a correct
     * pattern.
     */
    private var changeType = 1
    /**
     * First and second drawing of a new pattern; an empty string means that drawing has not been
     * made yet.
     */
    private var pwd1 = ""
    private var pwd2 = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_gesture_pwd
    }

    override fun init(savedInstanceState: Bundle?) {
        changeType = intent.getIntExtra("type", 1)
        findViewById<GesPwdView>(R.id.gesPwdView).setChangeType(changeType)
        // Type 2 hides the complete button here, and every type except 4 hides it again below, so
        // the button shows only in the set-new flow.
        findViewById<TextView>(R.id.btnComplete).visibility = if (changeType == 2) View.GONE else View.VISIBLE
        findViewById<ImageView>(R.id.btnBack).setOnClickListener(this)
        findViewById<TextView>(R.id.btnComplete).setOnClickListener(this)
        findViewById<Switch>(R.id.swBtn).setOnClickListener(this)
        findViewById<GesPwdView>(R.id.gesPwdView).setOnPwdCompleteListener(this)
        showBackground()
        findViewById<Switch>(R.id.swBtn).isChecked = isGesPwdColorful(this)
        if (changeType != 4) {
            findViewById<LinearLayout>(R.id.bottom).visibility = View.GONE
            findViewById<TextView>(R.id.btnComplete).visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            com.kfdsgdh.dgchgf.R.id.btnBack -> finish()
            com.kfdsgdh.dgchgf.R.id.swBtn -> {
                // Applies the switch's current state to the gesture view and saves it so the next
                // launch restores it.
                findViewById<GestureView>(R.id.gv).setColorful(findViewById<Switch>(R.id.swBtn).isChecked)
                saveIsGesPwdColorful(this, findViewById<Switch>(R.id.swBtn).isChecked)
            }
            com.kfdsgdh.dgchgf.R.id.btnComplete -> complete()
        }
    }

    private fun showBackground() {
        Glide.with(this).applyDefaultRequestOptions(
            RequestOptions().centerCrop()
                .format(DecodeFormat.PREFER_ARGB_8888)
        ).asBitmap().load(getLockUrl(this) ?: getFirstUrl(this))
            .into(object : CustomViewTarget<ViewGroup, Bitmap>(findViewById<ConstraintLayout>(R.id.container)) {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    showToast(this@GesturePwdActivity, "图片加载失败，请检查网络")
                }

                override fun onResourceReady(bit: Bitmap, transition: Transition<in Bitmap>?) {
                    // The bitmap is blurred with radius argument 25f before it becomes the
                    // container background.
                    val bitmap = UtilBitmap.blurBitmap(this@GesturePwdActivity, bit, 25f)
                    this@GesturePwdActivity.findViewById<ConstraintLayout>(R.id.container).background =
                        BitmapDrawable(resources, bitmap)
                }

                override fun onResourceCleared(placeholder: Drawable?) {
                }
            })
    }

    override fun onComplete(order: String) {
        //设置新手势密码， 需要输入两次，保存到对象中
        if (changeType == 4) {
            // The first drawing is stored and the view is cleared for a repeat. The second marks
            // the complete button selected, which complete requires. Drawings made after both are
            // set are ignored.
            if (pwd1 == "") {
                pwd1 = order
                findViewById<GesPwdView>(R.id.gesPwdView).setHint("再次绘制图案密码")
                findViewById<GesPwdView>(R.id.gesPwdView).clearView()
            } else if (pwd2 == "") {
                pwd2 = order
                findViewById<TextView>(R.id.btnComplete).isSelected = true
            }
        } else {
            val info = pwdInfo()
            // With no stored record, info?.pwd is null and never equals order, so every drawing is
            // rejected.
            if (order == info?.pwd) {
                when (changeType) {
                    1 -> {
                        findViewById<GesPwdView>(R.id.gesPwdView).setHint("绘制图案密码")
                        // Switching to 4 sends later drawings through the two-step set path and
                        // shows the bottom bar and complete button.
                        changeType = 4
                        findViewById<LinearLayout>(R.id.bottom).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.btnComplete).visibility = View.VISIBLE
                        findViewById<GesPwdView>(R.id.gesPwdView).clearView()
                    }
                    2 -> {
                        info.apply {
                            // Only pwdType changes; the stored pwd is kept.
                            pwdType = 0
                            save()
                        }
                        finish()
                    }
                    3 -> {
                        // Type 3 continues in the number password screen with type 3.
                        NumPwdActivity.start(this, 3)
                        finish()
                    }
                }
            } else {
                showToast(this, "绘制图案错误，请重新绘制")
                findViewById<GesPwdView>(R.id.gesPwdView).clearView()
            }
        }
    }

    override fun onInput(pwd: String) {

    }

    private fun complete() {
        // The button is selected only after a second drawing, so an earlier tap does nothing.
        if (!findViewById<TextView>(R.id.btnComplete).isSelected) return
        if (TextUtils.isEmpty(pwd1)) return
        // A mismatch clears both drawings and starts again from the first.
        if (pwd2 != pwd1) {
            showToast(this, "两次绘制图案不一致")
            findViewById<GesPwdView>(R.id.gesPwdView).setHint("绘制图案密码")
            pwd1 = ""
            pwd2 = ""
            findViewById<GesPwdView>(R.id.gesPwdView).clearView()
            return
        }
        val info = pwdInfo()
        // With no record, a new PwdInfo is built from 2 and pwd1. Otherwise the existing record
        // gets pwdType 2 and the new pattern. Only the first PwdInfo row is read or changed.
        if (info == null) {
            PwdInfo(2, pwd1).save()
        } else {
            info.run {
                pwdType = 2
                pwd = pwd1
                save()
            }
        }
        finish()
    }

    private fun pwdInfo(): PwdInfo? {
        // Returns the first PwdInfo row, or null when none is stored.
        return LitePal.findFirst(PwdInfo::class.java)
    }

    override fun setStatusBar() {
        // Translucent status bar with alpha 75, so the blurred background shows behind it.
        StatusBarUtil.setTranslucent(this, 75)
    }
}
