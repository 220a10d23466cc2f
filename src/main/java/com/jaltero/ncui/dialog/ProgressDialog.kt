/*
 * A frameless progress dialog that touches outside it do not close. The companion object keeps at
 * most one shown through `show`: each `show` first closes the current one.
 */
package com.jaltero.ncui.dialog

import android.app.Dialog
import android.content.Context

import com.jaltero.ncui.R

class ProgressDialog(context: Context) : Dialog(context, R.style.dialog_no_frame) {

    init {
        setContentView(R.layout.dialog_progress)
        setCanceledOnTouchOutside(false)
    }

    companion object {
        private var dialog: ProgressDialog? = null
        fun show(context: Context) {
            dismiss()
            dialog = ProgressDialog(context).also {
                it.show()
            }.also {
                it.setOnDismissListener {
                    // The identity check keeps a late dismissal of an older dialog from clearing
                    // the reference to a newer one.
                    if (dialog === it) dialog = null
                }
            }
        }

        fun dismiss() {
            if (dialog?.isShowing == true) {
                dialog?.dismiss()
                dialog = null
            }
        }
    }
}
