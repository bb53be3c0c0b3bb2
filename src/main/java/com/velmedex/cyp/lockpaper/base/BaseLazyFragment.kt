/*
 * Work is deferred until the view exists and the fragment is visible. onViewCreated and
 * setUserVisibleHint both call tryStart, and started keeps startDo to one run per instance.
 */
package com.velmedex.cyp.lockpaper.base

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Calls startDo once, when the view exists and the fragment is first visible to the user. */
abstract class BaseLazyFragment : Fragment() {

    /**
     * Never reset, so a view rebuilt for the same instance does not run startDo again.
     */
    private var started = false

    abstract fun getLayoutRes(): Int

    abstract fun startDo()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tryStart()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Under a ViewPager this hint can come before the view exists. tryStart then waits, and
        // onViewCreated starts it later.
        super.setUserVisibleHint(isVisibleToUser)
        tryStart()
    }

    private fun tryStart() {
        if (!started && view != null && userVisibleHint) {
            started = true
            startDo()
        }
    }
}
