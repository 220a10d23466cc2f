/*
 * Groups an item's safety and largest quantity limits with an Int flag.
 */
package com.jaltero.inventory.manage.model

import java.math.BigDecimal

data class ItemGlobalQuantity(
        val safetyQuantity: BigDecimal,
        val largestQuantity: BigDecimal,
        val useSafetyInventory: Int
)
