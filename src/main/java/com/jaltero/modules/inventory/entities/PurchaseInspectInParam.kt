/*
 * Carries the input for a purchase inspection: quantity, warehouse, optional bin and stock
 * batches, the only field that can be reassigned after construction.
 */
package com.jaltero.modules.inventory.entities

data class PurchaseInspectInParam(
    val executionId: Long?,
    val comments: String?,
    val attachments: List<Any?>?,

    val quantity: Double,
    val warehouseId: Long?,
    // 可修改，需为 var
    var stockBatches: List<StockBatchParam>?,

    val type: Int,
    val warehouseBinId: Long? = null
)
