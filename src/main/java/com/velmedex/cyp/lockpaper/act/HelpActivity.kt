/*
 * A help page whose back button finishes it.
 */
package com.velmedex.cyp.lockpaper.act

import android.os.Bundle
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.base.BaseActivity
import kotlinx.android.synthetic.main.activity_help.*

/** A plain help page. */
class HelpActivity : BaseActivity() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_help
    }

    override fun init(savedInstanceState: Bundle?) {
        btnBack.setOnClickListener { finish() }
    }
}
