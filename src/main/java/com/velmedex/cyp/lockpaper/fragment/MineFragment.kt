/*
 * Lists the image files found directly in the shared Pictures folder in a three-column grid and
 * opens PreviewActivity for a tapped one. initSth registers this fragment on the default EventBus,
 * scans the folder on a background thread and posts the result as an ImageEvent. onImageEvent then
 * receives it on the main thread and replaces the adapter data. onDestroyView drops the
 * registration again.
 */
package com.velmedex.cyp.lockpaper.fragment

import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import com.velmedex.cyp.lockpaper.R
import com.velmedex.cyp.lockpaper.act.PreviewActivity
import com.velmedex.cyp.lockpaper.base.RecycleLazyFragment
import com.velmedex.cyp.lockpaper.domain.LocalImage
import com.velmedex.cyp.lockpaper.event.ImageEvent
import com.velmedex.cyp.lockpaper.utils.image.FileInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.fragment_recommend.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.concurrent.thread

/** Third tab: the pictures in the device's shared Pictures folder. */
class MineFragment : RecycleLazyFragment() {

    override fun getRecycleView(): RecyclerView {
        return rv
    }

    override fun getAdapterItemLayout() = R.layout.item_recommend

    override fun getSpanCount() = 3

    override fun getLayoutRes() = R.layout.fragment_recommend

    override fun initSth() {
        mAdapter?.setEnableLoadMore(false)
        EventBus.getDefault().register(this)
        thread {
            val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            // Only plain files with one of five extensions count, compared in lower case, so
            // "A.JPG" is kept while "notes.txt" and subfolders are not. listFiles gives null for a
            // missing or unreadable folder, which becomes an empty list below.
            val images = dir.listFiles()
                ?.filter { it.isFile && it.extension.lowercase() in listOf("jpg", "jpeg", "png", "webp", "gif") }
                ?.map { FileInfo(it.path, it.name, it.length()) }
            EventBus.getDefault().post(ImageEvent(images ?: emptyList()))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onImageEvent(event: ImageEvent) {
        mAdapter?.replaceData(event.imgList.map { LocalImage(it.path) })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val path = (mAdapter!!.data[position] as LocalImage).path
        PreviewActivity.start(context!!, path, path)
    }

    override fun onLoadMoreRequested() {
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
