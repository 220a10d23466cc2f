/*
 * Mutable sale-unit record with nullable fields; the id defaults to 0 and the other fields to
 * null.
 */
package com.jaltero.modules.order.entities

import java.math.BigDecimal

data class SaleUnitBean(
    var saleUnitId:Long? = 0,
    var saleUnitName:String?=null,
    var baseUnitQuantity:BigDecimal?=null,
    var saleUnitQuantity:BigDecimal?=null
)
