/*
 * Holds an item's identity, image, attributes, default warehouse and bin, and its base and
 * production units with conversion quantities in both directions; every field is nullable and
 * read-only.
 */
package com.jaltero.modules.inventory.entities

import java.math.BigDecimal
import java.util.LinkedHashMap

class InventoryItem(
    val itemId: String?,
    val rootItemId: String?,
    val name: String?,
    val code: String?,
    val imageUrl: String?,
    val attributes: LinkedHashMap<String, String>?,
    val defaultWarehouseId: Long?,
    val defaultWarehouseBinId: Long?,
    val baseUnitId: Long?,
    val baseUnitName: String?,
    val productionUnitId: Long?,
    val productionUnitName: String?,
    val baseToProductionQuantity: BigDecimal?,
    val productionToBaseQuantity: BigDecimal?
)
