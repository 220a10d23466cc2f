/*
 * Plain nullable record of a stock material's id, code, name and quantity.
 */
package com.minovia.orderprocurement.procurement.model

import java.math.BigDecimal

data class ProcurementStockMaterialModel(
    val itemId: String?,
    val itemCode: String?,
    val itemName: String?,
    val quantity: BigDecimal?
)
