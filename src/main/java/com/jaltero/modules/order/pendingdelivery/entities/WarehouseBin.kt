/*
 * Pairs a bin's numeric id with its name as an immutable value.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class WarehouseBin(
    val id: Int,
    val name: String
)
