/*
 * Holds one work order's number, quantities, due date, state and produced item with its processing
 * steps.
 */
package com.jaltero.modules.order.entities

import java.math.BigDecimal

data class WorkOrderInfo(val workOrderId: Long, val workOrderNumber:String, val planQty: BigDecimal?, val confirmQty: BigDecimal?,
                         val dueDate: Long, val state:Int,val useDateHour: Int, var productItem: ItemProcessing,
                         val itemProcessings: List<ItemProcessing>)
