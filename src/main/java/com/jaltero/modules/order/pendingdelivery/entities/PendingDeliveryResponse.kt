/*
 * Carries a pending-delivery reply: JSON items fills productMap, and JSON products fills
 * pendingDeliveryItems.
 */
package com.jaltero.modules.order.pendingdelivery.entities

import com.google.gson.annotations.SerializedName

data class PendingDeliveryResponse(
        @SerializedName("items") val productMap: Map<String, Product>,
        @SerializedName("products") val pendingDeliveryItems: List<PendingDeliveryItem>
)
