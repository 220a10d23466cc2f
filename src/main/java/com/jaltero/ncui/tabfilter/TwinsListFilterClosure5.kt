/*
 * Click handler that flips the select-all checkbox, which fires that box's check-change listener
 * when the state changes.
 */
package com.jaltero.ncui.tabfilter

import android.view.View
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCCheckBox

class TwinsListFilterClosure5<TL, TR>(private val filter: TwinsListFilter<TL, TR>) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        filter.findViewById<NCCheckBox>(R.id.cbSelectAll).isChecked =
            !filter.findViewById<NCCheckBox>(R.id.cbSelectAll).isChecked
    }
}
