/*
 * On click, resets both date filter groups and every extra-field row, then sets the shared type
 * and date range back to their empty state.
 */
package com.minovia.orderprocurement.view

import android.view.View
import android.widget.LinearLayout

import com.minovia.orderprocurement.R

internal class ProcurementMoreFilterClosure2(private val filter: ProcurementMoreFilter) : View.OnClickListener {
    override fun onClick(view: View) {
        filter.clearCreateDateFilter()
        filter.clearDueDateFilter()
        (0 until filter.findViewById<LinearLayout>(R.id.llFields).childCount).forEach {
            // Every child of llFields is cast to BaseExtendFieldFilter, so a child of any other
            // type would throw ClassCastException here.
            val child = filter.findViewById<LinearLayout>(R.id.llFields).getChildAt(it)
            (child as BaseExtendFieldFilter).onClear()
        }
        // Type 0 with both dates null is the empty state; the date pickers switch the type to 1.
        filter.mFilterType = 0
        filter.mStartDate = null
        filter.mEndDate = null
    }
}
