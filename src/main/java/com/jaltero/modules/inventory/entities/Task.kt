/*
 * Mutable data holder for one inventory task, grouping its batch, bill, item records, delivery
 * details, linked order and processing settings; it has no behaviour of its own.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.modules.inventory.salesout.entities.Order

/**
 * Every property has a default, so Task() can be built with no arguments; as a data class, equals
 * and hashCode compare all fields, including records, bill and order.
 */
data class Task(
    var id: Long? = 0,
    var batchId: Long? = 0,
    var bill: Bill? = null,
    var batchNumber: String? = "",
    var createTime: String? = "",
    var comments: String? = null,
    var dueDate: String? = "",
    var records: List<Record> = listOf(),
    var applyName: String? = null,//申请人
    var assembleComments: String? = "",//备注
    var prepareMaterialType: Int? = 0,//备料类型
    var type: Int? = 0,//出入库类型
    var logisticsNumber: String? = "",//物流单号
    var deliveryTime: String? = "",//发货时间
    var deliveryOrderId: String? = "",//发货单号
    var deliveryCompany: String? = "",//发货公司
    var order: Order? = null,//订单
    var operateName: String? = "",//操作人
    var operate: String? = "",//操作
    var processingTime:Long? = 0,//期望加工时间
    var executionId: Long? = 0,
    var processingId: Long? = 0,//外协工序
    var exectionId: Long? = 0,
    var inspect: Boolean? = false,//是否是抽检
    var unqualified: Boolean? = false,//不合格品
)
