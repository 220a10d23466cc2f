/*
 * Query for work-in-process inventory tasks; by default it asks for the first 30 rows by
 * create_time descending, with optional code, date and id-list filters.
 */
package com.jaltero.modules.inventory.entities

class WorkInProcessInventoryTaskParam (
    var start: Int = 0,
    var length: Int = 30,
    var sortOrder: String = "desc",
    var sortType: String = "create_time", // 排序字段
    var taskType: Int = 1, // 盘点类型
    var itemCode: String? = null, // 商品编码，查询条件
    var workOrderNumber: String? = null, // 工单号，查询条件
    var startTime: String? = null, // 开始时间(yyyy-MM-dd)，查询条件
    var endTime: String? = null, // 结束时间(yyyy-MM-dd)，查询条件
    var procedureIds: MutableList<Int>? = mutableListOf(), // 工序ID集合(int)，查询条件
    var warehouseIds: MutableList<Int>? = mutableListOf(), // 仓库ID集合(int)，查询条件
)
