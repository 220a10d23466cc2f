/*
 * Handles a date-picker choice by writing it as year-month-day into the deliveryDate text view of
 * the callback's fragment.
 */
package com.jaltero.modules.order.pendingdelivery.ui

import android.app.DatePickerDialog
import android.widget.DatePicker
import android.widget.TextView
import com.jaltero.newcore.R

internal class LogisticsInfoFragmentCallbackChooseDeliveryDateClosure(private val callback: LogisticsInfoFragment.Callback) : DatePickerDialog.OnDateSetListener {
    /**
     * Month and day are not zero-padded, so month index 2 with day 7 ends in -3-7; the fragment's
     * view must exist or the !! throws.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based
        callback.fragment.view!!.findViewById<TextView>(R.id.deliveryDate).text = "$year-${month + 1}-$dayOfMonth"
    }
}
