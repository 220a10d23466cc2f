/*
 * Batch stock in a warehouse, with expiration data and an optional bin that defaults to null; only
 * inventoryQuantity can change after construction.
 */
package com.jaltero.modules.inventory.salesout.entities

import java.math.BigDecimal

data class InventoryInfo(
    val qualified_quantity: BigDecimal,
    val unqualified_quantity: Double,
    var inventoryQuantity: BigDecimal,
    val warehouse: Warehouse,
    val batchId: Int,
    val batchNumber: String,
    val expirationType: Int,
    val untilExpiration: Int,
    val expirationDate: Long,
    val createTime: Long,
    val warehouseBin: WarehouseBin? = null
)
