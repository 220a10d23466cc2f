/*
 * Links an item id and warehouse id to warehouse locations, with every field nullable and mutable.
 */
package com.jaltero.inventory.manage.model

data class ItemLocation(
        var itemId: String? = null,
        var warehouse_id: Long? = null,
        var warehouseLocations: MutableList<WarehouseLocation>? = null
)
