/*
 * Describes an item's stock in one warehouse bin, with qualified and unqualified quantities as
 * Doubles; batchInventories and totalQty are mutable, and totalQty defaults to 0.0.
 */
package com.jaltero.modules.inventory.entities

import java.util.LinkedHashMap

data class InventoryLocationDetail(
    val warehouseBinName: String,
    val itemId: String,
    val itemName: String,
    val itemCode: String,
    val attributes: LinkedHashMap<String, String>,
    val categoryName: String,
    val imageUrl: String,
    val inventoryUnit: InventoryUnit?,
    val qualifiedQty: Double,
    val unitName: String,
    val unqualifiedQty: Double,
    var batchInventories: List<BatchInventory>?,
    var totalQty: Double = 0.0
)
