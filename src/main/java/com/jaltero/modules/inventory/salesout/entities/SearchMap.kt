package com.jaltero.modules.inventory.salesout.entities

/**
 * All filters except inventoryType are nullable; lists may hold null entries; dates stay plain
 * strings.
 */
data class SearchMap(
    var inventoryType: Int, // 库存类型
    var itemIds: MutableList<String?>?, // 商品列表
    var orderIds: MutableList<String?>?, // 单据列表
    var customerIds: MutableList<String?>?, // 客户列表
    var batchNumbers: MutableList<String?>?, // 批号列表
    var startCreateDate: String?, // 创建开始时间
    var endCreateDate: String?, // 创建结束时间
    var startDeliveryDate: String?, // 出库开始时间
    var endDeliveryDate: String? // 出库结束时间
)
