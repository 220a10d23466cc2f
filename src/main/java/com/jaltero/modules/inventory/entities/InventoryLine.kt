/*
 * Pairs an item with its line quantity, qualified flag and warehouse stock; only warehouseQty can
 * be reassigned.
 */
package com.jaltero.modules.inventory.entities

import java.math.BigDecimal

class InventoryLine(
    val id: Long?,
    val qualified: Boolean?,
    val quantity: BigDecimal?,
    val warehouseQualifiedQty: BigDecimal?,
    val warehouseUnQualifiedQty: BigDecimal?,
    var warehouseQty: BigDecimal?,
    val item: InventoryItem?
) {
}
