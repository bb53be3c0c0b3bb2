/*
 * The lock screen, shown over the keyguard. It fills lockContainer with the LockLayout picked by
 * the saved layout setting and sets the saved lock picture, or failing that the first one, as the
 * root background. dispatchTouchEvent measures each gesture from down to up, and onSlide turns it
 * into a direction, checks it against the saved unlock direction, then finishes or shows the
 * number box or gesture pad by the stored PwdInfo. Both inputs compare against the PwdInfo read in
 * onSlide. current and the EventBus registration are set in init and released in onDestroy.
 */
package com.velmedex.cyp.lockpaper.act

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.callback.IPwdComplete
import com.velmedex.cyp.lockpaper.domain.PwdInfo
import com.velmedex.cyp.lockpaper.event.LayoutChangeEvent
import com.velmedex.cyp.lockpaper.utils.getFirstUrl
import com.velmedex.cyp.lockpaper.utils.getLockLayout
import com.velmedex.cyp.lockpaper.utils.getLockUrl
import com.velmedex.cyp.lockpaper.utils.getUnlockDirect
import com.velmedex.cyp.lockpaper.utils.isMsgProtect
import com.velmedex.cyp.lockpaper.utils.showToast
import com.velmedex.cyp.lockpaper.widget.LockLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_lock.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.litepal.LitePal

/** 锁屏界面：锁屏图片 + 锁屏布局，按设置的方向滑动解锁，设有密码时再验证密码 */
class LockActivity : BaseActivity(), IPwdComplete {

    companion object {
        /** 正在显示的锁屏，通知监听服务把消息显示在它上面 */
        var current: LockActivity? = null
    }

    /**
     * Loaded on each accepted swipe, so a password changed while locked applies from the next
     * swipe.
     */
    private var pwdInfo: PwdInfo? = null
    private var downX = 0f
    private var downY = 0f

    override fun getLayoutRes(): Int = R.layout.activity_lock

    override fun init(savedInstanceState: Bundle?) {
        // setShowWhenLocked exists from API 27. Older devices use the window flags, which also
        // dismiss a non-secure keyguard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        }
        // A newer instance replaces an older one here. onDestroy clears the field only while it
        // still points at this instance.
        current = this
        EventBus.getDefault().register(this)
        showLayout()
        showPic()
        gesPwdView.setChangeType(1)
        gesPwdView.setOnPwdCompleteListener(this)
        btnUnlock.setOnClickListener {
            // numBox is only shown after onSlide has loaded pwdInfo. A null pwdInfo gives a null
            // pwd, which never equals the text.
            if (pwdNum.text.toString() == pwdInfo?.pwd) {
                finish()
            } else {
                showToast(this, "密码错误")
                pwdNum.setText("")
            }
        }
    }

    private fun showLayout() {
        // Clearing first makes a LayoutChangeEvent replace the layout instead of stacking a second
        // one.
        lockContainer.removeAllViews()
        lockContainer.addView(LockLayout(this, LockLayout.layoutRes(getLockLayout(this))))
    }

    /**
     * MAIN delivery keeps this on the UI thread whatever thread posts the event, since it rebuilds
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLayoutChange(event: LayoutChangeEvent) {
        showLayout()
    }

    private fun showPic() {
        // The saved lock URL wins; with none saved, the first picture's URL is used. A target on
        // lockRoot lets the bitmap become its background, not an ImageView's content.
        Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions().centerCrop())
                .asBitmap()
                .load(getLockUrl(this) ?: getFirstUrl(this))
                .into(object : CustomViewTarget<ViewGroup, Bitmap>(lockRoot) {
                    override fun onResourceCleared(placeholder: Drawable?) {
                    }

                    // 加载失败时保留默认背景色
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The background changes only once the bitmap arrives, already cropped by
                        // the default centerCrop option.
                        lockRoot.background = BitmapDrawable(resources, resource)
                    }
                })
    }

    /** 抬手时判断滑动方向：0 左，1 上，2 右；输入密码时不再响应滑动 */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Raw screen coordinates keep the delta the same whichever child gets the touch. The event
        // is still passed to super, so buttons and inputs work.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.rawX
                downY = ev.rawY
            }
            MotionEvent.ACTION_UP -> {
                // A swipe only counts while neither password input is visible.
                if (numBox.visibility != View.VISIBLE && gesPwdView.visibility != View.VISIBLE) {
                    onSlide(ev.rawX - downX, ev.rawY - downY)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun onSlide(dx: Float, dy: Float) {
        // The threshold is a quarter of the root width but at least 100 px; for example, 1080 px
        // wide gives 270. The larger axis decides the direction, and ties count as horizontal. A
        // downward swipe, or one shorter than the threshold, leaves the screen unchanged.
        val min = maxOf(lockRoot.width / 4, 100)
        val direct = when {
            Math.abs(dx) >= Math.abs(dy) && dx < -min -> 0
            Math.abs(dy) > Math.abs(dx) && dy < -min -> 1
            Math.abs(dx) >= Math.abs(dy) && dx > min -> 2
            else -> return
        }
        // 未设置方向（-1）时三个方向都可以解锁
        val want = getUnlockDirect()
        // For example, with want 1 a left swipe (0) stops here.
        if (want != -1 && want != direct) return
        pwdInfo = LitePal.findFirst(PwdInfo::class.java)
        // Type 1 shows the number box and type 2 the gesture pad. No PwdInfo, or any other type,
        // unlocks at once.
        when (pwdInfo?.pwdType) {
            1 -> numBox.visibility = View.VISIBLE
            2 -> gesPwdView.visibility = View.VISIBLE
            else -> finish()
        }
    }

    override fun onComplete(order: String) {
        // The pattern string is compared with the same stored pwd field that the number box uses.
        if (order == pwdInfo?.pwd) {
            finish()
        } else {
            showToast(this, "图案错误")
            // Clearing the pad after a wrong pattern lets the user draw again straight away.
            gesPwdView.clearView()
        }
    }

    override fun onInput(pwd: String) {
    }

    /** 显示收到的消息，开启消息保护时不显示内容 */
    fun showMessage(title: String?, text: String?) {
        // A null title or text becomes empty; for example, a null title with text hi shows ": hi".
        tvMsg.text = if (isMsgProtect()) "您有一条新消息" else "${title ?: ""}: ${text ?: ""}"
        tvMsg.visibility = View.VISIBLE
    }

    // 锁屏界面屏蔽返回键
    override fun onBackPressed() {
    }

    override fun setStatusBar() {
        // Replaces BaseActivity's white status bar with a fully transparent one, so the picture
        // shows behind it.
        StatusBarUtil.setTranslucent(this, 0)
    }

    override fun onDestroy() {
        // Unregistering and clearing current before super means no event or message reaches a
        // destroyed screen.
        EventBus.getDefault().unregister(this)
        if (current == this) current = null
        super.onDestroy()
    }
}
