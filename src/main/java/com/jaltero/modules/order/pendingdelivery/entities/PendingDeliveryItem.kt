/*
 * Holds one order line awaiting delivery as read by Gson, plus mutable fields for its linked
 * product, selection, enabled state and currently requested quantity.
 */
package com.jaltero.modules.order.pendingdelivery.entities

import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Gson fills productId from the JSON key itemId. When built in Kotlin, selected defaults to false
 * and enable to true, while currentRequestQuantity has no default and must be passed.
 */
data class PendingDeliveryItem(
        val customerAddressInfo: CustomerAddressInfo,
        val customerId: Int,
        val customerName: String,
        val customerOrderNumber: String,
        val deadLine: String,
        @SerializedName("itemId") val productId: String,
        val orderId: Int,
        val orderNumber: String,
        val orderProductId: Int,
        val outInventoryProcess: List<String>,
        val outQuantity: BigDecimal,
        val quantity: BigDecimal,
        val inventoryQty: BigDecimal,
        val saleUnit: SaleUnit?,
        val inventoryUnit: InventoryUnit,
        var product: Product?,
        var selected: Boolean = false,
        var enable: Boolean = true,
        var currentRequestQuantity: BigDecimal
)
