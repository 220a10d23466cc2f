/*
 * Click handler for picking the start of a custom due-date range. It opens a date picker preset to
 * today. On confirm it clears the preset due-date tags, shows the picked date on the start button
 * and stores it as the filter's start date.
 */
package com.minovia.orderprocurement.view

import android.app.DatePickerDialog
import android.view.View
import android.widget.Button

import com.minovia.orderprocurement.R
import com.jaltero.ncui.base.NCTagTextView

import java.text.SimpleDateFormat
import java.util.Calendar

internal class ProcurementMoreFilterInitDueDateFilterClosure4(val filter: ProcurementMoreFilter) : View.OnClickListener {
    override fun onClick(view: View) {
        // This calendar seeds the dialog with today's date and is then reused to hold the picked
        // day.
        val now = Calendar.getInstance()
        now.timeInMillis = System.currentTimeMillis()

        DatePickerDialog(filter.context, DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
            filter.findViewById<NCTagTextView>(R.id.tagDueToday).isSelected = false
            filter.findViewById<NCTagTextView>(R.id.tagDue7).isSelected = false
            filter.findViewById<NCTagTextView>(R.id.tagDue30).isSelected = false

            // Kotlin's indexed set calls Calendar.set(year, month, dayOfMonth), with both sides
            // using zero-based months; the time of day stays that of the click.
            now[year, month] = dayOfMonth
            val format = SimpleDateFormat("yyyy-MM-dd")
            filter.findViewById<Button>(R.id.btnDueStartDate).text = format.format(now.time)

            // The end-date picker sets this same type 2, so either bound selects one filter mode.
            filter.mFilterType = 2
            filter.mStartDate = now.time

            filter.clearCreateDateFilter()
        }, now[Calendar.YEAR], now[Calendar.MONTH], now[Calendar.DAY_OF_MONTH]).show()
    }
}
