/*
 * Template for the app's activities. onCreate sets the layout from getLayoutRes, then styles the
 * status bar, white unless overridden. Last, it calls initWithBundle, which calls init by default,
 * so the layout's views exist by the time init runs.
 */
package com.velmedex.cyp.lockpaper.base

import android.graphics.Color
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.jaeger.library.StatusBarUtil

/** Sets the layout and status bar, then hands over to initWithBundle. */
abstract class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutRes())
        setStatusBar()
        initWithBundle(savedInstanceState)
    }

    abstract fun getLayoutRes(): Int

    abstract fun init(savedInstanceState: Bundle?)

    open fun initWithBundle(savedInstanceState: Bundle?) {
        init(savedInstanceState)
    }

    open fun setStatusBar() {
        StatusBarUtil.setColor(this, Color.WHITE)
    }
}
