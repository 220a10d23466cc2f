/*
 * Builds the two-column warehouse and location filter for an InventoryTabFilterAdapter, using the
 * adapter's warehouseData or an empty map when that is null. A selection is written into the
 * adapter's shared mFilterResult, then the observer is notified and the adapter redrawn.
 */
package com.jaltero.inventory.manage.adapter

import com.jaltero.inventory.manage.model.Warehouse
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.ncui.tabfilter.TwinsListFilter

internal class InventoryTabFilterAdapterMInventoryFilterClosure2(val adapter: InventoryTabFilterAdapter) : () -> TwinsListFilter<Warehouse, WarehouseLocation> {

    override operator fun invoke() = TwinsListFilter.Builder<Warehouse, WarehouseLocation>(adapter.context)
            .setOnGetLeftItemLabel(InventoryTabFilterAdapterMInventoryFilterClosure2x1)
            .setOnGetRightItemLabel(InventoryTabFilterAdapterMInventoryFilterClosure2x2)
            .data(adapter.warehouseData ?: java.util.HashMap())
            .subscribe { selectInventory ->
                adapter.mFilterResult.warehouse = selectInventory
                // The observer runs after the field is set, so it receives the new warehouse.
                adapter.mObserver?.invoke(adapter.mFilterResult)
                adapter.notifyDataSetChanged()
            }.build()
}
