package com.jaltero.modules.order.entities

/**
 * 订单审核参数
 */
data class OrderAuditParam(
    var orderId: Long?,
    var isApproval: Boolean = true,// 默认审批检查
    var isReject : Boolean? =null,//是否确定拒绝
    var auditMsg:String? = null //审核意见
)
