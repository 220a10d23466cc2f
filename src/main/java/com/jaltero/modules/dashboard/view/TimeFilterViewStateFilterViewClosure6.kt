/*
 * When called, this consumer ignores the value it receives and sets the filter to its fourth
 * option. It then opens a date picker that starts on the current start time. The chosen day is
 * stored on the shared timeFilterView as epoch seconds at local midnight and as a formatted
 * string, and that string is shown on btStartTime. The same filter view is changed both here and
 * in the picker's listener, which runs later after the user confirms a date.
 */
package com.jaltero.modules.dashboard.view

import android.app.DatePickerDialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jaltero.newcore.R

import io.reactivex.functions.Consumer

import java.util.Calendar
import java.util.Date

class TimeFilterViewStateFilterViewClosure6(
    val stateFilterView: TimeFilterView.StateFilterView,
    val context: Context?

) :Consumer<Any> {

    override fun accept(t: Any?) {

        // Clears the first three options and hides their sign icons, then selects the fourth
        // option. The fourth option is a LinearLayout, while the other three are RelativeLayouts.
        stateFilterView.findViewById<RelativeLayout>(R.id.state1).isSelected = false
        stateFilterView.findViewById<ImageView>(R.id.sign1).visibility = View.INVISIBLE
        stateFilterView.findViewById<RelativeLayout>(R.id.state2).isSelected = false
        stateFilterView.findViewById<ImageView>(R.id.sign2).visibility = View.INVISIBLE
        stateFilterView.findViewById<RelativeLayout>(R.id.state3).isSelected = false
        stateFilterView.findViewById<ImageView>(R.id.sign3).visibility = View.INVISIBLE
        stateFilterView.findViewById<LinearLayout>(R.id.state4).isSelected = true
        stateFilterView.findViewById<ImageView>(R.id.sign4).visibility = View.VISIBLE

        // With a null context, only the selection changes and no picker is shown.
        if (context != null) {
            val calendar: Calendar = Calendar.getInstance()
            // startTime is held in seconds, so it is multiplied into milliseconds, for example
            // 1700000000 becomes 1700000000000. A null, zero or negative value leaves the picker
            // on today.
            if (stateFilterView.timeFilterView.startTime != null && stateFilterView.timeFilterView.startTime!! > 0) {
                calendar.time =
                    Date(stateFilterView.timeFilterView.startTime!! * 1000)
            }
            val dateSetListener: DatePickerDialog.OnDateSetListener =
                DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
                    val calendar1: Calendar = Calendar.getInstance()
                    // The picker's month is 0-based, which matches Calendar. The time is forced to
                    // 00:00:00 local.
                    calendar1.set(year, month, dayOfMonth, 0, 0, 0)

                    // calendar1 keeps the current milliseconds from getInstance, but integer
                    // division drops them, for example ...000437 ms becomes the same whole second.
                    stateFilterView.timeFilterView.startTime = calendar1.timeInMillis / 1000
                    stateFilterView.timeFilterView.startTimeStr =
                        stateFilterView.timeFilterView.dateFormator.format(calendar1.time)
                    stateFilterView.findViewById<TextView>(R.id.btStartTime).text =
                        stateFilterView.timeFilterView.startTimeStr
                }
            // The picker opens on the date taken from calendar, which is either the stored start
            // or today.
            val dialog: DatePickerDialog = DatePickerDialog(
                context,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            dialog.show()
        }


    }

}
