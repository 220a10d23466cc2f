/*
 * Handles a click on the due-start button: it opens a date picker and, once a day is chosen,
 * stores that day as the filter's start date and refreshes the button label and the combined date
 * text.
 */
package com.minovia.orderprocurement.view

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button
import com.minovia.orderprocurement.R
import java.text.SimpleDateFormat
import java.util.Calendar

internal class OrderDateFilterInitDueDateFilterClosure4(val filter: OrderDateFilter) : View.OnClickListener {
    override fun onClick(v: View?) {
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()
        // The picker opens on today; the callback's zero-based month matches Calendar's, and the
        // time of day stays that of the click.
        DatePickerDialog(filter.context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            now[year, month] = dayOfMonth
            val format = SimpleDateFormat("yyyy-MM-dd")
            filter.findViewById<Button>(R.id.btnDueStartDate).text = format.format(now.time)

            filter.mFilterType = 2
            filter.mStartDate = now.time
            filter.dateText = "${filter.findViewById<Button>(R.id.btnDueStartDate).text}~${filter.findViewById<Button>(R.id.btnDueEndDate).text}"

            filter.clearCreateDateFilter()
        }, now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH]).show()
    }
}
