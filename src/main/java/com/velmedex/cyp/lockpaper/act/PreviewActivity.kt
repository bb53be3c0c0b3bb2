/*
 * Full-screen preview of one wallpaper, started with two optional URLs. The image shown prefers
 * img, while the button saves wp first and falls back to img. After saving, it stays open with a
 * toast.
 */
package com.velmedex.cyp.lockpaper.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.utils.saveLockUrl
import com.velmedex.cyp.lockpaper.utils.showToast
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_preview.*

/** Shows a wallpaper full screen and sets it as the lock-screen picture. */
class PreviewActivity : BaseActivity() {

    companion object {
        fun start(context: Context, wp: String?, img: String?) {
            context.startActivity(
                Intent(context, PreviewActivity::class.java)
                    .putExtra("wp", wp)
                    .putExtra("img", img)
            )
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_preview
    }

    override fun init(savedInstanceState: Bundle?) {
        val wp = intent.getStringExtra("wp")
        val img = intent.getStringExtra("img")
        Glide.with(this).load(img ?: wp).into(imgPreview)
        btnBack.setOnClickListener { finish() }
        btnSetLock.setOnClickListener {
            // For example, with both wp and img set, img is shown but wp is saved.
            saveLockUrl(this, wp ?: img)
            showToast(this, "设置成功")
        }
    }
}
