/*
 * Hosts one CategoryFragment under a title bar, showing the category the caller chose. start
 * passes the title and category id as extras. initWithBundle shows the title and either creates
 * the fragment from the id on a fresh launch or recovers the existing one after recreation.
 * onSaveInstanceState stores that fragment reference so the recovery step can find it.
 */
package com.velmedex.cyp.lockpaper.act

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.base.BaseActivity
import com.velmedex.cyp.lockpaper.fragment.CategoryFragment

class CategoryActivity : BaseActivity() {

    companion object {
        /**
         * Either value may be null; reading it back with getStringExtra then gives null.
         */
        fun start(context: Context, title: String?, cateId: String?) {
            context.startActivity(
                Intent(context, CategoryActivity::class.java)
                    .putExtra("title", title)
                    .putExtra("cate_id", cateId)
            )
        }
    }

    private var mFragment: CategoryFragment? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_category
    }

    override fun initWithBundle(savedInstanceState: Bundle?) {
        super.initWithBundle(savedInstanceState)
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
        // After recreation the fragment manager has already restored the fragment, so only the
        // reference is fetched and no second copy is added.
        if (savedInstanceState != null) {
            mFragment = supportFragmentManager.getFragment(savedInstanceState, "mFragment") as CategoryFragment
        } else {
            mFragment = CategoryFragment.instanceWithId(intent.getStringExtra("cate_id"))
            supportFragmentManager.beginTransaction().add(com.jaeger.library.R.id.container, mFragment!!).commit()
        }
        findViewById<ImageView>(R.id.btnBack).setOnClickListener { finish() }
    }

    override fun init(savedInstanceState: Bundle?) {
    }

    /**
     * Saves the reference under the key that initWithBundle reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (mFragment != null) {
            supportFragmentManager.putFragment(outState, "mFragment", mFragment!!)
        }
        super.onSaveInstanceState(outState)
    }
}
