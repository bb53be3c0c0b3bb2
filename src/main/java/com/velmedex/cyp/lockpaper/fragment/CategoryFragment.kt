/*
 * Shows one category's wallpapers in a paged list with span count 3, fetching each page from a
 * wallpaper API through OkGo. The category id travels through fragment arguments: instanceWithId
 * writes it, and initSth reads it back before requesting page 1. Later pages are requested from
 * onLoadMoreRequested using curPage, which the success callback advances until it reaches the
 * server's page count. Tapping an item opens PreviewActivity with that item's wp and img values.
 */
package com.velmedex.cyp.lockpaper.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.velmedex.adl.http.CommonResult
import com.velmedex.adl.http.JsonCallback
import com.velmedex.cyp.battery.utils.timestamp
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.act.PreviewActivity
import com.velmedex.cyp.lockpaper.base.RecycleFragment
import com.velmedex.cyp.lockpaper.domain.Vertical
import com.velmedex.cyp.lockpaper.domain.VerticalData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_recommend.view.*

class CategoryFragment : RecycleFragment() {

    companion object {
        /**
         * Use this instead of the constructor so the id lands in the arguments bundle, which
         * Android keeps when it recreates the fragment and where initSth looks for it.
         */
        fun instanceWithId(cateId: String?): CategoryFragment {
            val cateFragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putString("cate_id", cateId)
            cateFragment.arguments = bundle
            return cateFragment
        }
    }

    override fun getRecycleView() = view!!.rv
    private var cateId: String? = null
    private val dataList: MutableList<VerticalData> = ArrayList()
    override fun initSth() {
        cateId = arguments?.getString("cate_id")
        getData(1)
    }

    override fun getAdapterItemLayout() = R.layout.item_recommend
    override fun getLayoutRes() = R.layout.fragment_recommend


    override fun getSpanCount() = 3

    @SuppressLint("CheckResult")
    fun getData(index: Int) {
        val map = HashMap<String, String>()
        map["f"] = "wallpaper"
        // A null cateId is sent as the literal text "null", because Kotlin's toString accepts a
        // nullable receiver.
        map["cid"] = cateId.toString()
        map["h"] = "getDataList"
        map["v"] = "1"
        map["order"] = "atime"
        map["page"] = index.toString()
        map["t"] = timestamp()
        // Only the first page shows the full loading view; later pages rely on the adapter's
        // load-more state instead.
        if (index == 1)
            showLoading()

        OkGo.get<CommonResult<Vertical>>("http://api.wallpaper.example/index.php").params(map).tag(this).execute(object : JsonCallback<CommonResult<Vertical>>() {
            override fun onSuccess(response: Response<CommonResult<Vertical>>) {
                val vertical = response.body().data
                mAdapter?.addData(vertical.data)
                totalPage = vertical.pageinfo.pages
                // Example: with curPage 1 and pages 3, a success calls loadMoreComplete and sets
                // curPage to 2; once curPage reaches 3, loadMoreEnd stops further load-more
                // requests.
                if (curPage >= totalPage) {
                    mAdapter?.loadMoreEnd()
                } else {
                    mAdapter?.loadMoreComplete()
                    curPage++
                }
            }

            override fun onFailed(message: String?) {
                // A failed later page lets the adapter offer its own retry, while a failed first
                // page swaps in an error view whose action refetches page 1.
                if (index != 1)
                    mAdapter?.loadMoreFail()
                else
                    showErrView("网络出错了") { getData(1) }
            }

            // Runs after success or failure alike, so the loading view is cleared in both cases.
            override fun onFinish() {
                super.onFinish()
                disLoading()
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val dataList = mAdapter?.data as List<VerticalData>
        PreviewActivity.start(context!!, dataList[position].wp, dataList[position].img)
    }

    override fun onLoadMoreRequested() {
        // Requests whichever page the last successful response moved curPage to.
        getData(curPage)
    }


}
