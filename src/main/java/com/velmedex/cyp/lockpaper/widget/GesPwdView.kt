package com.velmedex.cyp.lockpaper.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.callback.IPwdComplete

/** A hint above a [GestureView] (id gv), used to draw or verify a gesture password. */
class GesPwdView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val tvHint = TextView(context)
    private val gv = GestureView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        tvHint.setTextColor(Color.WHITE)
        tvHint.textSize = 18f
        addView(tvHint)
        // The fixed id lets the pad be found through R.id.gv.
        gv.id = R.id.gv
        // A 240 dp square. At density 2 that is 480 px, with a 32 px top margin.
        val size = (240 * resources.displayMetrics.density).toInt()
        addView(gv, LayoutParams(size, size).apply { topMargin = size / 15 })
        setChangeType(1)
    }

    /** Types 1-3 first verify the current pattern; 4 draws a new one. */
    fun setChangeType(type: Int) {
        // Only type 4 gets the draw-new hint; every other value, including 0 or 5, gets the verify
        // hint.
        setHint(if (type == 4) "绘制图案密码" else "绘制原图案密码")
    }

    fun setHint(s: String) {
        tvHint.text = s
    }

    fun clearView() {
        gv.clear()
    }

    fun setOnPwdCompleteListener(l: IPwdComplete) {
        gv.onComplete = { l.onComplete(it) }
    }
}
