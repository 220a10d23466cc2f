/*
 * Binds a right-list row: it shows the label, checks the box when the current left item's
 * selection holds this item, and on check changes writes an updated copy of that selection back
 * into the map, removing the left entry once it empties.
 */
package com.jaltero.ncui.tabfilter

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.base.NCCheckBox

class TwinsListFilterMRightAdapterClosure<TL, TR>(private val filter: TwinsListFilter<TL, TR>) :
    SimpleAdapter.BindViewCallback<TR> {
    override fun bindView(itemView: View, item: TR) {
        // The old listener is detached first; otherwise setting isChecked on a recycled row would
        // fire the previous item's listener and edit the wrong selection.
        itemView.findViewById<NCCheckBox>(R.id.rightListCb)
            .setOnCheckedChangeListener(null)
        itemView.findViewById<TextView>(R.id.rightListTv).text =
            filter.mGetRightItemLabel?.invoke(item)
        // A missing entry for the current left item shows as unchecked.
        itemView.findViewById<NCCheckBox>(R.id.rightListCb).isChecked =
            filter.mSelectRightItems[filter.mSelectLeftItem]?.contains(item) ?: false
        itemView.findViewById<NCCheckBox>(R.id.rightListCb).setOnCheckedChangeListener(object :
            CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(
                buttonView: CompoundButton?,
                isChecked: Boolean
            ) {
                // The change is made on a copy, so the stored list is replaced only by the write
                // below.
                val selectRightItems =
                    filter.mSelectRightItems[filter.mSelectLeftItem]?.toMutableList() ?: mutableListOf<TR>()

                if (isChecked) {
                    if (!selectRightItems.contains(item)) {
                        selectRightItems.add(item)
                    }
                } else {
                    if (selectRightItems.contains(item)) {
                        selectRightItems.remove(item)
                    }
                }

                // Drop the left entry once none of its right items stay selected
                if (selectRightItems.isEmpty()
                    && filter.mSelectRightItems.containsKey(filter.mSelectLeftItem)
                ) {
                    filter.mSelectRightItems.remove(filter.mSelectLeftItem)
                } else {
                    filter.mSelectRightItems[filter.mSelectLeftItem!!] = selectRightItems
                }
            }

        })

    }

}
