/*
 * Pairs an extra price's name with a BigDecimal amount, both optional.
 */
package com.jaltero.modules.order.entities

import java.math.BigDecimal

data class OrderExtraPriceParam(
        var name: String? = null,
        var price: BigDecimal? = null
)
