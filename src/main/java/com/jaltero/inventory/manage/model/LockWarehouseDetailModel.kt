package com.jaltero.inventory.manage.model

/**
 * 锁单仓库详情model
 */
data class LockWarehouseDetailModel(
    val warehouseName: String?,//仓库名称
    val batchNumber: String?,//批次
    val lockInventories: List<LockInventoryModel>?//锁单列表
)
