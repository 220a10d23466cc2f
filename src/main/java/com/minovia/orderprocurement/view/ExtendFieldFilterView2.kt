/*
 * Provides a date-range filter for one extension field, built from three preset tags (today, this
 * week, this month) and two buttons that open date pickers for the start and end. Every tap on a
 * preset, every pick and every onClear writes the shared mStartDate/mEndDate pair and then passes
 * both values to the observer set by subscribe. getValue reads the same pair later: it yields
 * nothing when the range is empty, warns when it is half set, and otherwise builds an item whose
 * value is JSON. setData supplies the field id and label, and it can be chained with subscribe.
 */
package com.minovia.orderprocurement.view

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.FieldFilterItem
import com.jaltero.ncui.base.NCTagTextView
import com.jaltero.ncui.utils.showToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

class ExtendFieldFilterView2 : FrameLayout, BaseExtendFieldFilter {
  /**
   * Stays 0 until setData is called, and getValue sends it as the item's field id.
   */
  private var mFieldId: Long = 0
  /**
   * Both bounds keep a time of day, taken from the moment of the tap, but getValue only writes out
   * their yyyy-MM-dd part.
   */
  private var mStartDate: Date? = null
  private var mEndDate: Date? = null
  /**
   * There is at most one observer. Each preset, pick and clear calls it with both bounds, and
   * either bound may be null.
   */
  private var mObserver: ((startDate: Date?, endDate: Date?) -> Unit)? = null

  constructor(context: Context) : super(context) {
    LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type2, this)
    // initDateFilter looks up children of the inflated layout, so it must run after inflate in
    // every constructor.
    initDateFilter()
  }

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type2, this)
    initDateFilter()
  }

  constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type2, this)
    initDateFilter()
  }

  /**
   * A later call replaces the earlier observer. Returning this lets it chain with setData.
   */
  fun subscribe(observer: (startDate: Date?, endDate: Date?) -> Unit): ExtendFieldFilterView2 {
    mObserver = observer
    return this
  }

  fun setData(fieldId: Long, name: String): ExtendFieldFilterView2 {
    this.findViewById<TextView>(R.id.tvLabel).text = name
    mFieldId = fieldId

    return this
  }

  private fun initDateFilter() {
    // Each preset tag selects itself, deselects the other two, blanks both date buttons and sets
    // both bounds at once. As a result, the buttons only ever show dates picked by hand.
    findViewById<NCTagTextView>(R.id.tagCreateToday).setOnClickListener {
      it.isSelected = true
      findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
      findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
      findViewById<Button>(R.id.btnCreateStartDate).text = ""
      findViewById<Button>(R.id.btnCreateEndDate).text = ""
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = System.currentTimeMillis()
      // Start and end are the same instant, so once formatted the range covers a single day.
      mStartDate = calendar.time
      mEndDate = calendar.time
      mObserver?.invoke(mStartDate, mEndDate)
    }
    findViewById<NCTagTextView>(R.id.tagCreateWeek).setOnClickListener {
      findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
      it.isSelected = true
      findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
      findViewById<Button>(R.id.btnCreateStartDate).text = ""
      findViewById<Button>(R.id.btnCreateEndDate).text = ""
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = System.currentTimeMillis()
      // The week runs from Monday to Sunday regardless of locale
      calendar.firstDayOfWeek = Calendar.MONDAY
      calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
      // The Monday value is read before the same calendar moves to Sunday, so both ends fall in
      // one week. On a Wednesday, for example, the start is two days back and the end four days
      // ahead.
      mStartDate = calendar.time
      calendar[Calendar.DAY_OF_WEEK] = Calendar.SUNDAY
      mEndDate = calendar.time
      mObserver?.invoke(mStartDate, mEndDate)
    }
    findViewById<NCTagTextView>(R.id.tagCreateMonth).setOnClickListener {
      findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
      findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
      it.isSelected = true
      findViewById<Button>(R.id.btnCreateStartDate).text = ""
      findViewById<Button>(R.id.btnCreateEndDate).text = ""
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = System.currentTimeMillis()
      // Day 1 gives the month's first day. The last day then comes from getActualMaximum on the
      // same month, such as 30 for April or 28 or 29 for February.
      calendar[Calendar.DAY_OF_MONTH] = 1
      mStartDate = calendar.time
      calendar[Calendar.DAY_OF_MONTH] = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
      mEndDate = calendar.time
      mObserver?.invoke(mStartDate, mEndDate)
    }

    findViewById<Button>(R.id.btnCreateStartDate).setOnClickListener {
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = System.currentTimeMillis()
      // The dialog opens on today rather than on a date picked earlier. Months are zero-based in
      // both the dialog and Calendar, so the value passes straight through.
      DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
        findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
        findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
        findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
        // Only the date changes, so the time of day captured when the button was tapped stays.
        calendar.set(year, month, dayOfMonth)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        findViewById<Button>(R.id.btnCreateStartDate).text = dateFormat.format(calendar.time)
        // Only the start changes here. mEndDate keeps whatever a preset or an earlier pick left,
        // even when its button shows no text after a preset.
        mStartDate = calendar.time
        mObserver?.invoke(mStartDate, mEndDate)
      },
          calendar.get(Calendar.YEAR),
          calendar.get(Calendar.MONTH),
          calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    findViewById<Button>(R.id.btnCreateEndDate).setOnClickListener {
      val calendar = Calendar.getInstance()
      calendar.timeInMillis = System.currentTimeMillis()
      DatePickerDialog(context, DatePickerDialog.OnDateSetListener { view, year, month, dayOfMonth ->
        findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
        findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
        findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
        calendar.set(year, month, dayOfMonth)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd")
        findViewById<Button>(R.id.btnCreateEndDate).text = dateFormat.format(calendar.time)
        // This mirrors the start picker: only mEndDate changes, and the observer still receives
        // both bounds.
        mEndDate = calendar.time
        mObserver?.invoke(mStartDate, mEndDate)
      },
          calendar.get(Calendar.YEAR),
          calendar.get(Calendar.MONTH),
          calendar.get(Calendar.DAY_OF_MONTH)).show()
    }
  }

  override fun onClear() {
    findViewById<NCTagTextView>(R.id.tagCreateToday).isSelected = false
    findViewById<NCTagTextView>(R.id.tagCreateWeek).isSelected = false
    findViewById<NCTagTextView>(R.id.tagCreateMonth).isSelected = false
    findViewById<Button>(R.id.btnCreateStartDate).text = ""
    findViewById<Button>(R.id.btnCreateEndDate).text = ""
    // Both bounds end up null, and the observer is told about the empty range. The field id and
    // the observer stay as they were.
    mEndDate = null
    mStartDate = mEndDate
    mObserver?.invoke(mStartDate, mEndDate)
  }

  override fun getValue(): FieldFilterItem? {
    // Both null means no filter. If exactly one bound is set, a toast asks for both the start and
    // end time and the result is also null. Only a complete pair builds an item.
    return if (mStartDate == null && mEndDate == null) {
      null
    } else if ((mStartDate == null && mEndDate != null) || (mStartDate != null && mEndDate == null)) {
      showToast(context, "请同时设置筛选拓展字段的开始时间和结束时间")
      null
    } else {
      val gson = Gson()
      val map: MutableMap<String, String> = HashMap()
      val dateFormat = SimpleDateFormat("yyyy-MM-dd")
      // Both bounds are non-null in this branch, so the map always holds startTime and endTime.
      mStartDate?.let { map["startTime"] = dateFormat.format(it) }
      mEndDate?.let { map["endTime"] = dateFormat.format(it) }
      // The item carries type code 3 and a JSON object mapping startTime and endTime to yyyy-MM-dd
      // strings.
      FieldFilterItem(mFieldId, 3, gson.toJson(map))
    }
  }
}
