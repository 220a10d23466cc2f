/*
 * Immutable order record carrying customer name and work-order entries.
 */
package com.jaltero.modules.order.entities

data class OrderProgressBean(
    val orderId:Long,
    val orderNumber:String,
    val shareId:Int,
    val customerName:String,
    val workOrderInfos:List<WorkOrderInfo>
)
