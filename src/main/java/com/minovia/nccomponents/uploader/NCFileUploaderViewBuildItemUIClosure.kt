/*
 * Long-press handler for an upload row. It opens a menu dialog with one item. Picking that item
 * removes the row from the files or images container, chosen by info.type, drops the info from
 * mFinishedList and notifies mObserver with true.
 */
package com.minovia.nccomponents.uploader

import android.view.View
import android.widget.LinearLayout

import com.minovia.nccomponents.R
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncui.dialog.MenuDialog

internal class NCFileUploaderViewBuildItemUIClosure(val uploaderView: NCFileUploaderView, val info: UploadFileInfo, val itemView: View) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        MenuDialog.Builder(uploaderView.context).addMenuItem("删除").setOnMenuClickListener { _, _ ->
            if (info.type == "file") {
                uploaderView.findViewById<LinearLayout>(R.id.llFiles).removeView(itemView)
            } else if (info.type == "image") {
                uploaderView.findViewById<LinearLayout>(R.id.llImages).removeView(itemView)
            }
            uploaderView.mFinishedList.remove(info)
            uploaderView.mObserver?.invoke(info, true)
        }.show()
        // Returning true consumes the long press, so no ordinary click fires after it.
        return true
    }

}
