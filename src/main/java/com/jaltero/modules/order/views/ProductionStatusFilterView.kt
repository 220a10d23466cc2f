/*
 * Shows a drop-down popup where the user ticks production statuses, then reports the chosen ones
 * as integer codes. The outer class owns a PopupWindow whose content is the inner
 * StatusFilterView, and that view's init wires click streams for five toggle rows, a reset button,
 * an OK button and a holder area. A row's selection is kept only in its isSelected flag, with a
 * matching sign image shown or hidden beside it. On OK those flags become a list of codes, which
 * goes to onFilterListener if one is set, and then the popup closes. Because StatusFilterView is
 * inner, its handlers reach the outer instance's popupWindow and onFilterListener.
 */
package com.jaltero.modules.order.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import androidx.core.widget.PopupWindowCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.newcore.R

class ProductionStatusFilterView(val context: Context) {
    val popupWindow: PopupWindow = PopupWindow(context)
    /**
     * The lazy value is first read in init, when it becomes the content view, so inflating the
     * layout and wiring the clicks happen during construction. The same instance is reused on
     * every show, so selections carry over between openings.
     */
    private val filterView: StatusFilterView by lazy { StatusFilterView(context) }
    /**
     * Read only when OK is clicked, so it can be set any time before then. If it is null, OK only
     * dismisses the popup.
     */
    var onFilterListener: ((statuses: List<Int>) -> Unit)? = null

    init {
        popupWindow.contentView = filterView
        // A background drawable together with isOutsideTouchable lets a touch outside the popup
        // dismiss it. Transparent keeps the layout's own look.
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow.isOutsideTouchable = true
        // Spans the full width and takes the height of the inflated layout.
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    fun show(anchor: View) {
        // Opens below the anchor with no offsets and the default gravity.
        popupWindow.showAsDropDown(anchor)
    }

    fun show(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        // xoff and yoff shift the popup from the anchor's corner, and gravity picks which edge it
        // aligns to. The compat call keeps the gravity variant working across API levels.
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xoff, yoff, gravity)
    }

    fun setOnDismissListener(l: PopupWindow.OnDismissListener) {
        // Replaces any earlier listener. It fires on every dismissal: an outside touch, OK, or the
        // holder.
        popupWindow.setOnDismissListener(l)
    }

    inner class StatusFilterView(context: Context) : FrameLayout(context) {
        init {
            LayoutInflater.from(context).inflate(R.layout.production_status_filter_view, this)
            // Each toggle row flips isSelected and its sign's visibility together, so the sign is
            // visible exactly when the row is selected.
            RxView.clicks(findViewById<RelativeLayout>(R.id.not_in_plan_state))
                    .subscribe {
                        if (findViewById<RelativeLayout>(R.id.not_in_plan_state).isSelected) {
                            findViewById<RelativeLayout>(R.id.not_in_plan_state).isSelected = false
                            findViewById<ImageView>(R.id.not_in_plan_sign).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.not_in_plan_state).isSelected = true
                            findViewById<ImageView>(R.id.not_in_plan_sign).visibility = View.VISIBLE
                        }
                    }
            RxView.clicks(findViewById<RelativeLayout>(R.id.pend_queue_state))
                    .subscribe {
                        if (findViewById<RelativeLayout>(R.id.pend_queue_state).isSelected) {
                            findViewById<RelativeLayout>(R.id.pend_queue_state).isSelected = false
                            findViewById<ImageView>(R.id.pend_queue_sign).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.pend_queue_state).isSelected = true
                            findViewById<ImageView>(R.id.pend_queue_sign).visibility = View.VISIBLE
                        }
                    }
            RxView.clicks(findViewById<RelativeLayout>(R.id.pend_production_state))
                    .subscribe {
                        if (findViewById<RelativeLayout>(R.id.pend_production_state).isSelected) {
                            findViewById<RelativeLayout>(R.id.pend_production_state).isSelected = false
                            findViewById<ImageView>(R.id.pend_production_sign).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.pend_production_state).isSelected = true
                            findViewById<ImageView>(R.id.pend_production_sign).visibility = View.VISIBLE
                        }
                    }
            RxView.clicks(findViewById<RelativeLayout>(R.id.production_state))
                    .subscribe {
                        if (findViewById<RelativeLayout>(R.id.production_state).isSelected) {
                            findViewById<RelativeLayout>(R.id.production_state).isSelected = false
                            findViewById<ImageView>(R.id.production_state_sign).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.production_state).isSelected = true
                            findViewById<ImageView>(R.id.production_state_sign).visibility = View.VISIBLE
                        }
                    }
            RxView.clicks(findViewById<RelativeLayout>(R.id.finish_production_state))
                    .subscribe {
                        if (findViewById<RelativeLayout>(R.id.finish_production_state).isSelected) {
                            findViewById<RelativeLayout>(R.id.finish_production_state).isSelected = false
                            findViewById<ImageView>(R.id.finish_production_sign).visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.finish_production_state).isSelected = true
                            findViewById<ImageView>(R.id.finish_production_sign).visibility = View.VISIBLE
                        }
                    }
            // Reset only clears the five rows. It neither dismisses nor notifies the listener, so
            // callers learn of the change only when OK is clicked.
            RxView.clicks(findViewById<Button>(R.id.production_filter_reset_btn))
                    .subscribe {
                        findViewById<ImageView>(R.id.not_in_plan_sign).visibility = View.GONE
                        findViewById<RelativeLayout>(R.id.not_in_plan_state).isSelected = false

                        findViewById<RelativeLayout>(R.id.pend_queue_state).isSelected = false
                        findViewById<ImageView>(R.id.pend_queue_sign).visibility = View.GONE

                        findViewById<RelativeLayout>(R.id.pend_production_state).isSelected = false
                        findViewById<ImageView>(R.id.pend_production_sign).visibility = View.GONE

                        findViewById<RelativeLayout>(R.id.production_state).isSelected = false
                        findViewById<ImageView>(R.id.production_state_sign).visibility = View.GONE

                        findViewById<RelativeLayout>(R.id.finish_production_state).isSelected = false
                        findViewById<ImageView>(R.id.finish_production_sign).visibility = View.GONE
                    }
            RxView.clicks(findViewById<Button>(R.id.production_filter_ok_btn))
                    .subscribe {
                        if (onFilterListener != null) {
                            val statuses = ArrayList<Int>()
                            // Codes are added in row order, not numeric order. For example, with
                            // pend_production and production both selected, the list is [3, 2].
                            // With no row selected, the list is empty.
                            if (findViewById<RelativeLayout>(R.id.not_in_plan_state).isSelected) statuses.add(0)
                            if (findViewById<RelativeLayout>(R.id.pend_queue_state).isSelected) statuses.add(1)
                            if (findViewById<RelativeLayout>(R.id.pend_production_state).isSelected) statuses.add(3)
                            if (findViewById<RelativeLayout>(R.id.production_state).isSelected) statuses.add(2)
                            if (findViewById<RelativeLayout>(R.id.finish_production_state).isSelected) statuses.add(100)

                            // The null check above makes the !! assertion hold. Each click passes
                            // a new list.
                            onFilterListener!!.invoke(statuses)
                        }
                        // Dismisses whether or not a listener was set.
                        popupWindow.dismiss()
                    }
            // Clicking the holder closes the popup without reporting. The current selections stay
            // on the reused view.
            RxView.clicks(findViewById<View>(R.id.holder))
                    .subscribe { popupWindow.dismiss() }
        }
    }
}
