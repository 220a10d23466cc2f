/*
 * Holds nullable arguments for receiving inventory: order product id, product id and quantity.
 */
package com.minovia.orderprocurement.procurement.model

import java.math.BigDecimal

class ReceiveInventoryParam(
        val orderProductId: Long?,
        val productId: String?,
        val quantity: BigDecimal?
)
