/*
 * Makes the select button toggle the select-all checkbox. The checkbox's own change listener then
 * applies the new state, which here is the first-level item's selectFirstLevel flag.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.view.View
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCCheckBox

internal class SelectAllClickListener<T : Any, S : Any>(
    private val clickListener: FirstLevelClickListener<T, S>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val selectAllCb = clickListener.callback.rootView.findViewById<NCCheckBox>(R.id.selectAllCb)
        clickListener.callback.rootView.findViewById<NCCheckBox>(R.id.selectAllCb).isChecked =
            !selectAllCb.isChecked
    }
}
