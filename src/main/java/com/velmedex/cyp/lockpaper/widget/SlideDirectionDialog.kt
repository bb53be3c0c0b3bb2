/*
 * Shows a titled list of three slide directions and passes the tapped row's position to the
 * listener given to show. That position matches the 0, 1, 2 codes that getUnlockDirect reads.
 * Dismissing the dialog without a choice reports nothing.
 */
package com.velmedex.cyp.lockpaper.widget

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog

/** Picks the unlock slide direction: 0 left, 1 up, 2 right. */
class SlideDirectionDialog : DialogFragment() {

    interface SlideDirectionClickListener {
        fun onClick(direct: Int)
    }

    private var listener: SlideDirectionClickListener? = null

    fun show(manager: FragmentManager?, listener: SlideDirectionClickListener) {
        this.listener = listener
        show(manager, "SlideDirectionDialog")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setTitle("选择解锁方向")
            .setItems(arrayOf("向左滑动", "向上滑动", "向右滑动")) { _, which -> listener?.onClick(which) }
            .create()
    }
}
