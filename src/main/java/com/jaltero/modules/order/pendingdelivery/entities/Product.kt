/*
 * Immutable product record holding identity, catalogue, pricing, tax, warehouse and inventory-unit
 * values; as a data class it gets value-based equals, hashCode and copy over every constructor
 * property.
 */
package com.jaltero.modules.order.pendingdelivery.entities

/**
 * No property is nullable or has a default, so every field must be supplied; camelCase and
 * snake_case pairs such as costPrice and cost_price are separate properties, each compared in
 * equality.
 */
data class  Product(
    val id: String,
    val itemId: String,
    val name: String,
    val unit: String,
    val type: String,
    val category: String,
    val code: String,
    val imageUrl: String,

    val comments: String,
    val attributes: Map<String, String>,
    val costPrice: Double,
    val cost_price: Double,
    val price: Double,
    val shelfLife: Int,
    val taxRate: Double,
    val tax_rate: Double,
    val defectiveRate: Double,
    val default_warehouse: Warehouse,
    val defaultWarehouse: Warehouse,
    val hasProcurementInspection: Boolean,
    val allowProduction: Int,
    val allowPurchase: Int,
    val allowSale: Double,
    val inventoryUnit:InventoryUnit
)
