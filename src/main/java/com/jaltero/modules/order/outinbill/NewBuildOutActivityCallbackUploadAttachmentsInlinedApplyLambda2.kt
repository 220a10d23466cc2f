/*
 * Bottom-sheet handler that closes the sheet, then opens the album; the picked image is read
 * through a MediaStore query in onActivityResult.
 */
package com.jaltero.modules.order.outinbill

import android.app.Dialog
import android.view.View
import com.jaltero.ncbase.utils.selectPictureFromAlbum

class NewBuildOutActivityCallbackUploadAttachmentsInlinedApplyLambda2(private val callback: NewBuildOutActivity.Callback,private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        callback.activity.selectPictureFromAlbum(REQUEST_CODE_SELECT_IMAGE)
    }
}
