/*
 * Per-batch quantities kept as Double; totalQty is mutable, starts at 0.0 and is part of
 * data-class equality.
 */
package com.jaltero.inventory.manage.model

data class BatchInventory(
    val batchNumber: String,
    /* 良品数量 */
    val qualifiedQty: Double,
    /* 不良品数量 */
    val unqualifiedQty: Double,
    val inventoryUnit: InventoryUnit?,
    /* 该批次总数量 */
    var totalQty: Double = 0.0
)
