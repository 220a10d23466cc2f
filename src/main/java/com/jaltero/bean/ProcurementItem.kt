package com.jaltero.bean

import java.math.BigDecimal

/**
 * Each field is nullable or has a default, so an instance can be built when any value is missing.
 * procurementOrderType defaults to 1, while the other status codes default to 0. Generated equals
 * compares every field, including the lists.
 */
data class ProcurementItem(
    var orderId: Long?, // 订单id
    var procurementOrderId: Long?, // 采购单id
    var procurementOrderNumber: String?, // 采购单编号
    var orderNumber: String?, // 订单编号
    var customerName: String?, // 客户姓名
    var salesStaffName: String?, // 业务员
    var createTime: String?, // 创建时间
    var deadLine: String?, // 交付日期
    var price: BigDecimal?, // 订单总额
    var orderProcess: List<String>?, // 订单进程
    var comments: List<String>?, // 审核批注历史记录
    var orderProducts: List<OrderProduct>?, // 订单实体
    var receiveStatus: Int = 0, // 接单状态
    var stockStatus: Int = 0, // 是否备货
    var productionStatus: Int = 0, // 是否生产
    var logisticsStatus: Int = 0, //是否物流
    var orderStatus: Int = 0, // 订单状态
    var payStatus: Int = 0, // 是否付款
    var createClient: Int = 0, // 创建客户端
    var currency: Int = 0, // 货币
    var isAllBatchAudit: Boolean = false, // 是否全部批次已审
    var procurementOrderType: Int = 1, // 采购单类型
    var outSourceOrderId: Long? = null, // 外发id
    var rejectStatus: Int = 0, // 订单拒绝状态
    var returnStatus: Int = 0, // 退货状态
)
