/*
 * Mutable request data: a supplier id, a currency and item quantities.
 */
package com.minovia.orderprocurement.procurement.model

class ProcurementPriceParam(var supplierId: Long?,
                     var currency: Int?,
                     var itemQuantityList: MutableList<QuantityItem>?)
