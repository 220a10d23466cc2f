/*
 * Click handler that sets the owner's range to the current month so far, from its first day
 * through today, then calls setupImageViewVisibility with currentMonthIv.
 */
package com.jaltero.ncui.tabfilter

import android.view.View
import android.widget.ImageView
import com.jaltero.ncui.R
import java.util.Calendar
import java.util.Date

class DateChooseFilterClosure6(private val owner: DateChooseFilter) : View.OnClickListener {
    override fun onClick(view: View) {
        with(owner) {
            calendar.time = Date(System.currentTimeMillis())
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            // The day argument is fixed at 1. The owner's calendar is left holding the current
            // time.
            startTime = view.context.resources.getString(
                R.string.date_format,
                year,
                month + 1, 1
            )
            endTime = view.context.resources.getString(
                R.string.date_format,
                year,
                month + 1, day
            )

            setupImageViewVisibility(findViewById<ImageView>(R.id.currentMonthIv))
        }
    }
}
