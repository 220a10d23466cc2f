/*
 * A filter row that lets the user set a date range either by tapping one of a set of preset tags
 * or by choosing start and end dates in DatePickerDialog popups, storing the result in a shared
 * SelectDateModel. Assigning selectDate shows the label and rebuilds the tags; a tag tap keeps one
 * tag selected at a time, records its index and asks the model's onItemDatePair for the range. The
 * Builder assigns the model and observer after the layout is inflated. confirmFilter hands the
 * model to the observer, clearFilter resets it, and haveSelected reports whether any date is set.
 */
package com.jaltero.ncui.tabfilter

import android.app.DatePickerDialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCTagTextView
import java.util.Calendar

class DateSelectFilterItem : FrameLayout, ChildFilterItem {

    /**
     * Re-renders on every assignment: tvName is shown only for a non-blank label and
     * dateItemLayout only for a non-empty item list, otherwise their visibility is left as it was.
     */
    var selectDate: SelectDateModel? = null
        set(value) {
            field = value


            if(!value?.labelName.isNullOrBlank()) {
                findViewById<TextView>(R.id.tvName).text = value?.labelName
                findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
            }

            if (!value?.selectItems.isNullOrEmpty()) {
                findViewById<LinearLayout>(R.id.dateItemLayout).visibility = View.VISIBLE

                // Clearing first means assigning a new model replaces the tags instead of
                // appending a second set.
                findViewById<LinearLayout>(R.id.dateItemLayout).removeAllViews()
                value!!.selectItems!!.forEachIndexed { index, s ->
                    val tagView = NCTagTextView(context)
                    tagView.text = s
                    tagView.setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            // The toggle happens before the previous tag is cleared, so with tag 0
                            // selected, tapping tag 2 selects 2, deselects 0 and sets
                            // currentSelectItem to 2; tapping tag 2 again deselects it and falls
                            // through to clearFilter.
                            tagView.isSelected = !tagView.isSelected

                            if (mPrevSelectTag != tagView) {
                                mPrevSelectTag?.isSelected = false
                            }

                            if (tagView.isSelected) {
                                selectDate?.currentSelectItem = index
                                mPrevSelectTag = tagView
                                // When onItemDatePair is absent or returns null, the tag is still
                                // marked selected but startDate and endDate keep their previous
                                // values.
                                val datePair = selectDate?.onItemDatePair?.invoke(index)
                                if (datePair != null) {
                                    selectDate?.startDate = datePair.first
                                    selectDate?.endDate = datePair.second
                                }
                            } else {
                                clearFilter()
                            }
                        }
                    })

                    // WRAP_CONTENT width with weight 1 lets the tags share the row's spare width,
                    // at a fixed dp35 height.
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        resources.getDimension(R.dimen.dp35).toInt()
                    )
                    params.weight = 1F
                    // Only gaps between tags get the dp16 end margin; with three items, indices 0
                    // and 1 get it and index 2 does not.
                    if (index < value.selectItems!!.size - 1) {
                        params.setMarginEnd(resources.getDimension(R.dimen.dp16).toInt())
                    }
                    tagView.layoutParams = params

                    findViewById<LinearLayout>(R.id.dateItemLayout).addView(tagView)
                }
            }
        }

    /**
     * Set only through the Builder and called only from confirmFilter.
     */
    private var mObserver: ((SelectDateModel) -> Unit)? = null

    /**
     * The one tag currently shown as selected, used to deselect it when another tag is chosen or
     * the filter is cleared.
     */
    private var mPrevSelectTag: View? = null

    class Builder(val context: Context) {

        private var dateModel: SelectDateModel? = null
        private var observer: ((SelectDateModel) -> Unit)? = null

        fun data(dateModel: SelectDateModel): Builder {
            this.dateModel = dateModel
            return this
        }

        fun subscribe(observer: (SelectDateModel) -> Unit): Builder {
            this.observer = observer
            return this
        }

        /**
         * selectDate is assigned after the constructor has inflated the layout, because its setter
         * looks up child views.
         */
        fun build(): DateSelectFilterItem {
            val item = DateSelectFilterItem(context)
            item.selectDate = dateModel
            item.mObserver = observer
            return item
        }
    }


    /**
     * The layout must be inflated into this view before the buttons can be found; all three
     * constructors repeat the same wiring.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.ui_date_select_filter_item, this)

        findViewById<Button>(R.id.btnStartDate).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {

                // The dialog opens on the model's current start date if there is one, else on
                // today; Calendar and DatePicker both count months from 0, so the fields pass
                // straight through.
                val now = Calendar.getInstance()
                selectDate?.startDate?.let { now.time = it }
                val datePickerDialog = DatePickerDialog(
                    context,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                            // set(year, month, day) keeps the hour, minute and second already held
                            // in now, so a fresh pick carries the current time of day.
                            now.set(year, month, day)
                            selectDate?.startDate = now.time
                        }
                    },
                    now[Calendar.YEAR],
                    now[Calendar.MONTH],
                    now[Calendar.DAY_OF_MONTH]
                )

                datePickerDialog.show()
            }
        })
        findViewById<Button>(R.id.btnEndDate).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Same as the start button, but seeded from and writing to endDate.
                val now = Calendar.getInstance()
                selectDate?.endDate?.let { now.time = it }
                val datePickerDialog = DatePickerDialog(
                    context,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                            now.set(year, month, day)
                            selectDate?.endDate = now.time
                        }
                    },
                    now[Calendar.YEAR],
                    now[Calendar.MONTH],
                    now[Calendar.DAY_OF_MONTH]
                )

                datePickerDialog.show()
            }
        })

    }

    /**
     * Used when the view is inflated from XML; the wiring matches the single-argument constructor.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {

        LayoutInflater.from(context).inflate(R.layout.ui_date_select_filter_item, this)

        findViewById<Button>(R.id.btnStartDate).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {

                val now = Calendar.getInstance()
                selectDate?.startDate?.let { now.time = it }
                val datePickerDialog = DatePickerDialog(
                    context,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                            now.set(year, month, day)
                            selectDate?.startDate = now.time
                        }
                    },
                    now[Calendar.YEAR],
                    now[Calendar.MONTH],
                    now[Calendar.DAY_OF_MONTH]
                )

                datePickerDialog.show()
            }
        })
        findViewById<Button>(R.id.btnEndDate).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val now = Calendar.getInstance()
                selectDate?.endDate?.let { now.time = it }
                val datePickerDialog = DatePickerDialog(
                    context,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                            now.set(year, month, day)
                            selectDate?.endDate = now.time
                        }
                    },
                    now[Calendar.YEAR],
                    now[Calendar.MONTH],
                    now[Calendar.DAY_OF_MONTH]
                )

                datePickerDialog.show()
            }
        })

    }

    /**
     * Used when inflated from XML with a default style attribute; the wiring matches the other
     * constructors.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        LayoutInflater.from(context).inflate(R.layout.ui_date_select_filter_item, this)

        findViewById<Button>(R.id.btnStartDate).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {

                val now = Calendar.getInstance()
                selectDate?.startDate?.let { now.time = it }
                val datePickerDialog = DatePickerDialog(
                    context,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                            now.set(year, month, day)
                            selectDate?.startDate = now.time
                        }
                    },
                    now[Calendar.YEAR],
                    now[Calendar.MONTH],
                    now[Calendar.DAY_OF_MONTH]
                )

                datePickerDialog.show()
            }
        })
        findViewById<Button>(R.id.btnEndDate).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                val now = Calendar.getInstance()
                selectDate?.endDate?.let { now.time = it }
                val datePickerDialog = DatePickerDialog(
                    context,
                    object : DatePickerDialog.OnDateSetListener {
                        override fun onDateSet(picker: DatePicker?, year: Int, month: Int, day: Int) {
                            now.set(year, month, day)
                            selectDate?.endDate = now.time
                        }
                    },
                    now[Calendar.YEAR],
                    now[Calendar.MONTH],
                    now[Calendar.DAY_OF_MONTH]
                )

                datePickerDialog.show()
            }
        })

    }



    /**
     * Only changes which tag looks selected; currentSelectItem, startDate and endDate are not
     * touched. index must be within the number of tags built by the selectDate setter.
     */
    fun selectItem(index: Int): DateSelectFilterItem {
        mPrevSelectTag?.isSelected = false
        val view = findViewById<LinearLayout>(R.id.dateItemLayout).getChildAt(index)
        view.isSelected = true
        mPrevSelectTag = view
        return this
    }

    override fun confirmFilter() {
        // selectDate must have been set before confirming, because it is force-unwrapped here.
        mObserver?.invoke(selectDate!!)
    }

    /**
     * Dates go to null and the index to -1, the value that marks no tag chosen; mPrevSelectTag
     * still points to the deselected tag.
     */
    override fun clearFilter() {
        selectDate?.startDate = null
        selectDate?.endDate = null
        mPrevSelectTag?.isSelected = false
        selectDate?.currentSelectItem = -1
    }

    override fun getChildView(): View {
        return this
    }

    /**
     * Depends only on the dates, so picking just a start date in the dialog returns true even when
     * no tag is selected.
     */
    override fun haveSelected(): Boolean {
        if (selectDate?.startDate != null || selectDate?.endDate != null) {
            return true
        }
        return false
    }
}
