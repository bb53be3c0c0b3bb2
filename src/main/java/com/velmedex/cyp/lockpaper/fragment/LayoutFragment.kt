/*
 * Shows a two-column grid of the numbers 1 to 10, one per lock layout, with load-more turned off
 * so the list stays fixed. A tap opens LayoutActivity with the tapped position as the "index"
 * extra, and positions count from 0, so the item for layout 1 sends index 0.
 */
package com.velmedex.cyp.lockpaper.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.act.LayoutActivity
import com.velmedex.cyp.lockpaper.base.RecycleLazyFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fragment_recommend.*

/** Lock mode tab 2: the ten lock layouts; a tap previews one in LayoutActivity. */
class LayoutFragment : RecycleLazyFragment() {

    override fun getRecycleView(): RecyclerView {
        return rv
    }

    override fun getAdapterItemLayout() = R.layout.item_classify

    override fun getSpanCount() = 2

    override fun getLayoutRes() = R.layout.fragment_recommend

    override fun initSth() {
        mAdapter?.setEnableLoadMore(false)
        mAdapter?.replaceData((1..10).toList())
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        startActivity(Intent(context, LayoutActivity::class.java).putExtra("index", position))
    }

    override fun onLoadMoreRequested() {
    }
}
