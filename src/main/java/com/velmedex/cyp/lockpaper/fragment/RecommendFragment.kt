/*
 * Shows a three-column wallpaper grid filled page by page from a remote list API. initSth loads
 * page 1, and the base class's load-more hook asks for curPage. Each successful response is
 * appended to the adapter, updates totalPage and either ends or advances paging. Tapping a cell
 * opens PreviewActivity with that item's wp and img fields.
 */
package com.velmedex.cyp.lockpaper.fragment

import android.annotation.SuppressLint
import android.support.v7.widget.RecyclerView
import android.view.View
import com.velmedex.adl.http.CommonResult
import com.velmedex.adl.http.JsonCallback
import com.velmedex.cyp.battery.utils.timestamp
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.act.PreviewActivity
import com.velmedex.cyp.lockpaper.base.RecycleLazyFragment
import com.velmedex.cyp.lockpaper.domain.Vertical
import com.velmedex.cyp.lockpaper.domain.VerticalData
import com.velmedex.cyp.lockpaper.utils.saveFirstUrl
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import kotlinx.android.synthetic.main.fragment_recommend.*
import java.util.HashMap

class RecommendFragment : RecycleLazyFragment() {

    override fun getRecycleView(): RecyclerView {
        return rv
    }

    override fun getAdapterItemLayout(): Int {
        return R.layout.item_recommend
    }

    override fun getSpanCount(): Int {
        return 3
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Adapter items are the VerticalData objects added in getData, so the position indexes the
        // same list.
        val data = mAdapter?.data as List<VerticalData>
        PreviewActivity.start(context!!, data[position].wp, data[position].img)
    }

    override fun initSth() {
        getData(1)
    }

    @SuppressLint("CheckResult")
    fun getData(page: Int) {
        val params: HashMap<String, String> = HashMap()
        params["f"] = "wallpaper"
        params["h"] = "getDataList"
        params["v"] = "1"
        params["order"] = "atime"
        params["page"] = page.toString()
        // A fresh timestamp is sent with every request, including retries.
        params["t"] = timestamp()
        // Only the first page shows the full loading view. Later pages rely on the adapter's
        // load-more footer.
        if (page == 1) showLoading()
        OkGo.get<CommonResult<Vertical>>("http://api.wallpaper-host.example/index.php")
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<CommonResult<Vertical>>() {

                override fun onSuccess(response: Response<CommonResult<Vertical>>) {
                    val bean: CommonResult<Vertical> = response.body()
                    val data = bean.data
                    // Results are appended, never replaced. Calling getData(1) again after data
                    // exists would add duplicates.
                    mAdapter?.addData(data.data)
                    totalPage = data.pageinfo.pages
                    if (page == 1)
                        // The first item's thumbnail of page 1 is saved for use elsewhere.
                        context?.saveFirstUrl(data.data[0].thumb)

                    // Example: with 3 pages, when curPage is 2 the adapter marks loading complete
                    // and curPage becomes 3. The next response finds 3 ≥ 3 and ends load-more.
                    if (curPage >= totalPage) {
                        mAdapter?.loadMoreEnd()
                    } else {
                        mAdapter?.loadMoreComplete()
                        curPage++
                    }
                }

                override fun onFailed(msg: String?) {
                    // A page 1 failure shows an error view whose retry reloads page 1. Later
                    // failures only mark the footer as failed.
                    if (page != 1) mAdapter?.loadMoreFail() else
                        showErrView("网络出错了") {
                            getData(1)
                        }


                }

                // Runs after both success and failure, so the loading view is hidden either way.
                override fun onFinish() {
                    super.onFinish()
                    disLoading()
                }

            })
    }

    override fun onLoadMoreRequested() {
        // This uses curPage, which onSuccess advanced after the previous page.
        getData(curPage)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_recommend
    }
}
