/*
 * A click listener that closes the given ConfirmView and ignores which view was clicked.
 */
package com.jaltero.modules.inventory

import android.view.View

internal class PurchaseIntoFragmentConfirmViewClosure(private val confirmView: PurchaseIntoFragment.ConfirmView) : View.OnClickListener {
    override fun onClick(view: View?) {
        confirmView.dismiss()
    }
}
