/*
 * On confirm, rejects a date range with only one end set. Otherwise it closes the filter, collects
 * each extra-field row's value and passes the type, dates and fields to mObserver.
 */
package com.minovia.orderprocurement.view

import android.view.View
import android.widget.LinearLayout

import com.minovia.orderprocurement.R
import com.jaltero.ncui.utils.showToast

internal class ProcurementMoreFilterClosure3(private val filter: ProcurementMoreFilter) : View.OnClickListener {
    override fun onClick(view: View) {
        // This is an exclusive-or on nullness. A range with both dates set, or with neither set,
        // passes. A start without an end only shows the toast and sends nothing.
        if (filter.mStartDate != null && filter.mEndDate == null || filter.mStartDate == null && filter.mEndDate != null) {
            showToast(filter.context, "开始时间和结束时间需要同时设置")
        } else {
            filter.onFilterFinished?.invoke()
            // The list is rebuilt on each confirm, so values from an earlier confirm never carry
            // over.
            filter.mSelectFields.clear()
            (0 until filter.findViewById<LinearLayout>(R.id.llFields).childCount).forEach {
                val item = (filter.findViewById<LinearLayout>(R.id.llFields).getChildAt(it) as BaseExtendFieldFilter).getValue()
                // Rows whose getValue returns null are skipped, so only fields with a value reach
                // the observer.
                if (item != null) {
                    filter.mSelectFields.add(item)
                }
            }
            filter.mObserver?.invoke(filter.mFilterType, filter.mStartDate, filter.mEndDate, filter.mSelectFields)
        }
    }
}
