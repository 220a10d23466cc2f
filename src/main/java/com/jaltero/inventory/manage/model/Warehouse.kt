/*
 * Describes one warehouse and its optional bin list. warehouseBinOpened defaults to true when
 * omitted.
 */
package com.jaltero.inventory.manage.model

data class Warehouse(
        val id: Long,
        val name: String,
        val comments: String,
        val system_default: Boolean,
        val warehouse_type: Int,
        val warehouseBins: List<WarehouseLocation>?,
        val warehouseBinOpened: Boolean = true
)
