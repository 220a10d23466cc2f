/*
 * Holds a city's id and name as an immutable value.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class City(
    val id: Int,
    val name: String
)
