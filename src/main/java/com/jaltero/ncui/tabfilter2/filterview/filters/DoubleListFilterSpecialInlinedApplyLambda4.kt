/*
 * Binds each left-list row of the double list filter: the label comes from the filter's
 * first-level callback, the colors depend on whether the item is selected, and a click listener
 * switches the right side to that item. rootView and filter stay public so FirstLevelClickListener
 * can reach them.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import android.view.View
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.adapters.SimpleAdapter

class DoubleListFilterSpecialInlinedApplyLambda4<T : Any, S : Any> internal constructor(
    val rootView: View,
    val filter: DoubleListFilter<T, S>,
    private val context: Context
) : SimpleAdapter.BindViewCallback<FirstLevelItem<T, S>> {
    override fun bindView(view: View, item: FirstLevelItem<T, S>) {
        view.findViewById<TextView>(R.id.leftListTv).text =
            filter.mFirstLevelCallback(item.first)
        // Both branches set text and background, so a recycled row never keeps another row's
        // colors.
        if (item.selected) {
            view.findViewById<TextView>(R.id.leftListTv)
                .setTextColor(ContextCompat.getColor(context, R.color.blue))
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.gap_color))
        } else {
            view.findViewById<TextView>(R.id.leftListTv)
                .setTextColor(ContextCompat.getColor(context, R.color.black_text))
            view.setBackgroundColor(Color.WHITE)
        }
        // A fresh listener is made on each bind, holding this binder and the row's item.
        view.setOnClickListener(FirstLevelClickListener(this, item))
    }
}
