/*
 * Shows a full-width drop-down popup where the user toggles any of eight order-state rows, then
 * reports the chosen states. Each row's own selected flag is the only record of the choice, so the
 * selection stays in place between shows. Confirming walks the rows in layout order, builds a list
 * of ids and a matching list of labels, hands both to the listener, and closes the popup. Tapping
 * the holder view closes the popup without reporting anything.
 */
package com.jaltero.modules.order.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.widget.PopupWindowCompat
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.newcore.R

import java.util.concurrent.TimeUnit

/**
 * Wraps one PopupWindow whose content view is created once here, so every later show reuses the
 * same rows and their selections.
 */
class OrderStateFilterView(val context: Context) {

    /**
     * Internal so code elsewhere in the module can reach the window, for example to dismiss it.
     */
    internal val popupWindow = PopupWindow(context)

    /**
     * Gets two lists of equal length in the same order: entry i of the id list and entry i of the
     * label list describe the same row. Left null, the confirm button still closes the popup but
     * reports nothing.
     */
    var onStateSelectListener : ((List<Int>,List<String>)->Unit)? = null

    init {
         popupWindow.contentView = StateFilterView(context)
         // A transparent background drawable is set before outside touches are enabled, so touches
         // outside the content can close the popup.
         popupWindow.setBackgroundDrawable(ColorDrawable(0))
         popupWindow.isOutsideTouchable = true
         // Width follows the window and height wraps the inflated layout.
         popupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
         popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
    }

    fun show(anchor: View) {
        // Places the popup just below the anchor, aligned with its start edge, using the default
        // offsets.
        popupWindow.showAsDropDown(anchor)
    }

    fun show(anchor: View,xoff: Int, yoff: Int,gravity: Int) {
        // Goes through the compat helper so the gravity argument also applies on platform versions
        // whose PopupWindow lacks that overload.
        PopupWindowCompat.showAsDropDown(popupWindow,anchor,xoff,yoff,gravity)
    }

    /**
     * Inner class, so its click handlers can read the outer listener and dismiss the outer window.
     */
    inner class StateFilterView(context: Context) : FrameLayout(context) {
        init {
            // Inflates with this frame as the parent, so later findViewById calls can find the
            // rows, signs and buttons.
            LayoutInflater.from(context).inflate(R.layout.order_state_filter_view, this)
            // Init clicking listener
            RxView.clicks(this.findViewById(R.id.state1)).subscribe {
                // Flips the row's selected flag and shows or hides its sign image to match. There
                // is no throttle here, so each tap toggles again. The same pattern repeats for
                // rows 2 to 8.
                if(this.findViewById<RelativeLayout>(R.id.state1).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state1).isSelected = false
                    this.findViewById<ImageView>(R.id.sign1).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state1).isSelected = true
                    this.findViewById<ImageView>(R.id.sign1).visibility = View.VISIBLE
                }
            }
            RxView.clicks(this.findViewById(R.id.state2)).subscribe {
                if(this.findViewById<RelativeLayout>(R.id.state2).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state2).isSelected = false
                    this.findViewById<ImageView>(R.id.sign2).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state2).isSelected = true
                    this.findViewById<ImageView>(R.id.sign2).visibility = View.VISIBLE
                }
            }
            RxView.clicks(this.findViewById(R.id.state3)).subscribe {
                if(this.findViewById<RelativeLayout>(R.id.state3).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state3).isSelected = false
                    this.findViewById<ImageView>(R.id.sign3).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state3).isSelected = true
                    this.findViewById<ImageView>(R.id.sign3).visibility = View.VISIBLE
                }
            }
            RxView.clicks(this.findViewById(R.id.state4)).subscribe {
                if(this.findViewById<RelativeLayout>(R.id.state4).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state4).isSelected = false
                    this.findViewById<ImageView>(R.id.sign4).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state4).isSelected = true
                    this.findViewById<ImageView>(R.id.sign4).visibility = View.VISIBLE
                }
            }
            RxView.clicks(this.findViewById(R.id.state5)).subscribe {
                if(this.findViewById<RelativeLayout>(R.id.state5).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state5).isSelected = false
                    this.findViewById<ImageView>(R.id.sign5).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state5).isSelected = true
                    this.findViewById<ImageView>(R.id.sign5).visibility = View.VISIBLE
                }
            }
            RxView.clicks(this.findViewById(R.id.state6)).subscribe {
                if(this.findViewById<RelativeLayout>(R.id.state6).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state6).isSelected = false
                    this.findViewById<ImageView>(R.id.sign6).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state6).isSelected = true
                    this.findViewById<ImageView>(R.id.sign6).visibility = View.VISIBLE
                }
            }
            RxView.clicks(this.findViewById(R.id.state7)).subscribe {
                if(this.findViewById<RelativeLayout>(R.id.state7).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state7).isSelected = false
                    this.findViewById<ImageView>(R.id.sign7).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state7).isSelected = true
                    this.findViewById<ImageView>(R.id.sign7).visibility = View.VISIBLE
                }
            }
            RxView.clicks(this.findViewById(R.id.state8)).subscribe {
                if(this.findViewById<RelativeLayout>(R.id.state8).isSelected) {
                    this.findViewById<RelativeLayout>(R.id.state8).isSelected = false
                    this.findViewById<ImageView>(R.id.sign8).visibility = View.GONE
                } else{
                    this.findViewById<RelativeLayout>(R.id.state8).isSelected = true
                    this.findViewById<ImageView>(R.id.sign8).visibility = View.VISIBLE
                }
            }

            // Reset clicks are throttled to one per second and handed to
            // OrderStateFilterViewStateFilterViewClosure9, which receives this view.
            RxView.clicks(this.findViewById<Button>(R.id.order_state_reset_btn))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(OrderStateFilterViewStateFilterViewClosure9(this))

            // throttleFirst keeps the first click and drops any others within the next second, so
            // a double tap reports only once.
            RxView.clicks(this.findViewById<Button>(R.id.order_state_ok_btn))
                    .throttleFirst(1,TimeUnit.SECONDS)
                    .subscribe{
                        // With no listener the whole block is skipped. The popup below is still
                        // dismissed.
                        onStateSelectListener?.let {call ->
                            val selectId = mutableListOf<Int>()
                            val selectStr = mutableListOf<String>()
                            // The checks run in row order, which sets the order of both lists.
                            // Example: with rows 2 and 5 selected, the ids are [1, 10] and the
                            // labels are the two matching strings. With nothing selected, the
                            // listener gets two empty lists.
                            if(this.findViewById<RelativeLayout>(R.id.state1).isSelected) {
                                selectId.add(0)
                                selectStr.add("待订单审核")
                            }
                            if(this.findViewById<RelativeLayout>(R.id.state2).isSelected) {
                                selectId.add(1)
                                selectStr.add("待我审核")
                            }
                            if(this.findViewById<RelativeLayout>(R.id.state3).isSelected) {
                                selectId.add(2)
                                selectStr.add("已审核未发货")
                            }
                            if(this.findViewById<RelativeLayout>(R.id.state4).isSelected) {
                                selectId.add(3)
                                selectStr.add("发货中")
                            }
                            // 待完成
                            if(this.findViewById<RelativeLayout>(R.id.state5).isSelected) {
                                // Row 5 gives id 10, while rows 6 to 8 give 4 to 6. Ids are
                                // therefore not sorted by value: rows 4, 5 and 6 together give [3,
                                // 10, 4].
                                selectId.add(10)
                                selectStr.add("待完成 ")
                            }
                            if(this.findViewById<RelativeLayout>(R.id.state6).isSelected) {
                                selectId.add(4)
                                selectStr.add("待确认收货")
                            }
                            if(this.findViewById<RelativeLayout>(R.id.state7).isSelected) {
                                selectId.add(5)
                                selectStr.add("已完成")
                            }
                            if(this.findViewById<RelativeLayout>(R.id.state8).isSelected) {
                                selectId.add(6)
                                selectStr.add("已废弃")
                            }
                            // Called after every row is checked, so the listener sees the full
                            // selection at once.
                            call(selectId,selectStr)
                        }
                        // Dismisses after reporting, whether or not a listener was set. The rows
                        // keep their selected state for the next show.
                        popupWindow.dismiss()
                    }
            // Closes the popup without calling the listener. The selections made so far stay on
            // the rows.
            RxView.clicks(this.findViewById<View>(R.id.holder)).throttleFirst(1,TimeUnit.SECONDS).subscribe {
                popupWindow.dismiss()
            }
        }
    }
}
