/*
 * Describes one item with read-only properties for its pricing, tax, sale, purchase and production
 * flags, category and attributes.
 */
package com.jaltero.modules.order.entities

import com.jaltero.bean.ImageItem

import java.util.LinkedHashMap

/**
 * All nineteen properties are non-null with no defaults, so each must be supplied; itemAttribute
 * keeps its entries in insertion order.
 */
data class ItemP(
        val id: String,
        val name: String,
        val type: String,
        val unit: String,
        val price: Double,
        val cost: Double,
        val attachment: String,
        val comments: String,
        val image: ImageItem,
        val code: String,
        val taxRate: Double,
        val allowSale: Boolean,
        val allowPurchase: Boolean,
        val allowProduction: Boolean,
        val shelfLife: Int,
        val categoryP: CategoryP,
        val itemAttribute: LinkedHashMap<String, String>,
        val punit: String,
        val punitId: Int
)
