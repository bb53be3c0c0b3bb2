/*
 * Shows a preview of one lock-screen layout over the current lock wallpaper and lets the user
 * apply it. init reads the chosen index from the intent, adds a LockLayout built for that index to
 * layoutContainer, and has Glide load the wallpaper as the container's background. The set button
 * goes through setLayout, which, if getLockStatus is false, first shows a notice dialog whose
 * positive button still applies the layout. setL saves the index and posts LayoutChangeEvent.
 */
package com.velmedex.cyp.lockpaper.act

import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup

import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.event.LayoutChangeEvent
import com.velmedex.cyp.lockpaper.utils.getFirstUrl
import com.velmedex.cyp.lockpaper.utils.getLockLayout
import com.velmedex.cyp.lockpaper.utils.getLockStatus
import com.velmedex.cyp.lockpaper.utils.getLockUrl
import com.velmedex.cyp.lockpaper.utils.saveLockLayout
import com.velmedex.cyp.lockpaper.utils.showToast
import com.velmedex.cyp.lockpaper.widget.LockLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.jaeger.library.StatusBarUtil
import kotlinx.android.synthetic.main.activity_layout.*

import org.greenrobot.eventbus.EventBus

class LayoutActivity :BaseActivity(), View.OnClickListener{

    /**
     * One-based layout number; init always replaces this default before any click can read it.
     */
    private var layoutIndex: Int = 1;

    override fun onClick(v: View?) {
        when(v?.id){
            com.kfdsgdh.dgchgf.R.id.btnSet->{
                setLayout();
            }
            com.kfdsgdh.dgchgf.R.id.btnBack->{
                finish()
            }
        }
    }

    /**
     * Both branches end in setL, so the layout is applied even while the lock feature is off; the
     * dialog only informs the user.
     */
    private fun setLayout() {
        if (!getLockStatus(this)) {
            val dialog = AlertDialog.Builder(this).create();
            dialog.setMessage("检测到您未开启锁屏功能，开启锁屏功能请移步设置页面");
            dialog.setTitle("提示");
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, "知道了", DialogInterface.OnClickListener { _, _ ->
                setL()
                dialog.dismiss();
            })
            dialog.show();
        } else {
            setL();
        }
    }

    fun setL(){
        // Saving and posting are skipped when the stored layout already matches, but the success
        // toast is shown either way.
        if (getLockLayout(this) != layoutIndex) {
            saveLockLayout(this, layoutIndex);
            EventBus.getDefault()
                    .post(LayoutChangeEvent());
        }
        showToast(this,"锁屏布局设置成功")

    }

    override fun init(savedInstanceState: Bundle?) {
        // The extra is zero-based and converted to one-based: index 2 gives layout 3, and a
        // missing extra gives 0, so layout 1.
        layoutIndex =intent.getIntExtra("index",0)+1;
        btnSet.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        val layouts = LockLayout.layoutRes(layoutIndex)
        var mLockLayout = LockLayout(this,layouts);
        layoutContainer.addView(mLockLayout)

        showPic()
    }

    private fun showPic() {
        val picUrl = getLockUrl(this);
        Glide.with(this)
                .applyDefaultRequestOptions(RequestOptions().centerCrop())
                .asBitmap()
                .load(picUrl ?: getFirstUrl(this))
                .into(object : CustomViewTarget<ViewGroup, Bitmap>(layoutContainer) {
                    override fun onResourceCleared(placeholder: Drawable?) {

                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        showToast(this@LayoutActivity,"图片加载失败，请检查网络")
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The bitmap becomes the container's background, so the LockLayout child
                        // added in init draws over it.
                        layoutContainer.background = BitmapDrawable(this@LayoutActivity.resources, resource);
                    }

                })
    }

    override fun setStatusBar() {
        // Makes the status bar translucent with an alpha of 25.
        StatusBarUtil.setTranslucent(this,25);
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_layout
    }
}
