/*
 * Filter section that shows items as chips in a four-column grid, with single or multiple
 * selection. wrapData wraps each item with a select flag. updateViews rebuilds every chip from
 * those wrappers, so refresh, restore and clear all go through it. storeState snapshots the flags
 * into mBackendData, restoreState copies them back by position, and result returns the backend
 * items whose flag is set.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.annotation.SuppressLint
import android.content.Context
import androidx.gridlayout.widget.GridLayout
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.WrapperData
import com.jaltero.ncui.adapters.wrapData

@SuppressLint("ViewConstructor")
class ChipSection<S> internal constructor(context: Context,
                                          mSectionLabel: CharSequence?,
                                          private var mData: List<S>? = null,
                                          private var mLabelCallback: ((S) -> CharSequence)?,
                                          private var singleSelect: Boolean = false) : MultiSectionFilter.Section(context, mSectionLabel) {
    /**
     * Select flags by position, filled only by storeState; while it is empty, restoreState
     * unselects every chip.
     */
    private val mBackendData: MutableList<Boolean>
    private var mWrapperData: List<WrapperData<S>>

    init {
        mBackendData = mutableListOf()
        mWrapperData = wrapData(mData ?: emptyList(), false)

        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_chip_section, null)
        mSectionView = contentView
        val sectionLabel = mSectionView.findViewById<TextView>(R.id.sectionLabel)
        sectionLabel.text = mSectionLabel

        updateViews()
    }

    /**
     * A null list is ignored and the current chips stay. Otherwise the items are rewrapped and the
     * chips rebuilt, while mBackendData is left as is, so a later restoreState applies the old
     * flags to the new items by position.
     */
    fun refreshData(data: List<S>?) {
        if (data == null) return
        mData = data
        mWrapperData = wrapData(data, false)
        updateViews()
    }

    private fun updateViews() {
        val sectionView = mSectionView
        sectionView.findViewById<GridLayout>(R.id.sectionGrid).removeAllViews()
        with(sectionView.findViewById<GridLayout>(R.id.sectionGrid)) {
            // Row count is size / 4 + 1: 8 chips give 3 rows, one more than they fill, and 0 chips
            // give 1.
            rowCount = mWrapperData.size / 4 + 1
        }

        mWrapperData.forEachIndexed { index, data ->
            val chipView = LayoutInflater.from(sectionView.context).inflate(R.layout.item_chip, null) as TextView
            chipView.text = this@ChipSection.mLabelCallback?.invoke(data.backend)
            // The chip at index 5 goes to row 1, column 1; weight 1f with width 0 splits each row
            // evenly across the four columns.
            val rowSpec = GridLayout.spec(index / 4, 1f)
            val colSpec = GridLayout.spec(index % 4, 1f)
            val params = GridLayout.LayoutParams(rowSpec, colSpec).apply {
                width = 0
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                // Every column except the last gets a right gap, and every row after the first
                // gets a top gap.
                if (index % 4 != 3) {
                    rightMargin = 16
                }
                if (index >= 4) {
                    topMargin = 10
                }
            }
            updateChipView(chipView, data.select)

            chipView.setOnClickListener {
                data.select = !data.select
                if (data.select) {//判断是点击了之前没选中的条件才进行以下操作

                    // Other chips are found by their index in the grid, which matches mWrapperData
                    // because chips are added in that order.
                    if (singleSelect)//是单选情况，需要把之前选中的Chip都清除选中状态
                        mWrapperData.forEachIndexed { index2, data2 ->
                            val otherChipView = sectionView.findViewById<GridLayout>(R.id.sectionGrid).getChildAt(index2)

                            if (index2 != index) {
                                data2.select = false
                                updateChipView(otherChipView as TextView, false)
                            }
                        }
                    updateChipView(chipView, true)
                } else {
                    // Tapping a selected chip unselects it, so even single-select mode can end
                    // with nothing chosen.
                    updateChipView(chipView, false)
                }
            }
            sectionView.findViewById<GridLayout>(R.id.sectionGrid).addView(chipView, params)
        }
    }

    private fun updateChipView(chipView: TextView, select: Boolean) {
        if (select) {
            chipView.isSelected = true
            chipView.setTextColor(chipView.context.resources.getColor(R.color.blue))
        } else {
            chipView.isSelected = false
            chipView.setTextColor(android.graphics.Color.parseColor("#ff999999"))
        }
    }

    val result: List<S>
        get() {
            val backendList = mutableListOf<S>()
            for (data in mWrapperData) {
                if (data.select)
                    backendList.add(data.backend)
            }
            return backendList
        }

    override fun storeState() {
        mBackendData.clear()
        for (oneData in mWrapperData)
            mBackendData.add(oneData.select)
    }

    override fun restoreState() {
        // Items past the snapshot's length, as after refreshData with a longer list, restore as
        // unselected.
        mWrapperData.forEachIndexed { index, data ->
            data.select = if (index < mBackendData.size) mBackendData[index] else false
        }
        updateViews()
    }

    override fun clearCondition() {
        for (data in mWrapperData) {
            data.select = false
        }
        updateViews()
    }

    class Builder<S> {
        private var mTitle: CharSequence? = "NoTitle"
        private var mLabelCallback:((S)->CharSequence)? = null
        private var mData: List<S>? = null
        /**
         * The builder defaults to single select although the constructor defaults to false; only
         * multiSelectEnable turns it off.
         */
        private var mSingleSelect: Boolean = true//默认是单选

        fun title(title: CharSequence?): Builder<S> {
            mTitle = title
            return this
        }

        fun labelCallback(labelCallback: (S) -> CharSequence): Builder<S> {
            mLabelCallback = labelCallback
            return this
        }

        fun data(data: List<S>?): Builder<S> {
            mData = data
            return this
        }

        fun multiSelectEnable(): Builder<S> {
            mSingleSelect = false
            return this
        }

        fun build(context: Context): ChipSection<S> {
            return ChipSection(context,mTitle, mData,mLabelCallback, mSingleSelect)
        }
    }

}
