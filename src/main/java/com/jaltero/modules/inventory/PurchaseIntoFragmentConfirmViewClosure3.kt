/*
 * A click listener that flips the checked state of the cb_is_finish checkbox in the ConfirmView's
 * dialog on every click.
 */
package com.jaltero.modules.inventory

import android.view.View

import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.newcore.R

internal class PurchaseIntoFragmentConfirmViewClosure3(private val confirmView: PurchaseIntoFragment.ConfirmView) : View.OnClickListener {
    override fun onClick(view: View) {
        // Both lookups return the same checkbox, so the new state is the inverse of the old.
        confirmView.dialogView.findViewById<NCCheckBox>(R.id.cb_is_finish).isChecked =
                !confirmView.dialogView.findViewById<NCCheckBox>(R.id.cb_is_finish).isChecked
    }
}
