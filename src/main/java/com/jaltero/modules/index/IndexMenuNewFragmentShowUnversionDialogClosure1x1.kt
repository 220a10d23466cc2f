/*
 * Closes the progress dialog on every callback, ignoring the isDismiss flag.
 */
package com.jaltero.modules.index

import com.jaltero.ncui.dialog.ProgressDialog

object IndexMenuNewFragmentShowUnversionDialogClosure1x1: (Boolean)->Unit {
    override fun invoke(isDismiss: Boolean) {
        ProgressDialog.dismiss()
    }
}
