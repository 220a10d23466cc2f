/*
 * Opens a date picker preset to today's date and writes the chosen day into tvReceiveDate as
 * yyyy-MM-dd text. The fragment's context and view must both be available when the click arrives.
 */
package com.minovia.orderprocurement.procurement.ui

import android.app.DatePickerDialog
import android.view.View
import android.widget.TextView

import com.minovia.orderprocurement.R

import java.text.SimpleDateFormat
import java.util.Calendar

internal class ToReceiveFragmentOnActivityCreatedClosure2(private val fragment: ToReceiveFragment)
    : View.OnClickListener {

    override fun onClick(view: View?) {
        val calendar = Calendar.getInstance()

        DatePickerDialog(
                fragment.context,
                { picker, year, month, dayOfMonth ->
                    val newCalendar = Calendar.getInstance()
                    // The picker's month is zero-based like Calendar's, so it passes through
                    // unchanged. The time is zeroed, but only the date is formatted.
                    newCalendar.set(year, month, dayOfMonth, 0, 0, 0)
                    val sdf = SimpleDateFormat("yyyy-MM-dd")
                    fragment.view!!.findViewById<TextView>(R.id.tvReceiveDate).text = sdf.format(newCalendar.time)
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
