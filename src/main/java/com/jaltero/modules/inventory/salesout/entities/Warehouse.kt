package com.jaltero.modules.inventory.salesout.entities

/**
 * 仓库 (with the bin the inventory lies in, if any)
 */
data class Warehouse(
    val id: Long,
    val name: String,
    var warehouseBin: WarehouseBin? = null
)
