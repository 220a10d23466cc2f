/*
 * Immutable holder for one inventory record request; all fields are nullable, type and
 * inventoryOrderType default to 0, others to null, and only itemCode is mutable.
 */
package com.jaltero.modules.inventory.entities

data class RecordParam(
        val recordId: Long?,
        val itemId: String?,
        val quantity: Double?,
        val warehouseId: Long?,
        val batchId: Long? = null,
        val type: Int? = 0,
        val inventoryOrderType: Int? = 0,
        val stockBatches: List<StockBatchParam>? = null,
        val qrCodes: List<String>? = null,
        var itemCode: String? = null,
        val warehouseBinId: Long? = null
)
