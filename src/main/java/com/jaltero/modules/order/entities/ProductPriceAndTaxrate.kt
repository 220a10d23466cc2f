package com.jaltero.modules.order.entities

import java.math.BigDecimal

/**
 * 产品按数量、客户取得的价格（按币种 id）和税率
 */
data class ProductPriceAndTaxrate(
        var rootItemId: String? = null,
        var quantity: BigDecimal? = null,
        var taxRate: BigDecimal? = null,
        var priceMap: Map<String, BigDecimal>? = null
)
