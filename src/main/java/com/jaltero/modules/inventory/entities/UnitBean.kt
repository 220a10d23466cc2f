/*
 * Immutable unit record holding its ids, name and nullable conversion ratios.
 */
package com.jaltero.modules.inventory.entities

import java.math.BigDecimal

data class UnitBean(
    val baseUnitId: Long?,
    val unitId: Long?,
    val unitName: String?,
    val unitToBaseRatio: BigDecimal?,
    val baseToUnitRatio: BigDecimal?
)
