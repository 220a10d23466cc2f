/*
 * Bottom-sheet handler that closes the sheet, then opens the local file picker; the result reaches
 * onActivityResult, which keeps only file-scheme URIs.
 */
package com.jaltero.modules.order.outinbill

import android.app.Dialog
import android.view.View
import com.jaltero.ncbase.utils.selectLocalFile

class NewBuildOutActivityCallbackUploadAttachmentsInlinedApplyLambda1(private val callback: NewBuildOutActivity.Callback, private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
        selectLocalFile(callback.activity, REQUEST_CODE_SELECT_FILE)
    }
}
