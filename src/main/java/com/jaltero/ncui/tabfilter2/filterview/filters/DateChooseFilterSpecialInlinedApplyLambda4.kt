/*
 * Resets a DateChooseFilter on tap: both dates become empty in the filter and in the two
 * TextViews, the adapter selection is cleared, and the observer gets an empty pair before any
 * child filter callback hears of the cleared condition.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.view.View
import android.widget.TextView
import com.jaltero.ncui.R

internal class DateChooseFilterSpecialInlinedApplyLambda4(
    private val rootView: View,
    private val filter: DateChooseFilter,
    private val observer: (value: Pair<String, String>) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        // 恢复到初始状态
        filter.doConfirm = true
        filter.startDate = ""
        filter.endDate = ""
        filter.mAdapter.selectAllItems(false)
        val startDateTv = rootView.findViewById<TextView>(R.id.startDateTv)
        startDateTv.text = ""
        val endDateTv = rootView.findViewById<TextView>(R.id.endDateTv)
        endDateTv.text = ""
        observer(Pair("", ""))

        filter.mChildFilterCallback?.onClearCondition(filter)
    }
}
