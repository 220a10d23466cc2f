/*
 * Shows a drop-down popup with three sort choices and a background area. Tapping a choice marks
 * only that row as selected, reports its index (0, 1 or 2) to onSortListener and closes the popup.
 * Tapping the holder closes the popup without changing anything. Each row's clicks pass through a
 * one-second throttleFirst, so a rapid double tap reports only once. The popup and its content
 * view are built in the constructor, so the selection stays the same across repeated show calls.
 */
package com.jaltero.modules.order.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.widget.PopupWindowCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.newcore.R
import java.util.concurrent.TimeUnit

class DateSortView(val context: Context) {

    /**
     * Receives 0, 1 or 2 for the create_time_sort_down, create_time_sort_up and
     * deal_time_sort_down rows. While it is null, a tap still moves the selection and closes the
     * popup.
     */
    var onSortListener: ((Int) -> Unit)? = null

    /**
     * The popupWindow initializer below reads this, so it is created during construction. It must
     * stay declared above popupWindow, or its delegate would not yet exist.
     */
    private val sortView by lazy { SortView(context) }

    private val popupWindow = PopupWindow(context).apply {
        contentView = sortView
        // A non-null background is paired with isOutsideTouchable so that a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    init {
        // Each handler sets all three rows' selected state explicitly, so exactly one row is ever
        // selected.
        RxView.clicks(sortView.findViewById(R.id.create_time_sort_down)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sortView.findViewById<LinearLayout>(R.id.create_time_sort_down).isSelected = true
            sortView.findViewById<LinearLayout>(R.id.create_time_sort_up).isSelected = false
            sortView.findViewById<LinearLayout>(R.id.deal_time_sort_down).isSelected = false
            onSortListener?.invoke(0)
            popupWindow.dismiss()
        }
        RxView.clicks(sortView.findViewById(R.id.create_time_sort_up)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sortView.findViewById<LinearLayout>(R.id.create_time_sort_down).isSelected = false
            sortView.findViewById<LinearLayout>(R.id.create_time_sort_up).isSelected = true
            sortView.findViewById<LinearLayout>(R.id.deal_time_sort_down).isSelected = false
            onSortListener?.invoke(1)
            popupWindow.dismiss()
        }
        RxView.clicks(sortView.findViewById(R.id.deal_time_sort_down)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            sortView.findViewById<LinearLayout>(R.id.create_time_sort_down).isSelected = false
            sortView.findViewById<LinearLayout>(R.id.create_time_sort_up).isSelected = false
            sortView.findViewById<LinearLayout>(R.id.deal_time_sort_down).isSelected = true
            onSortListener?.invoke(2)
            popupWindow.dismiss()
        }
        // Dismisses the popup without calling onSortListener, so the previous selection stays in
        // effect.
        RxView.clicks(sortView.findViewById(R.id.holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe { popupWindow.dismiss() }
    }

    fun show(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * Unlike the single-argument overload, this applies offsets and a gravity relative to the
     * anchor.
     */
    fun show(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xoff, yoff, gravity)
    }

    fun setOnDismissListener(l: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener(l)
    }

    inner class SortView(context: Context) : FrameLayout(context) {
        init {
            LayoutInflater.from(context).inflate(R.layout.date_sort_view, this)
            // Starts with the index-0 row selected. onSortListener is not called for this default.
            findViewById<LinearLayout>(R.id.create_time_sort_down).isSelected = true
        }
    }
}
