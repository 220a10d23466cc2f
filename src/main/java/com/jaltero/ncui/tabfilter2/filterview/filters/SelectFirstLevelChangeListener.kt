/*
 * Copies the checkbox state into the tapped item's selectFirstLevel, which FirstLevelClickListener
 * reads back when that item is tapped again.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.widget.CompoundButton

internal class SelectFirstLevelChangeListener<T: Any, S: Any>(
    private val clickListener: FirstLevelClickListener<T, S>
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        clickListener.item.selectFirstLevel = isChecked
    }
}
