/*
 * A date-range picker panel for a tab filter. It inflates one layout and turns quick-choice rows
 * (today, this week, last week, this month, next 7 or 30 days) and start/end fields into a pair of
 * formatted date strings. Each inline quick-choice handler reseeds the shared calendar from the
 * current clock, computes startTime and endTime, then marks its row through
 * setupImageViewVisibility so that only its check icon shows. setDate seeds both strings and
 * chooses whether the future or the past rows are shown. Confirm calls onFilterFinished first and
 * then hands the held pair to onFilterResult.
 */
package com.jaltero.ncui.tabfilter

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCButton
import java.util.Calendar
import java.util.Date

/**
 * Serves as its own TabFilterContent view. All three constructors inflate the same layout and
 * attach the same listeners, so a change to one handler has to be repeated in each constructor.
 */
class DateChooseFilter : ConstraintLayout, TabFilterContent {

    /**
     * Invoked when confirm is clicked, before onFilterResult; skipped when null.
     */
    override var onFilterFinished: (() -> Unit)? = null

    /**
     * Receives (startTime, endTime) when confirm is clicked; skipped when null.
     */
    var onFilterResult: ((Pair<String, String>) -> Unit)? = null

    /**
     * Both strings start empty, so confirming before any pick or setDate call delivers a pair of
     * two empty strings.
     */
    var startTime: String = ""

    var endTime: String = ""

    /**
     * One Calendar is shared by every handler. Each inline handler overwrites its time first, so
     * none of them depends on what an earlier click left in it.
     */
    val calendar: Calendar = Calendar.getInstance()

    /**
     * Inflating with attachToRoot false and then calling addView makes the layout a single child
     * of this view. The findViewById calls below search that child, so they must come after
     * addView.
     */
    constructor(context: Context) : super(context) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_date_choose, this, false))
        findViewById<ConstraintLayout>(R.id.future30days).setOnClickListener {
            // Reset to the current clock so that leftovers from an earlier click do not shift the
            // range.
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            // Truncates to local midnight with hours, minutes and seconds set to zero, so whole
            // ONE_DAY steps land on day boundaries; this set call does not touch the millisecond
            // field.
            calendar.set(year, month, day, 0, 0, 0)
            // The range starts tomorrow, not today: today March 10 gives a start of March 11.
            calendar.timeInMillis += ONE_DAY
            // Calendar.MONTH is zero-based (January is 0), hence the + 1 before formatting; the
            // same holds in every handler.
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            // Adds 30 more steps to the start, so March 11 becomes April 10 and the range spans 31
            // days counting both ends.
            calendar.timeInMillis += ONE_DAY * 30
            endTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.future30daysIv))
        }
        // Same steps as the 30-day row with a shorter span: today March 10 yields March 11 through
        // March 18.
        findViewById<ConstraintLayout>(R.id.future7days).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(year, month, day, 0, 0, 0)
            calendar.timeInMillis += ONE_DAY
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            calendar.timeInMillis += ONE_DAY * 7
            endTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.future7daysIv))
        }
        // Start and end are the same day. The calendar is not truncated here because only its date
        // fields are read.
        findViewById<ConstraintLayout>(R.id.today).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            startTime = it.context.resources.getString(R.string.date_format, year, month + 1, day)
            endTime = startTime
            setupImageViewVisibility(findViewById(R.id.todayIv))
        }
        // End is today, and start is pushed back to the start of the week as Calendar counts it,
        // where DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7.
        findViewById<ConstraintLayout>(R.id.currentWeek).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            // Read before the set call and before the shift below. For a Wednesday it is 4, so the
            // calendar moves back 3 steps to Sunday; on a Sunday it stays put and start equals
            // end.
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            calendar.set(year, month, day, 0, 0, 0)
            // Formatted from the year, month and day captured before the calendar is moved back.
            endTime = it.context.resources.getString(R.string.date_format, year, month + 1, day)
            // step back to the first day of the week
            calendar.time = Date(calendar.timeInMillis - (dayOfWeek - 1) * ONE_DAY)
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.currentWeekIv))
        }
        // These rows get listener classes built with this filter as their argument; their
        // behaviour is defined outside this class.
        findViewById<ConstraintLayout>(R.id.lastWeek).setOnClickListener(DateChooseFilterClosure5(this))
        findViewById<ConstraintLayout>(R.id.currentMonth).setOnClickListener(DateChooseFilterClosure6(this))

        // The start and end fields also get such listeners. The inline handlers above change
        // startTime and endTime but never write into these fields' text.
        findViewById<TextView>(R.id.startTimeTv).setOnClickListener(DateChooseFilterClosure7(this))
        findViewById<TextView>(R.id.endTimeTv).setOnClickListener(DateChooseFilterClosure8(this))

        findViewById<NCButton>(R.id.clearCondition).setOnClickListener(DateChooseFilterClosure9(this))

        // onFilterFinished runs first, then onFilterResult gets the pair as currently held.
        findViewById<NCButton>(R.id.confirmCondition).setOnClickListener {
            onFilterFinished?.invoke()
            onFilterResult?.invoke(Pair(startTime, endTime))
        }
    }

    /**
     * Constructor used for layout inflation; it attaches the same handlers as the context-only
     * constructor, so edits must be mirrored here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_date_choose, this, false))
        findViewById<ConstraintLayout>(R.id.future30days).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(year, month, day, 0, 0, 0)
            calendar.timeInMillis += ONE_DAY
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            calendar.timeInMillis += ONE_DAY * 30
            endTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.future30daysIv))
        }
        findViewById<ConstraintLayout>(R.id.future7days).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(year, month, day, 0, 0, 0)
            calendar.timeInMillis += ONE_DAY
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            calendar.timeInMillis += ONE_DAY * 7
            endTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.future7daysIv))
        }
        findViewById<ConstraintLayout>(R.id.today).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            startTime = it.context.resources.getString(R.string.date_format, year, month + 1, day)
            endTime = startTime
            setupImageViewVisibility(findViewById(R.id.todayIv))
        }
        findViewById<ConstraintLayout>(R.id.currentWeek).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            calendar.set(year, month, day, 0, 0, 0)
            endTime = it.context.resources.getString(R.string.date_format, year, month + 1, day)
            // step back to the first day of the week
            calendar.time = Date(calendar.timeInMillis - (dayOfWeek - 1) * ONE_DAY)
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.currentWeekIv))
        }
        findViewById<ConstraintLayout>(R.id.lastWeek).setOnClickListener(DateChooseFilterClosure5(this))
        findViewById<ConstraintLayout>(R.id.currentMonth).setOnClickListener(DateChooseFilterClosure6(this))

        findViewById<TextView>(R.id.startTimeTv).setOnClickListener(DateChooseFilterClosure7(this))
        findViewById<TextView>(R.id.endTimeTv).setOnClickListener(DateChooseFilterClosure8(this))

        findViewById<NCButton>(R.id.clearCondition).setOnClickListener(DateChooseFilterClosure9(this))

        findViewById<NCButton>(R.id.confirmCondition).setOnClickListener {
            onFilterFinished?.invoke()
            onFilterResult?.invoke(Pair(startTime, endTime))
        }
    }

    /**
     * Styled constructor with the same inflation and the same handlers again.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        addView(LayoutInflater.from(context).inflate(R.layout.layout_date_choose, this, false))
        findViewById<ConstraintLayout>(R.id.future30days).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(year, month, day, 0, 0, 0)
            calendar.timeInMillis += ONE_DAY
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            calendar.timeInMillis += ONE_DAY * 30
            endTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.future30daysIv))
        }
        findViewById<ConstraintLayout>(R.id.future7days).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            calendar.set(year, month, day, 0, 0, 0)
            calendar.timeInMillis += ONE_DAY
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            calendar.timeInMillis += ONE_DAY * 7
            endTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.future7daysIv))
        }
        findViewById<ConstraintLayout>(R.id.today).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            startTime = it.context.resources.getString(R.string.date_format, year, month + 1, day)
            endTime = startTime
            setupImageViewVisibility(findViewById(R.id.todayIv))
        }
        findViewById<ConstraintLayout>(R.id.currentWeek).setOnClickListener {
            calendar.time = Date(System.currentTimeMillis())
            var year = calendar.get(Calendar.YEAR)
            var month = calendar.get(Calendar.MONTH)
            var day = calendar.get(Calendar.DAY_OF_MONTH)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            calendar.set(year, month, day, 0, 0, 0)
            endTime = it.context.resources.getString(R.string.date_format, year, month + 1, day)
            // step back to the first day of the week
            calendar.time = Date(calendar.timeInMillis - (dayOfWeek - 1) * ONE_DAY)
            startTime = it.context.resources.getString(R.string.date_format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
            setupImageViewVisibility(findViewById(R.id.currentWeekIv))
        }
        findViewById<ConstraintLayout>(R.id.lastWeek).setOnClickListener(DateChooseFilterClosure5(this))
        findViewById<ConstraintLayout>(R.id.currentMonth).setOnClickListener(DateChooseFilterClosure6(this))
        findViewById<TextView>(R.id.startTimeTv).setOnClickListener(DateChooseFilterClosure7(this))
        findViewById<TextView>(R.id.endTimeTv).setOnClickListener(DateChooseFilterClosure8(this))

        findViewById<NCButton>(R.id.clearCondition).setOnClickListener(DateChooseFilterClosure9(this))

        findViewById<NCButton>(R.id.confirmCondition).setOnClickListener {
            onFilterFinished?.invoke()
            onFilterResult?.invoke(Pair(startTime, endTime))
        }
    }

    /**
     * Returns this instance, since the panel is itself the view to show.
     */
    override fun getContentView(): DateChooseFilter {
        return this
    }

    /**
     * Always reports a panel that is not full screen.
     */
    override fun isFullScreen(): Boolean {
        return false
    }

    /**
     * Always false; this panel reports no selected state of its own.
     */
    override fun isTabSelected(): Boolean {
        return false
    }

    /**
     * Prepares the panel before it is shown. The future flag decides which set of quick rows is
     * visible; the today row is left as it is in either mode. The given pair becomes both the held
     * result and the field text. Selection icons are not touched, so a check from an earlier pick
     * stays visible.
     */
    fun setDate(date: Pair<String, String>, future: Boolean = false) {
        // When future is true, only the forward-looking 7-day and 30-day rows are shown, and the
        // this-month, this-week and last-week rows are hidden. False, the default, does the
        // reverse.
        if (future) {
            findViewById<ConstraintLayout>(R.id.future7days).apply {
                visibility = View.VISIBLE
            }
            findViewById<ConstraintLayout>(R.id.future30days).apply {
                visibility = View.VISIBLE
            }
            findViewById<ConstraintLayout>(R.id.currentMonth).apply {
                visibility = View.GONE
            }
            findViewById<ConstraintLayout>(R.id.currentWeek).apply {
                visibility = View.GONE
            }
            findViewById<ConstraintLayout>(R.id.lastWeek).apply {
                visibility = View.GONE
            }
        } else {
            findViewById<ConstraintLayout>(R.id.future7days).apply {
                visibility = View.GONE
            }
            findViewById<ConstraintLayout>(R.id.future30days).apply {
                visibility = View.GONE
            }
            findViewById<ConstraintLayout>(R.id.currentMonth).apply {
                visibility = View.VISIBLE
            }
            findViewById<ConstraintLayout>(R.id.currentWeek).apply {
                visibility = View.VISIBLE
            }
            findViewById<ConstraintLayout>(R.id.lastWeek).apply {
                visibility = View.VISIBLE
            }
        }

        // Stores the pair so that confirming without any new pick returns it unchanged.
        startTime = date.first
        endTime = date.second
        // Unlike the inline quick-choice handlers, this writes the strings into the start and end
        // fields.
        findViewById<TextView>(R.id.startTimeTv).text = date.first
        findViewById<TextView>(R.id.endTimeTv).text = date.second
    }

    /**
     * Radio-style marker: hides all six check icons, then shows the one passed in. Passing a view
     * outside this set leaves every icon hidden and shows only that view.
     */
    internal fun setupImageViewVisibility(view: View) {
        findViewById<ImageView>(R.id.todayIv).visibility = View.GONE
        findViewById<ImageView>(R.id.currentMonthIv).visibility = View.GONE
        findViewById<ImageView>(R.id.currentWeekIv).visibility = View.GONE
        findViewById<ImageView>(R.id.lastWeekIv).visibility = View.GONE
        findViewById<ImageView>(R.id.future30daysIv).visibility = View.GONE
        findViewById<ImageView>(R.id.future7daysIv).visibility = View.GONE
        // Set last so the hide pass above cannot undo it when the view is one of the six icons.
        view.visibility = View.VISIBLE
    }
}
