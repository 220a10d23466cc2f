/*
 * Immutable category record; equality and hashing compare id, name and system_defalut together.
 */
package com.jaltero.modules.order.pendingdelivery.entities

data class Category(
    val id: Int,
    val name: String,
    val system_defalut: Boolean
)
