/*
 * Click handler that sets the owner's start and end dates to the previous Sunday-to-Saturday week,
 * counted back from today, then calls setupImageViewVisibility with lastWeekIv. It overwrites the
 * owner's shared calendar and formats both dates through date_format.
 */
package com.jaltero.ncui.tabfilter

import android.view.View
import android.widget.ImageView
import com.jaltero.ncui.R
import java.util.Calendar
import java.util.Date

class DateChooseFilterClosure5(private val owner: DateChooseFilter) : View.OnClickListener {
    override fun onClick(view: View) {
        with(owner) {
            calendar.time = Date(System.currentTimeMillis())
            calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            // Clears the time of day so that whole-day steps land on midnight.
            calendar.set(year, month, day, 0, 0, 0)
            // Step back to the last day of the previous week; the week start lies six days before it
            val dayStart = calendar.timeInMillis - dayOfWeek * ONE_DAY
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. On Wednesday the 15th it is 4,
            // so this lands on Saturday the 11th, and the start becomes Sunday the 5th.
            calendar.time = Date(dayStart)
            // Calendar months are zero-based, hence the + 1.
            endTime = view.context.resources.getString(
                R.string.date_format,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            calendar.time = Date(dayStart - ONE_DAY * 6)
            startTime = view.context.resources.getString(
                R.string.date_format,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH)
            )

            setupImageViewVisibility(findViewById<ImageView>(R.id.lastWeekIv))
        }
    }
}
