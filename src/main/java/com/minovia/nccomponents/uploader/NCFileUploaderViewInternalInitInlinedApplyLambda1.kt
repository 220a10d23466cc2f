/*
 * Click handler for the take-picture option. It closes the upload dialog and launches the camera
 * through takePicture. A returned file gets a saved, scaled thumbnail and is queued through
 * addToUpload as an image/jpeg item; a null file shows a toast instead.
 */
package com.minovia.nccomponents.uploader

import android.app.Activity
import android.net.Uri
import androidx.fragment.app.Fragment
import android.view.View

import com.minovia.nccomponents.takePicture
import com.minovia.nccomponents.uploader.bean.UploadFileInfo
import com.jaltero.ncbase.utils.ImageUtil
import com.jaltero.ncbase.utils.ncFormatFileSize
import com.jaltero.ncbase.utils.ncSaveThumbnailBitmap
import com.jaltero.ncui.utils.showToast

import java.io.File

internal class NCFileUploaderViewInternalInitInlinedApplyLambda1(val anchorView: View, val uploaderView: NCFileUploaderView, val activity: Activity?, val fragment: Fragment?, val fileLabel: String?) : View.OnClickListener {
    override fun onClick(v: View?) {
        uploaderView.mUploadDlg?.dismiss()
        anchorView.context.takePicture { file ->
            if (file != null) {
                // The 300 by 300 bounds apply only to the thumbnail bitmap; the upload itself uses
                // the uri of the full file.
                val bitmap = ImageUtil.scaleBitmap(file.absolutePath, 300, 300)
                val thumbName = bitmap.ncSaveThumbnailBitmap()
                val imageUri = Uri.fromFile(file)
                // The size appears twice: once formatted for display and once as the raw byte
                // count from file.length().
                uploaderView.addToUpload(UploadFileInfo(null, null, 0, imageUri, thumbName, file.name, "image/jpeg", "image", file.length().ncFormatFileSize(), file.length()))
                // Recycled once the thumbnail is saved, since this bitmap is not used again.
                bitmap.recycle()
            } else {
                anchorView.context.showToast("文件不存在")
            }
        }
    }
}
