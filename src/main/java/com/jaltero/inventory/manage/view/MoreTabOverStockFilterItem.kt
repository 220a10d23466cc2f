/*
 * A single on/off switch that serves as one child of a tab filter and implements ChildFilterItem.
 * The switch state goes out only when confirmFilter is called, and only to the one observer set
 * through subscribe. clearFilter just unchecks the switch and tells no one.
 */
package com.jaltero.inventory.manage.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.jaltero.inventory.R
import com.jaltero.ncui.tabfilter.ChildFilterItem
import kotlinx.android.synthetic.main.inventory_more_tab_over_stock_filter.view.*

class MoreTabOverStockFilterItem : FrameLayout, ChildFilterItem {

    // Only one observer is kept: a later subscribe replaces the earlier one, and confirming with
    // none set does nothing.
    private var mObserver: ((Boolean) -> Unit)? = null

    constructor(context: Context?) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.inventory_more_tab_over_stock_filter, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.inventory_more_tab_over_stock_filter, this, true)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.inventory_more_tab_over_stock_filter, this, true)
    }

    override fun confirmFilter() {
        mObserver?.invoke(swOverStock.isChecked)
    }

    // The observer is not called here, so it learns the cleared state only on the next
    // confirmFilter.
    override fun clearFilter() {
        swOverStock.isChecked = false
    }

    override fun getChildView(): View {
        return this
    }

    // Reads the switch as it is now, which may differ from the value last confirmed.
    override fun haveSelected(): Boolean {
        return swOverStock.isChecked()
    }

    // Returns this so the call can be chained right after construction.
    fun subscribe(observer: (Boolean) -> Unit): MoreTabOverStockFilterItem {
        mObserver = observer
        return this
    }
}
