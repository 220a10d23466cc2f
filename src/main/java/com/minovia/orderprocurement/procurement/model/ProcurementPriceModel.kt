/*
 * Read-only quantity, unit price and tax rate for one item, each defaulting to zero.
 */
package com.minovia.orderprocurement.procurement.model

import java.math.BigDecimal

class ProcurementPriceModel(
        val itemId: String?,
        val quantity: BigDecimal = BigDecimal.ZERO,
        val price: BigDecimal = BigDecimal.ZERO,
        val taxRate: BigDecimal = BigDecimal.ZERO
)
