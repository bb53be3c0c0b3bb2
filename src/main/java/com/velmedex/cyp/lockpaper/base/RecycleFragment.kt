/*
 * Grid list base for the lazy fragments. startDo sets a GridLayoutManager with the subclass's span
 * count and an item adapter with its item layout, wires this fragment as click and load-more
 * listener, stores the adapter in mAdapter, then calls initSth to load data. curPage and totalPage
 * are left for subclasses to track paging. The loading and error helpers find views by id in the
 * fragment's layout.
 */
package com.velmedex.cyp.lockpaper.base

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.domain.CategoryData
import com.velmedex.cyp.lockpaper.domain.LocalImage
import com.velmedex.cyp.lockpaper.domain.VerticalData
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.io.File

/** A grid list with paging state, a loading view and an error view with retry. */
abstract class RecycleFragment : BaseLazyFragment(), BaseQuickAdapter.OnItemClickListener,
    BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Null until startDo runs, so subclasses can only use it from initSth onward.
     */
    var mAdapter: BaseQuickAdapter<Any, BaseViewHolder>? = null
    var curPage = 1
    var totalPage = 1

    abstract fun getRecycleView(): RecyclerView

    abstract fun getAdapterItemLayout(): Int

    abstract fun getSpanCount(): Int

    abstract fun initSth()

    override fun startDo() {
        val rv = getRecycleView()
        rv.layoutManager = GridLayoutManager(context, getSpanCount())
        val adapter = ItemAdapter(getAdapterItemLayout())
        adapter.setOnItemClickListener(this)
        adapter.setOnLoadMoreListener(this, rv)
        rv.adapter = adapter
        mAdapter = adapter
        initSth()
    }

    fun showLoading() {
        // Does nothing when there is no view yet or the layout has no loading view.
        view?.findViewById<View>(R.id.loading)?.visibility = View.VISIBLE
    }

    fun disLoading() {
        view?.findViewById<View>(R.id.loading)?.visibility = View.GONE
    }

    fun showErrView(msg: String, retry: () -> Unit) {
        // Returns silently when there is no view or no errView in the layout.
        val errView = view?.findViewById<TextView>(R.id.errView) ?: return
        errView.text = msg
        errView.visibility = View.VISIBLE
        errView.setOnClickListener {
            // Hidden before retry, so a retry that fails again can show it afresh. Each call
            // replaces the previous click handler.
            errView.visibility = View.GONE
            retry()
        }
    }

    private class ItemAdapter(layoutRes: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutRes, null) {
        override fun convert(helper: BaseViewHolder, item: Any) {
            // Binds by runtime type: pictures go into img, names and Int items into tvName, e.g. 3
            // shows "布局 3". Any other type leaves the row unbound.
            when (item) {
                is VerticalData -> Glide.with(helper.itemView).load(item.thumb).into(helper.getView<ImageView>(R.id.img))
                is CategoryData -> helper.setText(R.id.tvName, item.name)
                is LocalImage -> Glide.with(helper.itemView).load(item.path?.let { File(it) }).into(helper.getView<ImageView>(R.id.img))
                is Int -> helper.setText(R.id.tvName, "布局 $item")
            }
        }
    }
}
