package com.jaltero.modules.order.entities

import java.math.BigDecimal

/**
 * 工单中一个产品的生产进度
 */
data class ItemProcessing(
        val itemId: Long? = null,
        val code: String? = null,
        val name: String? = null,
        val unit: String? = null,
        val finishQty: BigDecimal? = null
)
