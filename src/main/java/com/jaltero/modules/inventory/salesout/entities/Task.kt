package com.jaltero.modules.inventory.salesout.entities

import java.math.BigDecimal

/**
 * 销售出库任务: task view (one order with its records) or product view (one product with its records and orders)
 */
data class Task(
    val batchId: Long,
    val order: Order,
    val orders: List<Order>,
    val item: Product,
    val inventory: Inventory,
    val records: List<Record>,
    var count: BigDecimal = BigDecimal.ZERO
)
