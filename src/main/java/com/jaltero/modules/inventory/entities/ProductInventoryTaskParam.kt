/*
 * Mutable paging and filter parameters that by default request 30 rows from offset 0, sorted by
 * create_time descending, with no item code, no work order number and empty id lists.
 */
package com.jaltero.modules.inventory.entities

class ProductInventoryTaskParam(
    var start: Int = 0,
    var length: Int = 30,
    var sortOrder: String = "desc",
    var sortType: String = "create_time",
    var itemCode: String? = null,
    var workOrderNumber: String? = null,
    var procedureIds: MutableList<Int>? = ArrayList(),
    var warehouseIds: MutableList<Int>? = ArrayList(),
)
