/*
 * Immutable holder for one product line in a procurement receipt, pairing nullable ids and
 * quantities with an optional RecordProduct item.
 */
package com.minovia.orderprocurement.procurement.model

import com.minovia.orderprocurement.comm.model.RecordProduct

import java.math.BigDecimal

data class ProcurementReceiveProduct(
        val orderProductId: Long?,
        val productId: String?,
        val appliedQuantity: BigDecimal?,
        val deadLine: Long?,
        val item: RecordProduct?,
        val purchaseQuantity: BigDecimal?
)
