/*
 * Holds a product's descriptive, pricing, unit and permission data as an immutable data class,
 * nested as the product of each PendingReceiveItem.
 */
package com.jaltero.modules.order.pendingreceive.entities

import java.util.LinkedHashMap

/**
 * Every property is a val. Only rootItemId and purchaseUnit are nullable. attributes is a
 * LinkedHashMap, so it keeps insertion order. defaultWarehouse is typed Any, so its shape is not
 * checked.
 */
data class Product(
        val id: String,
        val itemId: String,
        val rootItemId: String?,
        val name: String,
        val unit: String,
        val type: String,
        val category: String,
        val code: String,
        val imageUrl: String,
        val comments: String,
        val attributes: LinkedHashMap<String, String>,
        val costPrice: Double,
        val price: Double,
        val shelfLife: Int,
        val taxRate: Double,
        val defectiveRate: Double,
        val defaultWarehouse: Any,
        val hasProcurementInspection: Boolean,
        val allowProduction: Int,
        val allowPurchase: Int,
        val allowSale: Int,
        val inventoryUnit: InventoryUnit,
        val purchaseUnit: PurchaseUnit?
)
