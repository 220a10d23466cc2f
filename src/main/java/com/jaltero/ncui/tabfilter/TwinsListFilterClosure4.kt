/*
 * Select-all toggle for the current left item: checking merges every right item from the list data
 * into that item's selection, unchecking drops its whole entry, and the right adapter redraws
 * either way.
 */
package com.jaltero.ncui.tabfilter

import android.widget.CompoundButton

class TwinsListFilterClosure4<TL, TR>(private val filter: TwinsListFilter<TL, TR>) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(
        buttonView: CompoundButton?,
            isChecked: Boolean
    ) {
        // With no current left item there is no selection to change.
        if (filter.mSelectLeftItem == null) {
            return
        }

        if (isChecked) {
            val selectRightItems = filter.mSelectRightItems[filter.mSelectLeftItem!!]?.toMutableList()
                ?: mutableListOf()
            // Items already selected are skipped, so repeated toggles never add duplicates.
            filter.mListData[filter.mSelectLeftItem!!]?.forEach {
                if (!selectRightItems.contains(it)) {
                    selectRightItems.add(it)
                }
            }
            filter.mSelectRightItems[filter.mSelectLeftItem!!] = selectRightItems
            filter.mRightAdapter.notifyDataSetChanged()
        } else {
            filter.mSelectRightItems.remove(filter.mSelectLeftItem!!)
            filter.mRightAdapter.notifyDataSetChanged()
        }
    }
}
