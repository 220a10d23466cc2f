/*
 * Passes the select-all checkbox state to the right adapter, selecting or clearing every
 * second-level item on each change, including changes made in code.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.widget.CompoundButton

internal class SelectAllCheckedChangeListener<T : Any, S : Any>(
    private val clickListener: FirstLevelClickListener<T, S>
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
        isChecked: Boolean
    ) {
        clickListener.callback.filter.mRightAdapter.selectAllItems(isChecked)
    }
}
