package com.jaltero.bean

import java.math.BigDecimal

/**
 * 批次中一个产品的库存 (合格/不合格) and its shelf life
 */
data class StockBatchChild(
    val item: Item,
    val qualified: BigDecimal?,
    val unqualified: BigDecimal?,
    val expirationType: Int?,
    val untilExpiration: Int?
)
