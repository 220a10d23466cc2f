/*
 * Unit attached to an inventory record: id, name, value and qualified quantity.
 */
package com.minovia.orderprocurement.procurement.model

import java.math.BigDecimal

data class InventoryUnitModel(
    val qualified_quantity: BigDecimal,
    val unit_id: Long,
    val unit_name: String,
    val value: Long,
)
