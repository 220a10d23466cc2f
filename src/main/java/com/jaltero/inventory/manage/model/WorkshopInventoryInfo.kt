/*
 * Describes the stock of one bin within a warehouse; Gson maps the JSON key "inventories" onto
 * inventoryItems, which may be null.
 */
package com.jaltero.inventory.manage.model

import com.google.gson.annotations.SerializedName

data class WorkshopInventoryInfo(
    val warehouseId: Long,
    val warehouseName: String,
    val warehouseBinId: Long,
    val warehouseBinName: String,
    @SerializedName("inventories")
    val inventoryItems: List<InventoryItem>?
)
