/*
 * Immutable inventory line with BigDecimal quantities; batchId, batchNumber, inventoryUnit and
 * lockQualifiedQuantity may be null, the other fields are required.
 */
package com.jaltero.inventory.manage.model

import java.math.BigDecimal

data class InventoryItem (
    val batchId: Long?,
    val batchNumber: String?,
    val qualifiedQuantity: BigDecimal,
    val unQualifiedQuantity: BigDecimal,
    val unitName: String,
    val inventoryUnit: InventoryUnit2?,
    val billNumber: String,
    val procedureName: String,
    val productOccupy: Boolean,
    val lockQualifiedQuantity: BigDecimal?
)
