package com.jaltero.modules.inventory.salesout.entities

/**
 * 每个仓库下的货位
 */
data class WarehouseBin(
    val id: Long,
    val name: String
)
