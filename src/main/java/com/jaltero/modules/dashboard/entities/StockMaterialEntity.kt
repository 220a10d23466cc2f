/*
 * Holds one stock material row with all fields nullable and the cost kept as a BigDecimal.
 */
package com.jaltero.modules.dashboard.entities

import java.math.BigDecimal

data class StockMaterialEntity(val itemId: String?, val code: String?, val name: String?, val inventoryCost: BigDecimal?)
