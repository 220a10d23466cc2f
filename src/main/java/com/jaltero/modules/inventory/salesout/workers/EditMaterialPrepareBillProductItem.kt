package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.modules.inventory.salesout.entities.Product
import java.math.BigDecimal

/**
 * 每个销售备货单的商品
 */
data class EditMaterialPrepareBillProductItem(
    val product: Product,
    val needCount: BigDecimal
)
