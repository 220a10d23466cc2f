/*
 * Immutable value pairing a numeric id with a name; equality compares both.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class Province(
    val id: Int,
    val name: String
)
