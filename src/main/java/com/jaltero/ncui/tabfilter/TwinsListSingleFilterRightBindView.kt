/*
 * Binds one right-list row of a TwinsListSingleFilter: it shows the item's label, always hides the
 * checkbox, shows the select icon only when the item equals the filter's selected right item, and
 * attaches a click listener built from the filter and item.
 */
package com.jaltero.ncui.tabfilter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter
import com.jaltero.ncui.base.NCCheckBox

class TwinsListSingleFilterRightBindView<TL, TR>(private val factory: TwinsListSingleFilterMRightAdapterClosure2<TL, TR>) : SimpleAdapter.BindViewCallback<TR?> {
    override fun bindView(itemView: View, item: TR?) {
        itemView.findViewById<TextView>(R.id.rightListTv).apply {
                // If mGetRightItemLabel is null, the text is set to null.
                text = factory.filter.mGetRightItemLabel?.invoke(item as TR)
            }
        itemView.findViewById<NCCheckBox>(R.id.rightListCb).apply {
                visibility = View.GONE
        }
        itemView.findViewById<ImageView>(R.id.rightSelect).apply {
            visibility = if (factory.filter.mSelectRightItem == item) View.VISIBLE else View.GONE
        }
        itemView.setOnClickListener(TwinsListSingleFilterMRightAdapterBindViewClosure2x1x1(factory.filter, item))
    }
}
