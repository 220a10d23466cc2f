/*
 * Bundles an order detail entity with money amounts held as strings, three boolean flags and
 * optional product and extra-price lists; the base amounts and both lists default to null.
 */
package com.jaltero.modules.order.entities

/**
 * Every property is a var in the primary constructor, so equals, hashCode and copy cover them all,
 * and changing one alters the hash of an instance stored in a hash-based collection.
 */
data class OrderDetailData(
    var orderDetail: OrderDetailEntity,
    var hasCurrencyPrice: Boolean = false,
    var hasShouldPrice: Boolean = false,
    var hasTax: Boolean = false,
    var totalTaxMoney: String = "",
    var totalPrice: String = "",
    var totalNoTaxPrice: String = "",

    var deliveryPrice: String = "",
    var unpaidPrice: String = "",

    var shouldTotalTaxMoney: String = "",
    var shouldTotalPrice: String = "",
    var shouldTotalNoTaxPrice: String = "",

    var baseTotalTaxMoney: String? = null,
    var baseTotalPrice: String? = null,
    var baseTotalNoTaxPrice: String? = null,
    var baseDeliveryPrice: String? = null,
    var baseUnpaidPrice: String? = null,

    var products: List<OrderDetailProductData>? = null,
    var extraPrices: List<OrderExtraPriceData>? = null
)
