/*
 * Pairs unitId with baseUnitId; unitName and both ratio fields accept any non-null value.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class InventoryUnit(
    val baseUnitId: Int,
    val unitId: Int,
    val unitName: Any,
    val unitToBaseRatio: Any,
    val baseToUnitRatio: Any
)
