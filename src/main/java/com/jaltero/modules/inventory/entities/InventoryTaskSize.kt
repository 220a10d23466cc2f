/*
 * Bundles eleven non-null Int counts, one per inventory task type, so one object carries every
 * task count at once.
 */
package com.jaltero.modules.inventory.entities

data class InventoryTaskSize(
    val orderOutQty:Int,
    val porderReceiveQty: Int,
    val productionQty: Int,
    val materialOutQty: Int,
    val materialInQty: Int,
    val orderReturnQty: Int,
    val porderReturnQty: Int,
    val porderQcQty: Int,
    //在制调入通知任务
    val workInProcessMaterialInQty: Int,
    //在制调出通知任务
    val workInProcessMaterialOutQty: Int,
    //在制入库通知任务
    val workInProcessStorageQty: Int
)
