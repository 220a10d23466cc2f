package com.jaltero.modules.comm.entities

/**
 * 删除记录实体
 */
data class AbandonRecord(val inventoryBatchId: Long?,
                         val type: String?,
                         val receiveTime: String?,
                         val deleteReason: String?,
                         val receiveNumber: String?,
                         val finished: Int?,
                         val inventories: List<RecordInventory>?)
