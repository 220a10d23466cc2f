/*
 * Holds one unit's quantities; totalQty is mutable, starts at 0.0 and is not computed here.
 */
package com.jaltero.modules.inventory.entities

data class InventoryUnit(
    val unitId: Int,
    val unitName: String,
    val qualifiedQty: Double,
    val unqualifiedQty: Double,
    var totalQty: Double = 0.0
)
