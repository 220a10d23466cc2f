/*
 * Click handler for the end of the range. A confirmed picker date is formatted into the owner's
 * endTime and copied to endTimeTv, and cancelling leaves both untouched.
 */
package com.jaltero.ncui.tabfilter

import android.app.DatePickerDialog
import android.view.View
import android.widget.DatePicker
import android.widget.TextView
import com.jaltero.ncui.R
import java.util.Calendar

class DateChooseFilterClosure8(private val owner: DateChooseFilter) : View.OnClickListener {
    override fun onClick(clickedView: View) {
        // The initial date comes from the owner's shared calendar, not from the current endTime.
        DatePickerDialog(
            clickedView.context,
            object : DatePickerDialog.OnDateSetListener {
                override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
                    // The month passed to this callback is zero-based, so it is shifted to
                    // one-based.
                    owner.endTime = clickedView.context.resources.getString(
                        R.string.date_format,
                        year, month + 1, dayOfMonth
                    )
                    owner.findViewById<TextView>(R.id.endTimeTv).text = owner.endTime
                }
            },
            owner.calendar.get(Calendar.YEAR),
            owner.calendar.get(Calendar.MONTH),
            owner.calendar.get(Calendar.DAY_OF_MONTH)
        ).show()
    }
}
