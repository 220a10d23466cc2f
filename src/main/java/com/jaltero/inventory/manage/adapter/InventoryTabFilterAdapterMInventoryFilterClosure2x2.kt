/*
 * Stateless singleton function object returning a WarehouseLocation's name wherever such a
 * function fits.
 */
package com.jaltero.inventory.manage.adapter

import com.jaltero.inventory.manage.model.WarehouseLocation

internal object InventoryTabFilterAdapterMInventoryFilterClosure2x2 : (WarehouseLocation) -> String {
    override fun invoke(it: WarehouseLocation): String {
        return it.name
    }
}
