/*
 * Stateless singleton function object that maps a Warehouse to its name.
 */
package com.jaltero.inventory.manage.adapter

import com.jaltero.inventory.manage.model.Warehouse

internal object InventoryTabFilterAdapterMInventoryFilterClosure2x1 : (Warehouse) -> String {
    override fun invoke(it: Warehouse): String {
        return it.name
    }
}
