/*
 * Per-item stock record; only inventoryQuantity can be reassigned, and unqualified quantity is a
 * Double, not a BigDecimal.
 */
package com.jaltero.modules.inventory.salesout.entities

import java.math.BigDecimal

data class Inventory(
    val itemId: String,
    val qualifiedQty: BigDecimal,
    var inventoryQuantity: BigDecimal,
    val unQualifiedQty: Double
)
