/*
 * Lists wallpaper categories with span count 2, loaded by one unpaged API call when the lazy
 * fragment initializes. Load-more is switched off and its callback does nothing, so the whole list
 * arrives in a single response. Each success replaces the adapter's data, and tapping a category
 * opens CategoryActivity with that category's name and id.
 */
package com.velmedex.cyp.lockpaper.fragment

import android.view.View
import com.velmedex.adl.http.CommonResult
import com.velmedex.adl.http.JsonCallback
import com.velmedex.cyp.battery.utils.timestamp
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.act.CategoryActivity
import com.velmedex.cyp.lockpaper.base.RecycleLazyFragment
import com.velmedex.cyp.lockpaper.domain.CategoryData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_recommend.view.*

class ClassifyFragment : RecycleLazyFragment() {

    override fun onLoadMoreRequested() {

    }

    override fun initSth() {
        // Turned off before the fetch because the category request carries no page parameter.
        mAdapter?.setEnableLoadMore(false)
        getClassify()
    }

    fun getClassify() {
        val map = HashMap<String, String>()
        map["f"] = "wallpaper"
        map["h"] = "getCateList"
        map["v"] = "1"
        map["t"] = timestamp()
        showLoading()
        OkGo.get<CommonResult<List<CategoryData>>>("http://api.wallpaper.example/index.php").params(map).tag(this).execute(object : JsonCallback<CommonResult<List<CategoryData>>>() {
            override fun onSuccess(response: Response<CommonResult<List<CategoryData>>>) {
                // The list comes typed from the callback, so Gson has already built CategoryData items.
                val dataList = response.body().data

                // Replacing rather than appending keeps repeated calls to getClassify from
                // duplicating categories.
                mAdapter?.replaceData(dataList)
            }

            override fun onFailed(message: String?) {
                // The error view's action reruns the same request, so the user can retry until one
                // succeeds.
                showErrView("网络出错了") {
                    getClassify()
                }
            }

            // Clears the loading view whether the request succeeded or failed.
            override fun onFinish() {
                super.onFinish()
                disLoading()
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Positions map straight onto adapter data, and the unchecked cast assumes only
        // CategoryData items were ever added.
        val dataList = mAdapter?.data as List<CategoryData>
        CategoryActivity.start(context!!, dataList[position].name, dataList[position].id)
    }

    override fun getRecycleView() = view!!.rv

    override fun getAdapterItemLayout() = R.layout.item_classify

    override fun getLayoutRes() = R.layout.fragment_recommend

    override fun getSpanCount() = 2


}
