/*
 * Holds a district's id and name; copy() builds a changed instance.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class District(
    val id: Int,
    val name: String
)
