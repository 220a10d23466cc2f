/*
 * Confirms a DateChooseFilter's range on tap: it sets doConfirm, shows the stored start and end
 * dates again, and notifies any child filter callback before passing the pair to the observer.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.view.View
import android.widget.TextView
import com.jaltero.ncui.R

internal class DateChooseFilterSpecialInlinedApplyLambda5(
    private val rootView: View,
    private val filter: DateChooseFilter,
    private val observer: (value: Pair<String, String>) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        filter.doConfirm = true
        val startDateTv = rootView.findViewById<TextView>(R.id.startDateTv)
        startDateTv.text = filter.startDate
        val endDateTv = rootView.findViewById<TextView>(R.id.endDateTv)
        endDateTv.text = filter.endDate

        filter.mChildFilterCallback?.onConfirmCondition(filter)
        observer(Pair(filter.startDate, filter.endDate))
    }
}
