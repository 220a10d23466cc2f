/*
 * Handles a tap that opens a date picker for the end date of a DateChooseFilter. The chosen date
 * is formatted into filter.endDate and shown in the endDateTv view inside rootView. If the start
 * date view is still empty, the same date also becomes the start date, so a range is never left
 * with an end but no start. The adapter's item selection is then reset with selectAllItems(false).
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.jaltero.ncui.R
import java.util.Calendar

internal class DateChooseFilterSpecialInlinedApplyLambda3(
    private val rootView: View,
    private val filter: DateChooseFilter,
    private val observer: (value: Pair<String, String>) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The picker opens on the year, month and day held by filter.calendar, and only the end
        // date changes when a date is set.
        DatePickerDialog(
            v.context,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(
                    view: DatePicker,
                    year: Int,
                    month: Int,
                    dayOfMonth: Int
                ) {
                    // DatePicker months count from zero, so March arrives as 2 and is formatted as
                    // 3.
                    filter.endDate = v.context.resources.getString(
                        R.string.date_format,
                        year,
                        month + 1,
                        dayOfMonth
                    )
                    val endDateTv = rootView.findViewById<TextView>(R.id.endDateTv)
                    endDateTv.text = filter.endDate

                    // An empty start date follows the chosen end date
                    val text = rootView.findViewById<TextView>(R.id.startDateTv).text
                    if (text == null || text.isEmpty()) {
                        filter.startDate = filter.endDate
                        val startDateTv = rootView.findViewById<TextView>(R.id.startDateTv)
                        startDateTv.text = filter.endDate
                    }
                    filter.mAdapter.selectAllItems(false)
                }
            },
            filter.calendar.get(Calendar.YEAR),
            filter.calendar.get(Calendar.MONTH),
            filter.calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
