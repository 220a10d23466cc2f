/*
 * One item line of a return; product is its only reassignable field.
 */
package com.jaltero.modules.comm.entities

import java.math.BigDecimal

data class ReturnRecordQty(
    var product: RecordProduct?,
    val itemId: String?,
    val recordId: Long?,
    val inventoryQuantity: BigDecimal?,
    val quantity: BigDecimal?
)
