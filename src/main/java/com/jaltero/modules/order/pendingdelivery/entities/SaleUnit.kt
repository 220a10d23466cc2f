/*
 * Links a unit to its base unit with ratios in both directions, typed Any; unitName may be null.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class SaleUnit(
    val baseUnitId: Int,
    val unitId: Int,
    val unitName: String?,
    val unitToBaseRatio: Any,
    val baseToUnitRatio: Any
)
