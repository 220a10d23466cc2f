/*
 * Holds one customer's contact and address fields as one immutable value.
 */
package com.jaltero.modules.order.pendingdelivery.entities

/**
 * callingCode, province, city and district are typed Any, so any non-null value fits and readers
 * need a cast.
 */
data class CustomerAddressInfo(
    val customerLabel: String,
    val receivePeople: String,
    val callingCode: Any,
    val contact: String,
    val address: String,
    val country: String,
    val province: Any,
    val city: Any,
    val district: Any,
    val phone: String
)
