/*
 * Bundles order and node ids, an approval operation code, and an optional flag and message.
 */
package com.jaltero.modules.order.entities

data class OrderProcessAuditParam(
        val orderId: Long,
        val nodeId: Long,
        val approvalOperateType: Int,
        val abandonRecords: Boolean? = null,
        val auditMsg : String?

)
