/*
 * Carries qualified and unqualified quantities as exact BigDecimal values.
 */
package com.jaltero.modules.inventory.entities

import java.math.BigDecimal

data class FetchInventoryBean(
    val qualified_quantity: BigDecimal,
    val unqualified_quantity: BigDecimal
)
