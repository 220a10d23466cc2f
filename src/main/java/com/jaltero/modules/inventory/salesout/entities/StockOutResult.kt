package com.jaltero.modules.inventory.salesout.entities

import java.math.BigDecimal

/**
 * 销售出库请求: per product, the records and the warehouses (bins, batches) they are taken from
 */
data class StockOutResult(val records: List<Record>) {

    data class Record(val itemId: String, val details: List<Detail>)

    /**
     * `quantity` and `stockBatches` are mutable so a detail can be adjusted after it is built.
     * `warehouseBinId` is null when no bin is used.
     */
    data class Detail(
        val warehouseId: Long,
        val recordId: Int,
        var quantity: BigDecimal,
        var stockBatches: ArrayList<StockBatch>?,
        val warehouseBinId: Long? = null
    )

    data class StockBatch(
        val stockBatchId: Int,
        val stockBatchNumber: String,
        var quantity: BigDecimal,
        val createTime: Long
    )
}
