/*
 * Holds one procurement order entry for a list, as an immutable data class whose fields all have
 * defaults, so it can be built from any subset of named values.
 */
package com.minovia.orderprocurement.procurement.model

import com.minovia.orderprocurement.comm.model.OrderProcess
import com.jaltero.ncbase.service.model.IdNameModel

/**
 * Equality and copy cover every field below, including the nested product, extended field and tag
 * lists. Status fields default to 0, while procurementOrderType and currency default to 1.
 */
data class ProcurementListModel(
    val procurementOrderId: Long? = null, // 采购订单Id
    val procurementOrderNumber: String? = null, // 采购订单编号
    val orderStatus: Int = 0, // 订单状态
    val procurementOrderType: Int = 1, // 采购订单类型
    val outSourceOrderId: Long? = null,
    val receiveStatus: Int = 0, // 接收状态
    val rejectStatus: Int = 0, // 拒绝状态
    val returnStatus: Int = 0, // 退货状态
    val deadLine: String? = null, // 交期
    val hasMoreDeadLine: Int = 0, // 是否有多个交期
    val price: String = "", // 采购单价格
    val isAllBatchAudit: Boolean = false, // 是否全部批量核准
    val currency: Int = 1, // 币种
    val customerId: Long? = null, // 客户Id
    val customerName: String? = null, // 客户名称
    val createTime: String? = null, // 创建时间
    val isOverStock: Boolean = false, // 是否超标库存
    val orderProducts: List<ProcurementDetailProductModel>? = null, // 订单产品列表
    val orderProcess: OrderProcess? = null, // 订单流程
    val extendedFields: List<DetailExtendedFieldModel>? = null, // 自定义字段
    val tags: List<IdNameModel>? = null
)
