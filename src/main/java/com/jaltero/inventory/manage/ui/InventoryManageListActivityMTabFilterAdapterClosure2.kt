/*
 * Builds the tab filter adapter for InventoryManageListActivity and subscribes to it. Each filter
 * choice the adapter emits puts the list into refresh and forwards every field of the filter
 * result to the view model's filter call.
 */
package com.jaltero.inventory.manage.ui

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.adapter.InventoryTabFilterAdapter
import com.jaltero.ncui.list.NCListView

internal class InventoryManageListActivityMTabFilterAdapterClosure2(private val activity: InventoryManageListActivity) : () -> InventoryTabFilterAdapter {
    override fun invoke(): InventoryTabFilterAdapter {
        return InventoryTabFilterAdapter(activity).subscribe { filterResult ->
            activity.findViewById<NCListView>(R.id.ncListView).beginRefreshing()
            // The filter fields are passed in the order filter expects: warehouse, state,
            // attributes, category, overstock flag, then type.
            activity.mViewModel.filter(filterResult.warehouse, filterResult.state, filterResult.attributes,
                    filterResult.category, filterResult.isOverStock, filterResult.type)
        }
    }
}
