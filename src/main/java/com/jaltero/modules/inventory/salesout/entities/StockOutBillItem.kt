/*
 * Immutable data holders for a stock-out bill: a customer order and delivery number with item
 * records, each record grouping batch quantities by warehouse and optional bin.
 */
package com.jaltero.modules.inventory.salesout.entities

import com.jaltero.modules.inventory.entities.UnitBean

import java.math.BigDecimal

data class StockOutBillItem(
    val customerName: String,
    val orderNumber: String,
    val deliveryNumber: String,
    val records: List<Record>
) {
    /**
     * Either list may be null, so readers must check both.
     */
    data class Record(
        val itemCode: String,
        val itemName: String,
        val warehouses: List<WarehouseDetail>?,
        val stockBatches: List<StockBatch>?
    )

    /**
     * Unlike WarehouseDetail, the bin name has no default and must be passed, even as null.
     */
    data class StockBatch(
        val warehouseName: String,
        val batchDetails: List<Detail>,
        val warehouseBinName: String?
    )

    data class WarehouseDetail(
        val warehouseName: String,
        val details: List<Detail>,
        val warehouseBinName: String? = null
    )

    /**
     * saleUnit and inventoryUnit may be null.
     */
    data class Detail(
        val batchNumber: String,
        val quantity: BigDecimal,//基准单位数量
        val baseUnitName: String,
        val saleUnit: UnitBean?,
        val inventoryUnit: UnitBean?
    )
}
