package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.modules.inventory.salesout.entities.InventoryInfo
import java.math.BigDecimal

/**
 * 每个商品 每个仓库的库存结构体
 */
data class EditMaterialPrepareBillWarehouseItem (
    val inventoryInfo: InventoryInfo,
    // 该仓库中，已分配的数量
    var allocCount: BigDecimal,
    var batchsAlloc: MutableList<EditMaterialPrepareBillBatchItem>? = null,
    var visibility: Boolean = true
)
