package com.minovia.orderprocurement.procurement.model

/**
 * 审批
 *
 * @property orderId Long?
 * @property nodeId Long?
 * @property approvalOperateType Int 默认同意1（0，驳回；1，同意）
 * @property abandonRecords Boolean 是否放弃记录
 * @property auditMsg String?
 */
class ProcurementAuditParams(
    val orderId: Long? = null,//订单id
    val nodeId: Long? = null,//节点id
    val approvalOperateType: Int = 1,//默认同意1（0，驳回；1，同意）
    val abandonRecords:Boolean = false,//是否放弃记录,[false:否][true:是]
    val auditMsg: String? = null
)
