/*
 * Keeps a single shared dialog with no frame that touches outside it cannot close. Showing a new
 * one first dismisses the old one.
 */
package com.jaltero.widgets

import android.app.Dialog
import android.content.Context
import com.jaltero.newcore.R

class ProgressDialog(context: Context) : Dialog(context, R.style.dialog_no_frame) {
    init {
        setContentView(R.layout.dialog_progress)
        setCanceledOnTouchOutside(false)
    }

    companion object {
        private var dialog: ProgressDialog? = null

        fun show(context: Context) {
            dismiss()
            dialog = ProgressDialog(context)
            dialog!!.show()

            // Clears the shared reference only if this instance is still the shared one, so an
            // older dialog closing late leaves the new one in place.
            dialog!!.setOnDismissListener { if (dialog === it) dialog = null }
        }

        fun dismiss() {
            if (dialog != null && dialog!!.isShowing) {
                dialog!!.dismiss()
                dialog = null
            }
        }
    }
}
