package com.jaltero.modules.index

import com.jaltero.ncui.dialog.ProgressDialog

/**
 * Callback that closes the progress dialog whatever Boolean it receives.
 */
internal object IndexTaskFragmentShowUnversionDialogClosure1x1 : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        ProgressDialog.dismiss()
    }
}
