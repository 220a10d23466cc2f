/*
 * Provides a full-screen "more filters" panel for a procurement list: one date range that comes
 * either from a creation-date group or a due-date group, plus a list of selected extended fields.
 * The preset tags and clear helpers write the shared fields mFilterType, mStartDate and mEndDate,
 * and picking a preset in one group resets the other group's widgets, so only one group is shown
 * as active. The init block inflates the layout, then subscribes to the view model's extended
 * fields and attaches every click listener. Results reach callers through the single observer
 * stored by subscribe.
 */
package com.minovia.orderprocurement.view

import androidx.lifecycle.ViewModelProviders
import android.content.Context
import androidx.fragment.app.FragmentActivity
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.FieldFilterItem
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementListViewModel
import com.jaltero.ncbase.extensions.autoDisposable
import com.jaltero.ncui.base.NCButton
import com.jaltero.ncui.base.NCTagTextView
import com.jaltero.ncui.tabfilter.TabFilterContent
import com.jaltero.ncui.utils.getActivityByContext
import java.util.Calendar
import java.util.Date

class ProcurementMoreFilter : FrameLayout, TabFilterContent {

    /**
     * Resolved from the hosting activity, so every view inside that activity shares this instance;
     * the cast fails if the context does not resolve to a FragmentActivity. Declared above the
     * init block, so it is already set when init subscribes to it.
     */
    private val mViewModel = ViewModelProviders.of(context.getActivityByContext() as FragmentActivity)[ProcurementListViewModel::class.java]
    /**
     * 0 until a preset is picked; the create-date presets set 1 and the due-date presets set 2.
     */
    internal var mFilterType = 0
    /**
     * Shared by both date groups, so whichever group was picked last decides the range.
     */
    internal var mStartDate: Date? = null
    internal var mEndDate: Date? = null
    /**
     * Only one observer is held; a later subscribe call replaces it.
     */
    internal var mObserver: ((filterType: Int?, startDate: Date?, endDate: Date?, fields: Collection<FieldFilterItem>) -> Unit)? = null
    override var onFilterFinished: (() -> Unit)? = null

    // fields filter
    internal val mSelectFields = mutableListOf<FieldFilterItem>()


    /**
     * True when either date bound is set or at least one field is selected; mFilterType is not
     * checked, so a type with both dates null reads as unselected.
     */
    override fun isTabSelected(): Boolean {
        return !(mStartDate == null && mEndDate == null && mSelectFields.isEmpty())
    }


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun isFullScreen(): Boolean = true


    /**
     * inflate has to run first, because every findViewById below expects the layout's views to
     * already exist.
     */
    init {
        inflate(context, R.layout.opt_procurement_more_filter, this)
        // The subscription is tied to the activity found from the context; the !! throws if no
        // activity can be resolved.
        mViewModel.getExtendFields().subscribe(ProcurementMoreFilterClosure(this)).autoDisposable(this.context.getActivityByContext()!!)
        initCreateDateFilter()
        initDueDateFilter()
        this.findViewById<NCButton>(R.id.btnClear).setOnClickListener(ProcurementMoreFilterClosure2(this))
        this.findViewById<NCButton>(R.id.btnOk).setOnClickListener(ProcurementMoreFilterClosure3(this))
    }


    /**
     * Returns this so the call can be chained right after construction.
     */
    fun subscribe(observer: (filterType: Int?, startDate: Date?, endDate: Date?, fields: Collection<FieldFilterItem>) -> Unit): ProcurementMoreFilter {
        mObserver = observer
        return this
    }


    /**
     * Each preset tag selects itself and deselects its two siblings, blanks the manual date
     * buttons, sets type 1, and then resets the due-date widgets.
     */
    private fun initCreateDateFilter() {
        this.findViewById<NCTagTextView>(R.id.tagCreateToday).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = true
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnCreateStartDate).text = ""
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnCreateEndDate).text = ""
                this@ProcurementMoreFilter.mFilterType = 1
                // Start and end are the same instant, so "today" is a zero-length range at the
                // current time of day.
                val cal = Calendar.getInstance()
                cal.timeInMillis = System.currentTimeMillis()
                this@ProcurementMoreFilter.mStartDate = cal.time
                this@ProcurementMoreFilter.mEndDate = cal.time
                this@ProcurementMoreFilter.clearDueDateFilter()
            }
        })
        this.findViewById<NCTagTextView>(R.id.tagCreateWeek).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = true
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnCreateStartDate).text = ""
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnCreateEndDate).text = ""
                this@ProcurementMoreFilter.mFilterType = 1
                val cal = Calendar.getInstance()
                cal.timeInMillis = System.currentTimeMillis()
                // With Monday as the week start, setting DAY_OF_WEEK to MONDAY and then SUNDAY
                // lands on the bounds of the current Monday-to-Sunday week. For example, from a
                // Wednesday the start goes back two days and the end goes forward four. The hour,
                // minute and second fields are kept from the current time.
                cal.firstDayOfWeek = Calendar.MONDAY
                cal.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
                this@ProcurementMoreFilter.mStartDate = cal.time
                cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
                this@ProcurementMoreFilter.mEndDate = cal.time
                this@ProcurementMoreFilter.clearDueDateFilter()
            }
        })
        this.findViewById<NCTagTextView>(R.id.tagCreateMonth).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = true
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnCreateStartDate).text = ""
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnCreateEndDate).text = ""
                this@ProcurementMoreFilter.mFilterType = 1
                val cal = Calendar.getInstance()
                cal.timeInMillis = System.currentTimeMillis()
                // The start is the first day of the current month. getActualMaximum then gives
                // that month's length, such as 29 for February in a leap year, so the end is the
                // month's last day, still at the current time of day.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                this@ProcurementMoreFilter.mStartDate = cal.time
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DATE))
                this@ProcurementMoreFilter.mEndDate = cal.time
                this@ProcurementMoreFilter.clearDueDateFilter()
            }
        })
        // The manual start and end buttons use separate listener objects that receive this view.
        this.findViewById<Button>(R.id.btnCreateStartDate).setOnClickListener(ProcurementMoreFilterInitCreateDateFilterClosure4(this))
        this.findViewById<Button>(R.id.btnCreateEndDate).setOnClickListener(ProcurementMoreFilterInitCreateDateFilterClosure5(this))
    }


    /**
     * Mirrors initCreateDateFilter with type 2, and at the end resets the create-date widgets.
     */
    private fun initDueDateFilter() {
        this.findViewById<NCTagTextView>(R.id.tagDueToday).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDueToday).isSelected = true
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDue7).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDue30).isSelected = false
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnDueStartDate).text = ""
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnDueEndDate).text = ""
                this@ProcurementMoreFilter.mFilterType = 2
                val cal = Calendar.getInstance()
                cal.timeInMillis = System.currentTimeMillis()
                this@ProcurementMoreFilter.mStartDate = cal.time
                this@ProcurementMoreFilter.mEndDate = cal.time
                this@ProcurementMoreFilter.clearCreateDateFilter()
            }
        })
        this.findViewById<NCTagTextView>(R.id.tagDue7).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDueToday).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDue7).isSelected = true
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDue30).isSelected = false
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnDueStartDate).text = ""
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnDueEndDate).text = ""
                this@ProcurementMoreFilter.mFilterType = 2
                val cal = Calendar.getInstance()
                cal.timeInMillis = System.currentTimeMillis()
                this@ProcurementMoreFilter.mStartDate = cal.time
                // Calendar.add rolls across month and year boundaries, so starting on the 28th of
                // a 31-day month, the end falls on the 4th of the next month.
                cal.add(Calendar.DATE, 7)
                this@ProcurementMoreFilter.mEndDate = cal.time
                this@ProcurementMoreFilter.clearCreateDateFilter()
            }
        })
        this.findViewById<NCTagTextView>(R.id.tagDue30).setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDueToday).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDue7).isSelected = false
                this@ProcurementMoreFilter.findViewById<NCTagTextView>(R.id.tagDue30).isSelected = true
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnDueStartDate).text = ""
                this@ProcurementMoreFilter.findViewById<Button>(R.id.btnDueEndDate).text = ""
                this@ProcurementMoreFilter.mFilterType = 2
                val cal = Calendar.getInstance()
                cal.timeInMillis = System.currentTimeMillis()
                this@ProcurementMoreFilter.mStartDate = cal.time
                // Same as the 7-day preset, but the end is the current moment plus 30 days.
                cal.add(Calendar.DATE, 30)
                this@ProcurementMoreFilter.mEndDate = cal.time
                this@ProcurementMoreFilter.clearCreateDateFilter()
            }
        })
        this.findViewById<Button>(R.id.btnDueStartDate).setOnClickListener(ProcurementMoreFilterInitDueDateFilterClosure4(this))
        this.findViewById<Button>(R.id.btnDueEndDate).setOnClickListener(ProcurementMoreFilterInitDueDateFilterClosure5(this))
    }


    /**
     * Clears only this group's widgets. mStartDate, mEndDate and mFilterType stay unchanged,
     * because the due-date handler that calls this has just written them.
     */
    internal fun clearCreateDateFilter() {
        this.findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
        this.findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
        this.findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
        this.findViewById<Button>(R.id.btnCreateStartDate).text = ""
        this.findViewById<Button>(R.id.btnCreateEndDate).text = ""
    }


    /**
     * Widget-only reset, counterpart of clearCreateDateFilter, called from the create-date presets
     * after they set the shared fields.
     */
    internal fun clearDueDateFilter() {
        this.findViewById<NCTagTextView>(R.id.tagDueToday).isSelected = false
        this.findViewById<NCTagTextView>(R.id.tagDue7).isSelected = false
        this.findViewById<NCTagTextView>(R.id.tagDue30).isSelected = false
        this.findViewById<Button>(R.id.btnDueStartDate).text = ""
        this.findViewById<Button>(R.id.btnDueEndDate).text = ""
    }

    /**
     * The panel supplies itself as the content view shown for the tab.
     */
    override fun getContentView(): ProcurementMoreFilter = this
}
