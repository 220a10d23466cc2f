/*
 * Builds a date-range filter panel with a list of preset ranges and start and end date fields, and
 * keeps the chosen range as two formatted strings, startDate and endDate. Tapping a preset row
 * unchecks the others and calls adjustDate, which resets the shared calendar to now and derives
 * both strings for that preset. The start picker sets a custom start and unchecks every preset.
 * onShow snapshots the row checks and both dates, and onDismiss restores them unless doConfirm is
 * true by then. isSelected treats the filter as active once both strings hold a date.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.app.DatePickerDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.DatePicker
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.CheckableAdapter
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.tabfilter2.filterview.ChildFilter
import kotlinx.android.synthetic.main.item_date_choose.view.*
import kotlinx.android.synthetic.main.layout_date_choose2.view.*
import java.util.Calendar
import java.util.Date

/**
 * Only Builder can create it, because the constructor is private. data may be null. clickWatcher
 * is not stored; it only reaches the handler objects attached in init to the end-date, clear and
 * confirm views.
 */
class DateChooseFilter private constructor(
    context: Context,
    title: CharSequence,
    private val data: List<Int>?,
    clickWatcher: Function1<Pair<String, String>?, Unit>
) : ChildFilter(context, title) {

    /**
     * onShow copies the selection flags here in adapter order. onDismiss writes them back index by
     * index, so it relies on the adapter still holding at least as many items as it did at that
     * onShow.
     */
    private var backendData = mutableListOf<Boolean>()
    /**
     * Scratch calendar shared by adjustDate and the start picker. adjustDate overwrites and moves
     * it, and the picker opens on whatever day it was left at. For example, after the past-week
     * preset the picker opens six days back.
     */
    val calendar: Calendar = Calendar.getInstance()
    /**
     * Built from R.string.date_format with year, 1-based month and day. It stays INVALID_DATE
     * until a preset or the picker sets it.
     */
    internal var startDate: String = INVALID_DATE
    internal var endDate: String = INVALID_DATE
    /**
     * Each onShow resets this to false. If it is still false when onDismiss runs, the snapshot is
     * restored. It is internal, so other code in the module can set it.
     */
    internal var doConfirm: Boolean = false
    /**
     * Copies of startDate and endDate taken by onShow. They are null only before the first onShow,
     * and onDismiss then falls back to INVALID_DATE.
     */
    private var backendStartDate: String? = null
    private var backendEndDate: String? = null

    class Builder {
        private var data: List<Int>? = null
        /**
         * Used when title is never called.
         */
        private var title: CharSequence = "NoTitle"
        /**
         * subscribe must be called before build, otherwise reading this lateinit property throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var clickWatcher: Function1<Pair<String, String>?, Unit>

        fun title(title: CharSequence): Builder {
            this.title = title
            return this
        }

        fun data(data: List<Int>): Builder {
            this.data = data
            return this
        }

        fun subscribe(clickWatcher: Function1<Pair<String, String>?, Unit>): Builder {
            this.clickWatcher = clickWatcher
            return this
        }

        fun build(context: Context): DateChooseFilter {
            return DateChooseFilter(context, title, data, clickWatcher)
        }
    }

    companion object {
        /**
         * Preset identifiers, stored as each row's backend value. adjustDate branches on them and
         * DATE_LABEL_MAP labels them.
         */
        const val TODAY = 1
        const val PAST_WEEK = 2
        const val PAST_MONTH = 3
        const val FUTURE_7DAYS = 4
        const val FUTURE_30DAYS = 5
        const val CURRENT_WEEK = 6
        const val CURRENT_MONTH = 7
        const val LAST_WEEK = 8
        private const val INVALID_DATE = ""
        /**
         * 24 hours in milliseconds. The week and future branches move the calendar by multiples of
         * it instead of calling Calendar.add.
         */
        private const val ONE_DAY = 86400000L

        /**
         * Row label for each preset. A value with no entry gives its row a null label.
         */
        val DATE_LABEL_MAP: Map<Int, String> =
            mapOf(
                TODAY to "今天",
                PAST_WEEK to "过去7天",
                PAST_MONTH to "过去一个月",
                CURRENT_WEEK to "本周",
                CURRENT_MONTH to "本月",
                FUTURE_30DAYS to "未来30天",
                FUTURE_7DAYS to "未来7天",
                LAST_WEEK to "上周"
            )
    }

    internal lateinit var mAdapter: CheckableAdapter<Int>

    init {
        mView = LayoutInflater.from(context).inflate(R.layout.layout_date_choose2, null)
        // Each bound row reads its check state and its click behaviour from the CheckableData item
        // it shows.
        mAdapter =
            CheckableAdapter(R.layout.item_date_choose, object : SimpleAdapter.BindViewCallback<CheckableData<Int>> {
                override fun bindView(
                    itemView: View,
                    item: CheckableData<Int>
                ) {
                    itemView.dataLabel.text = DATE_LABEL_MAP[item.backend]
                    // The checkmark is set from item.selected every time the row is bound.
                    if (item.selected) {
                        itemView.selectedIv.visibility = View.VISIBLE
                    } else {
                        itemView.selectedIv.visibility = View.GONE
                    }
                    // Tapping a checked row unchecks every row and blanks both date fields.
                    // Tapping an unchecked row first clears all checks, so this row ends up the
                    // only one checked, then fills both dates from its preset. Neither path writes
                    // startDateTv or endDateTv.
                    itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            if (item.selected) {
                                startDate = ""
                                endDate = ""
                                mAdapter.selectAllItems(false)
                            } else {
                                mAdapter.selectAllItems(false)
                                item.selected = true
                                adjustDate(item.backend)
                            }
                        }
                    })
                }
            })
        mView.dateRv.adapter = mAdapter
        mAdapter.submitUnWrapperList(false, data)

        mView.startDateTv.setOnClickListener({
            // The dialog opens on the calendar's current fields. DatePicker months are 0-based,
            // hence month + 1 when formatting.
            DatePickerDialog(
                it.context, object : DatePickerDialog.OnDateSetListener {
                    override fun onDateSet(
                        datePicker: DatePicker?,
                        year: Int,
                        month: Int,
                        day: Int
                    ) {
                        startDate = it.context.resources.getString(
                            R.string.date_format,
                            year,
                            month + 1,
                            day
                        )

                        mView.startDateTv.text = startDate

                        // This tests the end view's text, not endDate. When the text is empty, the
                        // end copies the start, giving a one-day range.
                        if (mView.endDateTv.text.isNullOrEmpty()) {
                            endDate = startDate
                            mView.endDateTv.text = startDate
                        }

                        // A hand-picked start replaces any preset, so every row is unchecked.
                        mAdapter.selectAllItems(false)
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        })

        // These handlers receive the root view, this filter and clickWatcher.
        mView.endDateTv.setOnClickListener(DateChooseFilterSpecialInlinedApplyLambda3(mView, this, clickWatcher))
        mView.clearCondition.setOnClickListener(DateChooseFilterSpecialInlinedApplyLambda4(mView, this, clickWatcher))
        mView.confirmCondition.setOnClickListener(DateChooseFilterSpecialInlinedApplyLambda5(mView, this, clickWatcher))
    }

    /**
     * Runs when the panel opens. It empties backendData before refilling it, so the snapshot
     * matches the current rows one for one.
     */
    override fun onShow() {
        doConfirm = false
        backendData.clear()
        mAdapter.allItems.forEach {
            backendData.add(it.selected)
        }

        backendStartDate = startDate
        backendEndDate = endDate
    }

    /**
     * When the panel closes without doConfirm set, this reverts both dates, both text views and
     * every row's check to the onShow snapshot. It then submits a new list holding the same items.
     */
    override fun onDismiss() {
        if (!doConfirm) {
            startDate = backendStartDate ?: INVALID_DATE
            endDate = backendEndDate ?: INVALID_DATE
            mView.startDateTv.text = startDate
            mView.endDateTv.text = endDate
            val allData = mAdapter.allItems
            allData.forEachIndexed { index, checkableData ->
                checkableData.selected = backendData[index]
            }

            val newList = mutableListOf<CheckableData<Int>>()
            newList.addAll(allData)
            mAdapter.submitList(newList)
        }
    }

    /**
     * Takes a preset constant (a row's backend value), not a list position. It resets calendar to
     * the current time and then moves it, so the calendar ends on a date that depends on the
     * branch taken. A value that matches no branch leaves both dates unchanged.
     */
    internal fun adjustDate(selectedIndex: Int) {
        val resources = mView.context.resources
        calendar.time = Date(System.currentTimeMillis())
        when (selectedIndex) {
            TODAY -> {
                startDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                endDate = startDate
            }

            // End is today. For PAST_WEEK, the 10th gives a start on the 4th. For PAST_MONTH,
            // Calendar.add pins the day to the last day of the shorter month, so the 31st after a
            // 30-day month gives a start on the 30th.
            PAST_WEEK, PAST_MONTH -> {
                endDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
                // a week includes today, so it starts 6 days earlier
                if (selectedIndex == PAST_WEEK) calendar.add(Calendar.DAY_OF_MONTH, -6) else calendar.add(Calendar.MONTH, -1)
                startDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }

            CURRENT_WEEK -> {
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7. On a Wednesday (4) the start
                // moves 3 days back. On a Sunday it moves 0 days, so start and end are the same
                // day.
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)

                // Setting midnight keeps the whole-day subtraction on day boundaries. This call
                // does not clear the milliseconds field.
                calendar.set(year, month, day, 0, 0, 0)
                endDate = resources.getString(
                    R.string.date_format,
                    year,
                    month + 1,
                    day
                )
                // back to the Sunday that starts the current week
                calendar.time = Date(calendar.timeInMillis - ((dayOfWeek - Calendar.SUNDAY) * ONE_DAY))
                startDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }

            // Runs from day 1 of the current month to today. On the 1st both strings are equal.
            CURRENT_MONTH -> {
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                startDate = resources.getString(
                    R.string.date_format,
                    year,
                    month + 1,
                    1
                )
                endDate = resources.getString(
                    R.string.date_format,
                    year,
                    month + 1,
                    day
                )
            }

            // Starts at today's midnight. Adding 29 days to the 1st ends on the 30th.
            FUTURE_30DAYS -> {
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.set(year, month, day, 0, 0, 0)
                calendar.timeInMillis = calendar.timeInMillis
                startDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )

                // today included, so 30 days end 29 days later
                calendar.timeInMillis = calendar.timeInMillis + 29 * ONE_DAY
                endDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }

            FUTURE_7DAYS -> {
                val year = calendar.get(Calendar.YEAR)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                calendar.set(year, month, day, 0, 0, 0)
                calendar.timeInMillis = calendar.timeInMillis
                startDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )

                // Six days on from the start keeps the range to seven days counting today, so the
                // 10th ends on the 16th.
                calendar.timeInMillis = calendar.timeInMillis + (6 * ONE_DAY)
                endDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }

            LAST_WEEK -> {
                val year = calendar.get(Calendar.YEAR)
                val week = calendar.get(Calendar.DAY_OF_WEEK_IN_MONTH)
                val month = calendar.get(Calendar.MONTH)
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
                // Subtracting dayOfWeek whole days always lands on the previous Saturday. A
                // Wednesday (4) goes back 4 days and a Sunday (1) goes back 1.
                calendar.set(year, month, day, 0, 0, 0)
                // last Saturday ends the previous week
                calendar.time = Date(calendar.timeInMillis - (dayOfWeek * ONE_DAY))
                endDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )

                // Six days before that Saturday is the Sunday that opens the same week, so
                // Saturday the 13th gives Sunday the 7th.
                calendar.time = Date(calendar.timeInMillis - 6 * ONE_DAY)
                startDate = resources.getString(
                    R.string.date_format,
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            }
        }
    }

    /**
     * Replaces the preset rows and drops any chosen range, clearing both strings and both text
     * views, so the new list starts with no range active.
     */
    fun refreshData(newData: List<Int>) {
        startDate = INVALID_DATE
        endDate = INVALID_DATE
        mView.startDateTv.text = null
        mView.endDateTv.text = null
        mAdapter.submitUnWrapperList(false, newData)
    }

    /**
     * True only when both a start and an end are set, whether they came from a preset or the
     * picker.
     */
    override fun isSelected(): Boolean {
        return startDate != INVALID_DATE && endDate != INVALID_DATE
    }
}
