/*
 * Describes one order product line awaiting receipt, with its quantities, deadline, order,
 * supplier and product; Gson reads the JSON key "item" into product.
 */
package com.jaltero.modules.order.pendingreceive.entities

import com.google.gson.annotations.SerializedName

import java.math.BigDecimal

/**
 * Only currentAppliedQuantity is a var, so it alone can change after construction, and it may be
 * null.
 */
data class PendingReceiveItem(
        val orderProductId: Int,
        val productId: String,
        val purchaseQuantity: BigDecimal,
        val appliedQuantity: BigDecimal,
        val deadLine: Long?,
        val orderId: Int,
        val orderNumber: String,
        val supplierId: Int,
        val supplierName: String,
        @SerializedName("item")
        val product: Product,
        var currentAppliedQuantity: BigDecimal?
)
