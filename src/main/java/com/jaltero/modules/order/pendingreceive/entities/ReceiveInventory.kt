/*
 * One received quantity of a product, tied to its order and line.
 */
package com.jaltero.modules.order.pendingreceive.entities

import java.math.BigDecimal

data class ReceiveInventory(val orderId: Int, val orderProductId: Int,
                            val productId: String,
                            val quantity: BigDecimal)
