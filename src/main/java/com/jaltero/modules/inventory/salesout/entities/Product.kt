/*
 * Describes a sellable item with costs, prices, classification and a default warehouse.
 */
package com.jaltero.modules.inventory.salesout.entities

import java.util.LinkedHashMap

/**
 * Not a data class, so equality and hashing are by reference; attributes may be null and keep
 * insertion order.
 */
class Product(val id: String,
              val rootItemId: String,
              val name: String,
              val unit: String,
              val type: String,
              val category: String,
              val code: String,
              val costPrice: Float,
              val hasProcurementInspection: Boolean,
              val price: Float,
              val attributes: LinkedHashMap<String, String>?,
              val imageUrl: String,
              val defaultWarehouse: DefaultWarehouse,
              val comments: String)
