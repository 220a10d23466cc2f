/*
 * Holds one warehouse's record, nesting its node result, bins and staff as immutable values.
 */
package com.jaltero.modules.order.pendingdelivery.entities

/**
 * Generated equality compares every field, nested lists included.
 */
data class Warehouse(
    val id: Long,
    val name: String,
    val comments: String,
    val system_default: Boolean,
    val warehouse_type: Int,
    val systemDefault: Int,
    val baseType: Int,
    val warehouseBinOpened: Boolean,
    val warehouseNodeResult: WarehouseNodeResult,
    val warehouseBins: List<WarehouseBin>,
    val manageStaffs: List<ManageStaff>
)
