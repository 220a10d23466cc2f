/*
 * Holds one item's data as an immutable data class; equality, hashing and copy() use all fifteen
 * constructor fields.
 */
package com.jaltero.bean

/**
 * Every property is nullable, so readers must handle absent values, and attributes, a
 * LinkedHashMap, keeps its entries in insertion order.
 */
data class NewItem(
    val itemId: String?,
    val rootItemId: String?,
    val name: String?,
    val unit: String?,
    val type: String?,
    val category: String?,
    val code: String?,
    val imageUrl: String?,
    val attributes: LinkedHashMap<String, String>?,
    val hasProcurementInspection: Boolean?,
    val default_warehouse: Warehouse?,
    val defaultWarehouse: Warehouse?,
    val defaultWarehouseBin: WarehouseLocation?,
    val inventoryUnit: ItemUnit?,
    val purchaseUnit: ItemUnit?
)
