package com.minovia.orderprocurement.comm.model

/**
 * 作废盘点记录model
 */
data class AbandonRecord(
    val inventoryBatchId: Long?,
    val type: String?,
    val receiveTime: String?,
    val deleteReason: String?,
    val receiveNumber: String?,
    val finished: Int?,
    val inventories: List<RecordInventory>?
)
