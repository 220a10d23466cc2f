/*
 * Long-press delete handler for an upload row. It picks the container from the type passed to it,
 * not from uploadInfo.type, so a null or unknown type removes no row.
 */
package com.minovia.nccomponents.uploader

import android.view.View
import android.widget.LinearLayout

import com.minovia.nccomponents.R
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncui.dialog.MenuDialog

internal class NCFileUploaderViewInitialFileClosure2(val uploaderView: NCFileUploaderView, val type: String?, val itemView: View, val uploadInfo: UploadFileInfo) : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean {
        MenuDialog.Builder(uploaderView.context).addMenuItem("删除").setOnMenuClickListener { _, _ ->
            if (type == "file") {
                uploaderView.findViewById<LinearLayout>(R.id.llFiles).removeView(itemView)
            } else if (type == "image") {
                uploaderView.findViewById<LinearLayout>(R.id.llImages).removeView(itemView)
            }
            // Whatever the type, the info is removed from mFinishedList and the observer is told
            // with true that it was deleted.
            uploaderView.mFinishedList.remove(uploadInfo)
            if (uploaderView.mObserver != null) {
                uploaderView.mObserver?.invoke(uploadInfo, true)
            }
        }.show()
        return true
    }

}
