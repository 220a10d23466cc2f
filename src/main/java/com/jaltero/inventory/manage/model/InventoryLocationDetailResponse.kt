/*
 * Groups the item details listed under one warehouse bin name.
 */
package com.jaltero.inventory.manage.model

data class InventoryLocationDetailResponse(
    val warehouseBinName: String,
    val inventories: List<InventoryLocationDetail>
)
