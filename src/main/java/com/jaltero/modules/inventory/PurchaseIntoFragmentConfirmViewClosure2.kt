/*
 * A click listener for confirming. It hands the ConfirmView and a finish flag to the onConfirm
 * callback supplied by the creator.
 */
package com.jaltero.modules.inventory

import android.view.View

import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.newcore.R

internal class PurchaseIntoFragmentConfirmViewClosure2(
        private val confirmView: PurchaseIntoFragment.ConfirmView,
        private val onConfirm: (PurchaseIntoFragment.ConfirmView, Boolean) -> Unit,
        private val showFinish: Boolean) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The checkbox is read only when showFinish is set. Otherwise false is sent whatever its
        // state.
        onConfirm(confirmView, if (showFinish) confirmView.dialogView.findViewById<NCCheckBox>(R.id.cb_is_finish).isChecked else false)
    }
}
