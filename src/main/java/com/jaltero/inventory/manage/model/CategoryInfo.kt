/*
 * Immutable id and name pair; data-class equality compares both fields.
 */
package com.jaltero.inventory.manage.model

data class CategoryInfo(
    val id: Long,
    val name: String
)
