/*
 * Builds the left-list adapter: each row shows its label, is highlighted when it is the current
 * left item or has right selections, and clicking it makes it current, then redraws the left list
 * and refreshes the right data.
 */
package com.jaltero.ncui.tabfilter

import android.view.View
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter

class TwinsListFilterMLeftAdapterClosure2<TL, TR>(private val filter: TwinsListFilter<TL, TR>): () -> SimpleAdapter<TL> {
    override fun invoke(): SimpleAdapter<TL> {
        return SimpleAdapter<TL>(R.layout.item_twins_left_list, object : SimpleAdapter.BindViewCallback<TL> {
            override fun bindView(itemView: View, item: TL) {
                itemView.findViewById<TextView>(R.id.leftListTv).text =
                    filter.mGetLeftItemLabel?.invoke(item)
                itemView.isSelected = filter.mSelectLeftItem == item
                        || filter.mSelectRightItems.keys.contains(item)
                itemView.setOnClickListener {
                    filter.mSelectLeftItem = item
                    // In single mode the whole selection map is wiped on every row click, so
                    // selections live under one left item at most.
                    if (filter.mLeftSingleMode?.invoke() == true) {
                        filter.mSelectRightItems.clear()
                    }
                    filter.mLeftAdapter.notifyDataSetChanged()
                    filter.updateRightData()
                }
            }
        })
    }
}
