/*
 * Pairs a unit with its base unit and ratios converting each way.
 */
package com.jaltero.modules.order.pendingreceive.entities

import java.math.BigDecimal

data class PurchaseUnit(
        val baseUnitId: Long, val unitId: Long,
        val unitName: String?, val unitToBaseRatio: BigDecimal,
        val baseToUnitRatio: BigDecimal)
