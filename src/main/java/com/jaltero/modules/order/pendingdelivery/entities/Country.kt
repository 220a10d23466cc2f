/*
 * Holds a country's id and name; equal fields mean equal instances.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class Country(
    val id: Int,
    val name: String
)
