/*
 * Immutable preparation entry holding an id, an Item, a quantity, nullable qualified and
 * unqualified warehouse quantities, a confirmed quantity and a state code.
 */
package com.jaltero.modules.inventory.entities

import com.jaltero.bean.Item
import java.math.BigDecimal

data class PolymerizationMaterialPreparationBean(
    val id: Long,
    val item: Item,
    val quantity: BigDecimal,
    val warehouseQualifiedQty: BigDecimal?,
    val warehouseUnQualifiedQty: BigDecimal?,
    val confirm_quantity: BigDecimal,
    val state: Int
)
