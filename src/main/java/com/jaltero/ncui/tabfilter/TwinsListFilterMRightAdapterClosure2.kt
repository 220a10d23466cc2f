/*
 * Row binder that makes a tap anywhere on a right-list row toggle that row's checkbox, which then
 * fires its check listener.
 */
package com.jaltero.ncui.tabfilter

import android.view.View
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCCheckBox

object TwinsListFilterMRightAdapterClosure2: (View, Any?) -> Unit {
    override fun invoke(itemView:  View, item: Any?) {
        itemView.setOnClickListener {
            itemView.findViewById<NCCheckBox>(R.id.rightListCb).isChecked =
                !itemView.findViewById<NCCheckBox>(R.id.rightListCb).isChecked
        }
    }
}
