package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.modules.inventory.salesout.entities.InventoryInfo
import java.math.BigDecimal

/**
 * 每个商品 每个批次的库存结构体
 */
data class EditMaterialPrepareBillBatchItem (
    val batchInventoryInfo: InventoryInfo,
    var batchAllocCount: BigDecimal,
    var select: Boolean// 是否选中
)
