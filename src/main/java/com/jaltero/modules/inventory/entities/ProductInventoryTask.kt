/*
 * Plain holder for one product inventory task, in which every field is nullable, from the batch id
 * and work order to the lines and both timestamps.
 */
package com.jaltero.modules.inventory.entities

class ProductInventoryTask(
    val batchId: Long?,
    val workOrder: InventoryWorkOrder?,
    val procedure: InventoryProcedure?,
    val lines: List<InventoryLine>?,
    val inspect: Boolean?,
    val unqualified: Boolean?,
    val dueDate: Long?,
    val createTime: Long?
)
