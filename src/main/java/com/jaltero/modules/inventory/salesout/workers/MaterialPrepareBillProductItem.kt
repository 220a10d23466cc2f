/*
 * One product line of a material prepare bill: warehouse stock and needed quantity, plus a mutable
 * allocated amount, optional per-batch allocations and a flag.
 */
package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.modules.inventory.salesout.entities.Product
import java.math.BigDecimal

data class MaterialPrepareBillProductItem constructor(
        val product: Product,
        val warehouseInventory: BigDecimal,
        val needCount: BigDecimal,
        var allocCount: BigDecimal,
        var batchsAlloc: MutableList<MaterialPrepareBillBatchItem>? = null,
        var mark: Boolean = false
) {}
