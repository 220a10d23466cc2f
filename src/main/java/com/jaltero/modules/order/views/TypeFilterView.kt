/*
 * Shows a drop-down popup where the user picks one of three order type filters, and reports the
 * pick as an integer code. The popup holds an inner frame view, inflated from a layout, whose
 * constructor marks the first row as selected. Each option row has a click stream, throttled to
 * one event per second. A click sets the selected state and check icon on all three rows, passes
 * 0, 1 or 2 to the listener, then dismisses the popup. Callers should set the listener before
 * calling show.
 */
package com.jaltero.modules.order.views

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import androidx.core.widget.PopupWindowCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.newcore.R
import java.util.concurrent.TimeUnit

class TypeFilterView(val context: Context) {
    /**
     * Receives 0, 1 or 2 for the three rows in layout order; while it is null, clicks still update
     * the rows and dismiss the popup.
     */
    var onTypeFilterListener:((Int) -> Unit)? = null
    /**
     * Overrides both two- and three-argument drop-down calls so that every show through them
     * recalculates the height first.
     */
    private val popupWindow = object : PopupWindow(context) {
        override fun showAsDropDown(anchor: View?) {
            setLocation(anchor)
            super.showAsDropDown(anchor)
        }

        override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int) {
            setLocation(anchor)
            super.showAsDropDown(anchor, xoff, yoff)
        }

        // On API 24+, limit the popup height to the screen space below the anchor
        private fun setLocation(anchor: View?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Skips the resize when the anchor is null or the display height reads zero,
                // leaving the height as it was.
                if ((anchor?.resources?.displayMetrics?.heightPixels ?: 0) > 0) {
                    val rect = Rect()
                    anchor?.getGlobalVisibleRect(rect)
                    // For example, a 1920-pixel-tall display with the anchor's visible bottom at
                    // 400 gives a height of 1520. This replaces the wrap-content height set in
                    // init.
                    height = anchor?.resources?.displayMetrics?.heightPixels!! - rect.bottom
                }
            }
        }
    }

    /**
     * Although lazy, it is created at construction, because init reads it immediately.
     */
    private val sortView: SortView by lazy { SortView(context) }

    init {
        popupWindow.contentView = sortView
        // Uses a transparent color so only the inflated layout is visible.
        popupWindow.setBackgroundDrawable(ColorDrawable(0))
        popupWindow.isOutsideTouchable = true
        popupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT

        // throttleFirst keeps the first tap and drops further taps within one second of it.
        RxView.clicks(sortView.findViewById<RelativeLayout>(R.id.purchaseOrderAll)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    sortView.findViewById<RelativeLayout>(R.id.purchaseOrderAll).isSelected = true
                    sortView.findViewById<RelativeLayout>(R.id.PurchaseOrderNormal).isSelected = false
                    sortView.findViewById<RelativeLayout>(R.id.purchaseOrderOutsource).isSelected = false
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderAll).visibility = View.VISIBLE
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderNormal).visibility = View.GONE
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderOutsource).visibility = View.GONE
                    // The listener runs before dismiss, so any dismiss listener fires after the
                    // filter callback.
                    onTypeFilterListener?.invoke(0)
                    popupWindow.dismiss()
                }
        RxView.clicks(sortView.findViewById<RelativeLayout>(R.id.PurchaseOrderNormal)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    sortView.findViewById<RelativeLayout>(R.id.purchaseOrderAll).isSelected = false
                    sortView.findViewById<RelativeLayout>(R.id.PurchaseOrderNormal).isSelected = true
                    sortView.findViewById<RelativeLayout>(R.id.purchaseOrderOutsource).isSelected = false
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderAll).visibility = View.GONE
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderNormal).visibility = View.VISIBLE
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderOutsource).visibility = View.GONE
                    onTypeFilterListener?.invoke(1)
                    popupWindow.dismiss()
                }
        RxView.clicks(sortView.findViewById<RelativeLayout>(R.id.purchaseOrderOutsource)).throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    sortView.findViewById<RelativeLayout>(R.id.purchaseOrderAll).isSelected = false
                    sortView.findViewById<RelativeLayout>(R.id.PurchaseOrderNormal).isSelected = false
                    sortView.findViewById<RelativeLayout>(R.id.purchaseOrderOutsource).isSelected = true
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderAll).visibility = View.GONE
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderNormal).visibility = View.GONE
                    sortView.findViewById<ImageView>(R.id.ivPurchaseOrderOutsource).visibility = View.VISIBLE
                    onTypeFilterListener?.invoke(2)
                    popupWindow.dismiss()
                }
        // Tapping the holder area closes the popup without changing the selection or calling the
        // listener.
        RxView.clicks(sortView.findViewById<View>(R.id.holder)).throttleFirst(1, TimeUnit.SECONDS).subscribe {
            popupWindow.dismiss()
        }
    }

    fun show(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * Goes through the compat helper rather than the overridden overloads, so the height cap may
     * not be applied on this path; gravity sets the popup's alignment against the anchor.
     */
    fun show(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xoff, yoff, gravity)
    }

    fun setOnDismissListener(l: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener(l)
    }

    /**
     * Inner class inflating the layout into itself; the initial selection matches code 0, although
     * the listener is not told.
     */
    inner class SortView(context: Context) : FrameLayout(context) {
        init {
            LayoutInflater
                    .from(context)
                    .inflate(R.layout.type_filter_view, this)
            findViewById<RelativeLayout>(R.id.purchaseOrderAll).isSelected = true
            findViewById<ImageView>(R.id.ivPurchaseOrderAll).visibility = View.VISIBLE
        }
    }
}
