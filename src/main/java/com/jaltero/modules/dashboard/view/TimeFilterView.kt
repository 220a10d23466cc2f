/*
 * Shows a drop-down popup for choosing a time range: today, this week, this month or a custom
 * start and end date, and reports the choice to a callback. The outer class creates the popup and
 * stores the range strings, while the inner view inflates the layout, preselects the option given
 * by `state` and wires the click handlers. The option views act as a single-choice group: each
 * handler marks one option selected and clears the others. The OK handler reads which option is
 * selected, fills `startTimeStr` and `endTimeStr`, and then calls `onStateSelectListener`.
 */
package com.jaltero.modules.dashboard.view

import android.app.FragmentManager
import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.core.widget.PopupWindowCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.util.compareDate
import com.jaltero.util.getCurDateStr
import com.jaltero.util.getFirstAndLastOfMonth
import com.jaltero.util.getMondayOrSunday

import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit

class TimeFilterView(
    val context: Context,
    val fragmentManager: FragmentManager,
    val state: Int,
    val sTime: String,
    val eTime: String
) {
    /**
     * Receives the selected type (0 to 3, or -1 if no option is selected), the label text for the
     * button, and the start and end strings.
     */
    var onStateSelectListener: ((type: Int, btTimeTxt: String, startTime: String, endTime: String) -> Unit)? = null
    /**
     * Content view of `popupWindow`, built while that property is initialized. It reads and writes
     * the outer class's range fields.
     */
    inner class StateFilterView(context: Context) : FrameLayout(context) {
        val timeFilterView get() = this@TimeFilterView
        init {
            LayoutInflater.from(context).inflate(R.layout.statistic_time_filter_view, this);
            // Preselects the option from the constructor's `state`. Any other value leaves every
            // option unselected. For state 3 the custom dates are shown and stored. This runs
            // while `popupWindow` is being initialized, after `startTimeStr` and `endTimeStr` have
            // been set to empty. If those fields were declared below `popupWindow`, their
            // initializers would run later and wipe out these values.
            when (state) {
                0 -> {
                    findViewById<RelativeLayout>(R.id.state1).isSelected = true
                    findViewById<ImageView>(R.id.sign1).visibility = View.VISIBLE
                }
                1 -> {
                    findViewById<RelativeLayout>(R.id.state2).isSelected = true
                    findViewById<ImageView>(R.id.sign2).visibility = View.VISIBLE
                }
                2 -> {
                    findViewById<RelativeLayout>(R.id.state3).isSelected = true
                    findViewById<ImageView>(R.id.sign3).visibility = View.VISIBLE
                }
                3 -> {
                    findViewById<LinearLayout>(R.id.state4).isSelected = true
                    findViewById<ImageView>(R.id.sign4).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.btStartTime).text = sTime
                    findViewById<TextView>(R.id.btEndTime).text = eTime
                    startTimeStr = sTime
                    endTimeStr = eTime
                }
            }

            // The three preset options have no throttle, so every tap updates the selection at
            // once. Each handler sets every indicator, which keeps exactly one option selected.
            RxView.clicks(findViewById<RelativeLayout>(R.id.state1))
                .subscribe {
                    findViewById<RelativeLayout>(R.id.state1).isSelected = true
                    findViewById<ImageView>(R.id.sign1).visibility = View.VISIBLE

                    findViewById<RelativeLayout>(R.id.state2).isSelected = false
                    findViewById<ImageView>(R.id.sign2).visibility = View.INVISIBLE

                    findViewById<RelativeLayout>(R.id.state3).isSelected = false
                    findViewById<ImageView>(R.id.sign3).visibility = View.INVISIBLE

                    findViewById<LinearLayout>(R.id.state4).isSelected = false
                    findViewById<ImageView>(R.id.sign4).visibility = View.INVISIBLE
                }

            RxView.clicks(findViewById<RelativeLayout>(R.id.state2))
                .subscribe {
                    findViewById<RelativeLayout>(R.id.state1).isSelected = false
                    findViewById<ImageView>(R.id.sign1).visibility = View.INVISIBLE

                    findViewById<RelativeLayout>(R.id.state2).isSelected = true
                    findViewById<ImageView>(R.id.sign2).visibility = View.VISIBLE

                    findViewById<RelativeLayout>(R.id.state3).isSelected = false
                    findViewById<ImageView>(R.id.sign3).visibility = View.INVISIBLE

                    findViewById<LinearLayout>(R.id.state4).isSelected = false
                    findViewById<ImageView>(R.id.sign4).visibility = View.INVISIBLE
                }

            RxView.clicks(findViewById<RelativeLayout>(R.id.state3))
                .subscribe {
                    findViewById<RelativeLayout>(R.id.state1).isSelected = false
                    findViewById<ImageView>(R.id.sign1).visibility = View.INVISIBLE

                    findViewById<RelativeLayout>(R.id.state2).isSelected = false
                    findViewById<ImageView>(R.id.sign2).visibility = View.INVISIBLE

                    findViewById<RelativeLayout>(R.id.state3).isSelected = true
                    findViewById<ImageView>(R.id.sign3).visibility = View.VISIBLE

                    findViewById<LinearLayout>(R.id.state4).isSelected = false
                    findViewById<ImageView>(R.id.sign4).visibility = View.INVISIBLE
                }


            // Reset selects "this week" (state2), not the preset passed in. It restores the date
            // placeholders and sets the numeric range to 0 through the current time in seconds.
            // `throttleFirst` drops any further taps within one second.
            RxView.clicks(findViewById<Button>(R.id.procurement_state_reset_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    findViewById<RelativeLayout>(R.id.state1).isSelected = false
                    findViewById<ImageView>(R.id.sign1).visibility = View.INVISIBLE

                    findViewById<RelativeLayout>(R.id.state2).isSelected = true
                    findViewById<ImageView>(R.id.sign2).visibility = View.VISIBLE

                    findViewById<RelativeLayout>(R.id.state3).isSelected = false
                    findViewById<ImageView>(R.id.sign3).visibility = View.INVISIBLE

                    findViewById<LinearLayout>(R.id.state4).isSelected = false
                    findViewById<ImageView>(R.id.sign4).visibility = View.INVISIBLE

                    findViewById<TextView>(R.id.btStartTime).text = "开始时间"
                    findViewById<TextView>(R.id.btEndTime).text = "结束时间"

                    startTime = 0
                    endTime = System.currentTimeMillis() / 1000
                }

            RxView.clicks(findViewById<Button>(R.id.procurement_state_ok_btn))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {
                    // With no listener, nothing is computed and the popup just closes.
                    if (null != onStateSelectListener) {
                        var type = -1
                        var timeTxt = "时间"
                        // These checks are separate `if`s, not `else if`. Only one option is ever
                        // selected, so only one branch runs. If several were selected, the last
                        // one checked would win.
                        if (findViewById<RelativeLayout>(R.id.state1).isSelected){
                            type = 0
                            timeTxt = "今天"
                            // A null result from the date helper becomes an empty string, so the
                            // listener never receives null.
                            startTimeStr = getCurDateStr() ?: ""
                            endTimeStr = getCurDateStr() ?: ""
                        }
                        if (findViewById<RelativeLayout>(R.id.state2).isSelected){
                            type = 1
                            timeTxt = "本周"
                            startTimeStr = getMondayOrSunday(1) ?: ""
                            endTimeStr = getMondayOrSunday(2) ?: ""
                        }
                        if (findViewById<RelativeLayout>(R.id.state3).isSelected){
                            type = 2
                            timeTxt = "本月"
                            // The helper fills the list passed to it. The fields are updated only
                            // when exactly two entries come back, start then end. Otherwise they
                            // keep their earlier values.
                            var ColderArr:MutableList<String> = mutableListOf<String>()
                            getFirstAndLastOfMonth(ColderArr)
                            if (ColderArr.size==2) {
                                startTimeStr = ColderArr[0]
                                endTimeStr = ColderArr[1]
                            }
                        }
                        // The custom range is checked in order: missing start, missing end, then
                        // start after end. Any failure shows a toast and returns from the
                        // subscriber. This skips `dismiss()`, so the popup stays open for the user
                        // to correct the dates.
                        if (findViewById<LinearLayout>(R.id.state4).isSelected) {
                            type = 3
                            if (TextUtils.isEmpty(startTimeStr)){
                                ToastUtil.show(context, "请选择开始时间")
                                return@subscribe
                            }
                            if (TextUtils.isEmpty(endTimeStr)){
                                ToastUtil.show(context, "请选择结束时间")
                                return@subscribe
                            }
                            // A positive result means the start date comes after the end date.
                            // Both strings are parsed with the `yyyy-MM-dd` pattern. Equal dates
                            // pass, so a one-day range is accepted.
                            if (compareDate(startTimeStr, endTimeStr, "yyyy-MM-dd") > 0){
                                ToastUtil.show(context, "开始时间不能大于结束时间")
                                return@subscribe
                            }
                            // The custom label is both dates joined by a slash, unlike the fixed
                            // labels of the preset options.
                            timeTxt = startTimeStr + "/" + endTimeStr
                        }
                        onStateSelectListener?.invoke(type, timeTxt, startTimeStr, endTimeStr)
                    }
                    // Reached after a successful callback or when no listener is set. The
                    // validation returns above skip it.
                    popupWindow.dismiss()
                }

            // The date pickers take the inner view and the context. `throttleFirst` keeps a double
            // tap from opening them twice.
            RxView.clicks(findViewById<TextView>(R.id.btStartTime))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(TimeFilterViewStateFilterViewClosure6(this@StateFilterView, context))

            RxView.clicks(findViewById<TextView>(R.id.btEndTime))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(TimeFilterViewStateFilterViewClosure7(this@StateFilterView, context))

            RxView.clicks(findViewById<View>(R.id.holder))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(TimeFilterViewStateFilterViewClosure8(this@StateFilterView))
        }
    }

    /**
     * Range in seconds since the epoch, matching the `/ 1000` here and in reset. Reset writes
     * these values, but the OK handler reports only the string fields.
     */
    internal var startTime: Long? = 0
    internal var endTime: Long? = System.currentTimeMillis() / 1000
    /**
     * Range strings shared between the constructor preset, the OK handler and the picker closures.
     * An empty string means no date chosen.
     */
    internal var startTimeStr : String = ""
    internal var endTimeStr : String = ""
    internal val dateFormator= SimpleDateFormat("yyyy-MM-dd")

    /**
     * Declared after the range fields on purpose: building the content view writes `startTimeStr`
     * and `endTimeStr`, so those fields must already be initialized.
     */
    internal val popupWindow = PopupWindow(context).apply {
        contentView = StateFilterView(this@TimeFilterView.context)
        // Sets a fully transparent background, which, together with `isOutsideTouchable`, lets
        // taps outside the popup close it.
        setBackgroundDrawable(ColorDrawable(0))
        isOutsideTouchable = true
        // Spans the full width and sizes its height to the inflated filter layout.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    /**
     * Forwards to the popup, so the caller is notified on every dismissal: after OK and after an
     * outside tap.
     */
    fun setOnDismissListener(l: PopupWindow.OnDismissListener) {
        popupWindow.setOnDismissListener(l)
    }

    fun show(anchor: View) {
        popupWindow.showAsDropDown(anchor)
    }

    /**
     * Goes through `PopupWindowCompat` so the gravity argument is honored on platform versions
     * whose `PopupWindow` has no gravity overload.
     */
    fun show(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xoff, yoff, gravity)
    }
}
