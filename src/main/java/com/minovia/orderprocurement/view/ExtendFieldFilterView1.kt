/*
 * A collapsible filter row that shows a label above a two-column grid of tag options, where each
 * tapped tag is added to or removed from a shared selection list. Tapping the label shows or hides
 * the grid. Callers fill the options with setData, may register a listener with subscribe, and
 * read the filter with getValue. Each selection change and each onClear passes the current
 * selection list to the listener.
 */
package com.minovia.orderprocurement.view

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.google.gson.Gson
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.FieldFilterItem
import com.minovia.orderprocurement.procurement.model.SelectValueModel
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import kotlinx.android.synthetic.main.opt_filter_field_type1.view.*

typealias ExtendFiledValueChangeListener = (selectList: List<SelectValueModel>) -> Unit

/**
 * 扩展字段筛选项
 */
class ExtendFieldFilterView1 : FrameLayout, BaseExtendFieldFilter {
    constructor(context: Context?) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type1, this)
        // The indicator's selected state is the only record of whether the grid is expanded, so
        // the grid's visibility is derived from it on each tap.
        tvLabel.setOnClickListener {
            expandableIndicatorView.isSelected = !expandableIndicatorView.isSelected
            if (expandableIndicatorView.isSelected) {
                gridFields.visibility = VISIBLE
            } else {
                gridFields.visibility = GONE
            }
        }
        // Vertical scrolling is turned off so the grid does not scroll inside its own area.
        val gm = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridFields.layoutManager = gm
        // mAdapter is declared further down, but Kotlin runs property initializers right after the
        // super call, so it already exists here.
        gridFields.adapter = mAdapter
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type1, this)
        tvLabel.setOnClickListener {
            expandableIndicatorView.isSelected = !expandableIndicatorView.isSelected
            if (expandableIndicatorView.isSelected) {
                gridFields.visibility = VISIBLE
            } else {
                gridFields.visibility = GONE
            }
        }
        val gm = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridFields.layoutManager = gm
        gridFields.adapter = mAdapter
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.opt_filter_field_type1, this)
        tvLabel.setOnClickListener {
            expandableIndicatorView.isSelected = !expandableIndicatorView.isSelected
            if (expandableIndicatorView.isSelected) {
                gridFields.visibility = VISIBLE
            } else {
                gridFields.visibility = GONE
            }
        }
        val gm = object : GridLayoutManager(context, 2) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        gridFields.layoutManager = gm
        gridFields.adapter = mAdapter
    }

    private var mFieldId: Long = 0

    /**
     * This is the source of truth for selection. The items' isSelected flags only mirror it, and
     * onBindView rebuilds them from this list.
     */
    private val mSelectList = arrayListOf<SelectValueModel>()

    private val mAdapter = SimpleRecyclerAdapter.Builder<SelectValueModel>(R.layout.opt_filter_tag_text)
            .onInitView { _, view, getItemValue ->
                view.setOnClickListener {
                    // Membership is tested with equals. The contains check keeps a model from
                    // being added twice.
                    view.isSelected = !view.isSelected
                    val model = getItemValue()
                    if (view.isSelected) {
                        if (!mSelectList.contains(model))
                            mSelectList.add(model!!)
                    } else if (mSelectList.contains(model)) {
                        mSelectList.remove(model)
                    }
                    // The listener gets this same list object rather than a copy, so later taps
                    // change what it holds.
                    mObserver?.invoke(mSelectList)
                }
            }
            .onBindView { itemView, _, itemValue ->
                itemView.findViewById<TextView>(R.id.tvTagText).text = itemValue.value
                // Recycled item views carry the selected state of a previous item, so the state is
                // reset from mSelectList on each bind.
                itemView.isSelected = mSelectList.contains(itemValue)
            }.build()

    /**
     * Replacing the options does not clear mSelectList, so a selection from earlier data stays
     * until onClear runs.
     */
    fun setData(fieldId: Long, name: String, values: List<SelectValueModel>?): ExtendFieldFilterView1 {
        tvLabel.text = name
        mFieldId = fieldId
        mAdapter.clear()
        mAdapter.addAll(values)
        return this
    }

    private var mObserver: ExtendFiledValueChangeListener? = null

    fun subscribe(observer: ExtendFiledValueChangeListener): ExtendFieldFilterView1 {
        mObserver = observer
        return this
    }

    override fun onClear() {
        mSelectList.clear()
        // Rebinding every item clears the highlight on all visible tags.
        mAdapter.notifyDataSetChanged()
        mObserver?.invoke(mSelectList)
    }

    override fun getValue(): FieldFilterItem? {
        // Returning null means no selection, which keeps this field out of the filter.
        if (mSelectList.isEmpty()) return null
        val value: String = if (mSelectList.isNotEmpty()) {
            Gson().toJson(mSelectList.map { it.id })
        } else {
            ""
        }
        // The value is a JSON array of the selected ids in the order they were tapped.
        return FieldFilterItem(mFieldId, 2, value)
    }
}
