/*
 * Bottom-sheet handler that closes the sheet, then starts the camera writing to
 * TAKE_PICTURE_TEMP_FILE, which onActivityResult reads back as the new image attachment.
 */
package com.jaltero.modules.order.outinbill

import android.app.Dialog
import android.view.View
import com.jaltero.ncbase.utils.takePicture

class NewBuildOutActivityCallbackUploadAttachmentsInlinedApplyLambda3(private val callback: NewBuildOutActivity.Callback, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        callback.activity.takePicture(REQUEST_CODE_TAKE_PICTURE, TAKE_PICTURE_TEMP_FILE)
    }
}
