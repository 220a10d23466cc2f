/*
 * Click listener for a right-list row that sets the row's checkbox to the opposite of the item's
 * selected flag, so tapping anywhere on the row toggles it.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.view.View
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.base.NCCheckBox

internal class DoubleListFilterSpecialInlinedApplyLambda3x2<T : Any>(
    private val itemView: View,
    private val item: CheckableData<T>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The new state comes from item.selected, not from the checkbox itself.
        itemView.findViewById<NCCheckBox>(R.id.rightListCb).isChecked = !item.selected
    }
}
