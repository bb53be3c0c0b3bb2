/*
 * Fills its parent with one inflated layout resource. The companion turns a lock layout number
 * into a resource by looking up position number−1 among ten, so number 3 gives layout_3 and number
 * 0 looks up −1.
 */
package com.velmedex.cyp.lockpaper.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.velmedex.cyp.lockpaper.R

/** 锁屏布局：把 layoutRes 填进自身，铺满父布局 */
class LockLayout(context: Context, layoutRes: Int) : FrameLayout(context) {

    companion object {
        private val LAYOUTS = intArrayOf(
            R.layout.layout_1, R.layout.layout_2, R.layout.layout_3, R.layout.layout_4, R.layout.layout_5,
            R.layout.layout_6, R.layout.layout_7, R.layout.layout_8, R.layout.layout_9, R.layout.layout_10
        )

        /** 布局序号 1..10 对应的布局，超出范围时为 layout_1 */
        fun layoutRes(index: Int): Int = LAYOUTS.getOrElse(index - 1) { LAYOUTS[0] }
    }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        LayoutInflater.from(context).inflate(layoutRes, this, true)
    }
}
