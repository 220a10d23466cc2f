/*
 * Provides a full-screen tab-filter panel where the user picks a date range for either the Create
 * group or the Due group of controls, using preset tags or date-picker buttons. Each tag or picker
 * handler writes the shared state (mFilterType, mStartDate, mEndDate, dateText), then clears the
 * other group's views so only one group looks selected. The OK button checks that the two bounds
 * are either both set or both null. It then calls onFilterFinished, followed by the observer
 * registered through subscribe. The Clear button resets the views and the state but notifies no
 * one. Each constructor inflates the layout before wiring listeners, because every lookup goes
 * through findViewById on the inflated children.
 */
package com.minovia.orderprocurement.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import com.minovia.orderprocurement.R
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.base.NCTagTextView
import com.jaltero.ncui.tabfilter.TabFilterContent
import com.jaltero.ncui.utils.showToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts both as the view and as the TabFilterContent, so the tab filter host gets this same
 * instance back from getContentView.
 */
class OrderDateFilter : FrameLayout, TabFilterContent {
    /**
     * Label of the current choice, either a fixed preset text or "start~end" built from the picker
     * buttons; it is empty after Clear.
     */
    var dateText = ""
        internal set
    /**
     * Which group the range belongs to: the Create handlers set 1, the Due handlers set 2, and
     * Clear resets it to 0.
     */
    var mFilterType = 0
    /**
     * Bounds of the chosen range; isTabSelected and the OK check read only these two fields, not
     * the button texts.
     */
    var mStartDate: Date? = null
    var mEndDate: Date? = null
    /**
     * Receives (mFilterType, mStartDate, mEndDate) on a valid OK press; at most one observer is
     * held, and subscribe replaces any earlier one.
     */
    internal var mObserver: ((filterType: Int, startDate: Date?, endDate: Date?) -> Unit)? = null
    override var onFilterFinished: (() -> Unit)? = null

    /**
     * All three constructors run the same setup: inflate the layout into this FrameLayout, wire
     * both groups, then wire Clear and OK; reordering would make findViewById return null.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.opt_order_date_select_filter, this)
        initCreateDateFilter()
        initDueDateFilter()
        // Clear resets the views of both groups and all state fields, but fires neither callback,
        // so the host only learns of it on the next OK press.
        findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            clearCreateDateFilter()
            clearDueDateFilter()
            mFilterType = 0
            mStartDate = null
            mEndDate = null
            dateText = ""
        }
        findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            // Rejects a half-set range with a toast and keeps the panel open. Both null passes the
            // check, so after Clear the observer gets (0, null, null).
            if (mStartDate != null && mEndDate == null || mStartDate == null && mEndDate != null) {
                showToast(context, "开始时间和结束时间需要同时设置")
            } else {
                // onFilterFinished runs before the observer, so the host can close the panel first
                // and then apply the new range.
                this.onFilterFinished?.invoke()
                mObserver?.invoke(mFilterType, mStartDate, mEndDate)
            }

        }
    }

    /**
     * Same setup as the single-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.opt_order_date_select_filter, this)
        initCreateDateFilter()
        initDueDateFilter()
        findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            clearCreateDateFilter()
            clearDueDateFilter()
            mFilterType = 0
            mStartDate = null
            mEndDate = null
            dateText = ""
        }
        findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            if (mStartDate != null && mEndDate == null || mStartDate == null && mEndDate != null) {
                showToast(context, "开始时间和结束时间需要同时设置")
            } else {
                this.onFilterFinished?.invoke()
                mObserver?.invoke(mFilterType, mStartDate, mEndDate)
            }
        }
    }

    /**
     * Same setup again, with a default style attribute passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.opt_order_date_select_filter, this)
        initCreateDateFilter()
        initDueDateFilter()
        findViewById<NCButton>(R.id.btnClear).setOnClickListener {
            clearCreateDateFilter()
            clearDueDateFilter()
            mFilterType = 0
            mStartDate = null
            mEndDate = null
            dateText = ""
        }
        findViewById<NCButton>(R.id.btnOk).setOnClickListener {
            if (mStartDate != null && mEndDate == null || mStartDate == null && mEndDate != null) {
                showToast(context, "开始时间和结束时间需要同时设置")
            } else {
                this.onFilterFinished?.invoke()
                mObserver?.invoke(mFilterType, mStartDate, mEndDate)
            }
        }
    }

    override fun getContentView(): OrderDateFilter {
        return this
    }

    /**
     * The tab counts as active when either bound is set. A normal OK press only goes through when
     * both bounds are set or both are null.
     */
    override fun isTabSelected(): Boolean {
        return this.mStartDate != null || this.mEndDate != null
    }

    /**
     * Always true, so the host shows this panel full screen.
     */
    override fun isFullScreen(): Boolean {
        return true
    }

    /**
     * Wires the Create group: three preset tags that behave like radio buttons, plus start and end
     * picker buttons. Each handler ends by clearing the Due group.
     */
    private fun initCreateDateFilter() {
        findViewById<NCTagTextView>(R.id.tagCreateToday).setOnClickListener {
            val tagCreateToday = findViewById<NCTagTextView>(R.id.tagCreateToday)
            tagCreateToday.isSelected = true
            val tagCreateWeek = findViewById<NCTagTextView>(R.id.tagCreateWeek)
            tagCreateWeek.isSelected = false
            val tagCreateMonth = findViewById<NCTagTextView>(R.id.tagCreateMonth)
            tagCreateMonth.isSelected = false
            val btnCreateStartDate = findViewById<Button>(R.id.btnCreateStartDate)
            btnCreateStartDate.text = ""
            val btnCreateEndDate = findViewById<Button>(R.id.btnCreateEndDate)
            btnCreateEndDate.text = ""
            // Presets blank the Create picker buttons, so a preset and a manual date never show at
            // the same time.
            mFilterType = 1
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            // For today, start and end are the same instant and both carry the current time of
            // day.
            mStartDate = calendar.time
            mEndDate = calendar.time
            dateText = "今天"
            clearDueDateFilter()
        }
        findViewById<NCTagTextView>(R.id.tagCreateWeek).setOnClickListener {
            val tagCreateToday = findViewById<NCTagTextView>(R.id.tagCreateToday)
            tagCreateToday.isSelected = false
            val tagCreateWeek = findViewById<NCTagTextView>(R.id.tagCreateWeek)
            tagCreateWeek.isSelected = true
            val tagCreateMonth = findViewById<NCTagTextView>(R.id.tagCreateMonth)
            tagCreateMonth.isSelected = false
            val btnCreateStartDate = findViewById<Button>(R.id.btnCreateStartDate)
            btnCreateStartDate.text = ""
            val btnCreateEndDate = findViewById<Button>(R.id.btnCreateEndDate)
            btnCreateEndDate.text = ""
            mFilterType = 1
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            // firstDayOfWeek must be set before DAY_OF_WEEK so the week runs Monday to Sunday; for
            // example, on a Wednesday the start becomes the Monday two days earlier and the end
            // the Sunday four days later.
            calendar.firstDayOfWeek = Calendar.MONDAY
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            mStartDate = calendar.time
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
            mEndDate = calendar.time
            dateText = "本周"
            clearDueDateFilter()
        }
        findViewById<NCTagTextView>(R.id.tagCreateMonth).setOnClickListener {
            val tagCreateToday = findViewById<NCTagTextView>(R.id.tagCreateToday)
            tagCreateToday.isSelected = false
            val tagCreateWeek = findViewById<NCTagTextView>(R.id.tagCreateWeek)
            tagCreateWeek.isSelected = false
            val tagCreateMonth = findViewById<NCTagTextView>(R.id.tagCreateMonth)
            tagCreateMonth.isSelected = true
            val btnCreateStartDate = findViewById<Button>(R.id.btnCreateStartDate)
            btnCreateStartDate.text = ""
            val btnCreateEndDate = findViewById<Button>(R.id.btnCreateEndDate)
            btnCreateEndDate.text = ""
            mFilterType = 1
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            // Moving to day 1 of the current month gives the start; the time of day stays as it is
            // now.
            calendar.set(Calendar.DAY_OF_MONTH, 1)
            mStartDate = calendar.time
            // getActualMaximum follows the real month length, e.g. 30 for a 30-day month or 29 for
            // February in a leap year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
            mEndDate = calendar.time
            dateText = "本月"
            clearDueDateFilter()
        }
        // The picker opens on today's date, and the chosen date replaces only the year, month and
        // day of the calendar.
        findViewById<Button>(R.id.btnCreateStartDate).setOnClickListener {
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            val dialog = DatePickerDialog(
                context,
                DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    calendar.set(year, monthOfYear, dayOfMonth)
                    val df = SimpleDateFormat("yyyy-MM-dd")
                    val btnCreateStartDate = findViewById<Button>(R.id.btnCreateStartDate)
                    btnCreateStartDate.text = df.format(calendar.time)
                    // Coming from the Due group or from a cleared state, the old end date is
                    // dropped so a Due bound cannot pair with a Create start; OK will then refuse
                    // until an end is picked.
                    if (mFilterType != 1) mEndDate = null
                    mFilterType = 1
                    mStartDate = calendar.time
                    // Built from both button texts, so with no end picked yet the label reads
                    // "yyyy-MM-dd~" with an empty right side.
                    dateText = "${findViewById<Button>(R.id.btnCreateStartDate).text}~${findViewById<Button>(R.id.btnCreateEndDate).text}"
                    clearDueDateFilter()
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            dialog.show()
        }
        // The end-date picker is handled by a separate listener object that receives this view,
        // which is why dateText's setter and the clear methods are internal.
        findViewById<Button>(R.id.btnCreateEndDate).setOnClickListener(
            OrderDateFilterInitCreateDateFilterClosure5(this)
        )
    }

    /**
     * Mirrors the Create group with the Due tags and pickers, setting mFilterType to 2 and
     * clearing the Create group views.
     */
    private fun initDueDateFilter() {
        findViewById<NCTagTextView>(R.id.tagDueToday).setOnClickListener {
            val tagDueToday = findViewById<NCTagTextView>(R.id.tagDueToday)
            tagDueToday.isSelected = true
            val tagDue7 = findViewById<NCTagTextView>(R.id.tagDue7)
            tagDue7.isSelected = false
            val tagDue30 = findViewById<NCTagTextView>(R.id.tagDue30)
            tagDue30.isSelected = false
            val btnDueStartDate = findViewById<Button>(R.id.btnDueStartDate)
            btnDueStartDate.text = ""
            val btnDueEndDate = findViewById<Button>(R.id.btnDueEndDate)
            btnDueEndDate.text = ""
            mFilterType = 2
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            mStartDate = calendar.time
            mEndDate = calendar.time
            dateText = "今天"
            clearCreateDateFilter()
        }
        findViewById<NCTagTextView>(R.id.tagDue7).setOnClickListener {
            val tagDueToday = findViewById<NCTagTextView>(R.id.tagDueToday)
            tagDueToday.isSelected = false
            val tagDue7 = findViewById<NCTagTextView>(R.id.tagDue7)
            tagDue7.isSelected = true
            val tagDue30 = findViewById<NCTagTextView>(R.id.tagDue30)
            tagDue30.isSelected = false
            val btnDueStartDate = findViewById<Button>(R.id.btnDueStartDate)
            btnDueStartDate.text = ""
            val btnDueEndDate = findViewById<Button>(R.id.btnDueEndDate)
            btnDueEndDate.text = ""
            mFilterType = 2
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            mStartDate = calendar.time
            // calendar.add rolls over month ends, e.g. day 28 of a 30-day month plus 7 lands on
            // day 5 of the next month.
            calendar.add(Calendar.DAY_OF_MONTH, 7)
            mEndDate = calendar.time
            dateText = "未来7天"
            clearCreateDateFilter()
        }
        findViewById<NCTagTextView>(R.id.tagDue30).setOnClickListener {
            val tagDueToday = findViewById<NCTagTextView>(R.id.tagDueToday)
            tagDueToday.isSelected = false
            val tagDue7 = findViewById<NCTagTextView>(R.id.tagDue7)
            tagDue7.isSelected = false
            val tagDue30 = findViewById<NCTagTextView>(R.id.tagDue30)
            tagDue30.isSelected = true
            val btnDueStartDate = findViewById<Button>(R.id.btnDueStartDate)
            btnDueStartDate.text = ""
            val btnDueEndDate = findViewById<Button>(R.id.btnDueEndDate)
            btnDueEndDate.text = ""
            mFilterType = 2
            val calendar: Calendar = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            mStartDate = calendar.time
            // The end is 30 days after now, starting from the current instant.
            calendar.add(Calendar.DAY_OF_MONTH, 30)
            mEndDate = calendar.time
            dateText = "未来30天"
            clearCreateDateFilter()
        }
        // Both Due pickers use separate listener objects that receive this view.
        findViewById<Button>(R.id.btnDueStartDate).setOnClickListener(
            OrderDateFilterInitDueDateFilterClosure4(this)
        )
        findViewById<Button>(R.id.btnDueEndDate).setOnClickListener(
            OrderDateFilterInitDueDateFilterClosure5(this)
        )
    }

    /**
     * Resets only the Create views (tags and button texts). State fields are left alone, so
     * callers must set or reset them themselves.
     */
    internal fun clearCreateDateFilter() {
        val tagCreateToday = findViewById<NCTagTextView>(R.id.tagCreateToday)
        tagCreateToday.isSelected = false
        val tagCreateWeek = findViewById<NCTagTextView>(R.id.tagCreateWeek)
        tagCreateWeek.isSelected = false
        val tagCreateMonth = findViewById<NCTagTextView>(R.id.tagCreateMonth)
        tagCreateMonth.isSelected = false
        val btnCreateStartDate = findViewById<Button>(R.id.btnCreateStartDate)
        btnCreateStartDate.text = ""
        val btnCreateEndDate = findViewById<Button>(R.id.btnCreateEndDate)
        btnCreateEndDate.text = ""
    }

    /**
     * Counterpart for the Due views; it too leaves mFilterType and both dates untouched.
     */
    internal fun clearDueDateFilter() {
        val tagDueToday = findViewById<NCTagTextView>(R.id.tagDueToday)
        tagDueToday.isSelected = false
        val tagDue7 = findViewById<NCTagTextView>(R.id.tagDue7)
        tagDue7.isSelected = false
        val tagDue30 = findViewById<NCTagTextView>(R.id.tagDue30)
        tagDue30.isSelected = false
        val btnDueStartDate = findViewById<Button>(R.id.btnDueStartDate)
        btnDueStartDate.text = ""
        val btnDueEndDate = findViewById<Button>(R.id.btnDueEndDate)
        btnDueEndDate.text = ""
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    fun subscribe(observer: (Int, Date?, Date?) -> Unit): OrderDateFilter {
        mObserver = observer
        return this
    }
}
