/*
 * Handles photos picked in the selection dialog: each photo within the size limit is added to the
 * activity's gallery list and queued for upload, and the select menu item is disabled until the
 * uploader re-enables it.
 */
package com.minovia.materials.ui

import android.app.Activity
import android.net.Uri
import com.minovia.nccomponents.photoview.model.PhotoModel
import com.jaltero.ncbase.utils.ncFormatFileSize
import com.jaltero.ncui.utils.showToast
import java.io.File

internal class MTGalleryActivityGalleryImageAdapterMSelectDialogClosure(private val adapter: MTGalleryActivity.GalleryImageAdapter):(List<PhotoModel>) -> Unit{

    override fun invoke(list: List<PhotoModel>) {
        list.forEach {
            // The limit is 5,242,880 bytes; a larger photo only shows a toast and the loop moves
            // on to the next one, e.g. of 2 MB, 6 MB and 1 MB photos only the first and last are
            // added.
            if (it.size > 1024 * 1024 * 5) {
                showToast(adapter.context, "图片尺寸不得大于5M")
                return@forEach
            }

            // Insert before the trailing "add" entry
            adapter.activity.mGalleryList.add(
                adapter.activity.mGalleryList.size - 1, MTGalleryActivity.GalleryItem(
                    name = it.name,
                    size = ncFormatFileSize(it.size),
                    type = it.mimeType,
                    uri = Uri.fromFile(File(it.thumbnail)),
                    localUri = it.uri
                )
            )
            // The local uri is the key the uploader callback uses to find this entry again.
            adapter.activity.mUploader.addTask(it.uri)
            adapter.activity.mSelectMenuItem?.isEnabled = false
            // RESULT_OK records that the gallery changed.
            adapter.activity.mResultCode = Activity.RESULT_OK
        }
    }
}
