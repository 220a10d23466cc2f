/*
 * Pairs a product and its inventory with qualified and unqualified warehouse quantities for one
 * record.
 */
package com.jaltero.modules.inventory.salesout.entities

import com.jaltero.modules.inventory.entities.UnitBean
import java.math.BigDecimal

/**
 * Only count has a default, zero; quantity and unit may be null, and item, inventory and count can
 * be reassigned.
 */
data class Record(val id: Int,
                  val quantity: BigDecimal?,
                  val warehouseQualifiedQty: Float,
                  val warehouseUnQualifiedQty: Float,
                  val unit: UnitBean?,
                  var item: Product,
                  var inventory: Inventory,
                  var count: BigDecimal = BigDecimal(0.0))
