/*
 * Holds an item's stock in one warehouse bin, split into qualified and unqualified amounts, with
 * an alert value and unit.
 */
package com.minovia.orderprocurement.procurement.model

import java.math.BigDecimal

data class InventoryModel(
    val warehouseBinId: Long,
    val qualified: BigDecimal,
    val unqualified: BigDecimal,
    val qualified_quantity: BigDecimal,
    val unqualified_quantity: BigDecimal,
    val alert: Long,
    val inventory_unit: InventoryUnitModel,

    val item_id: String,
    val rootItemId: String,
)
