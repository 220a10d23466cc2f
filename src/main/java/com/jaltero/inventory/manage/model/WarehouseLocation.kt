/*
 * Names one entry of a warehouse's bins, with an Int deletable value.
 */
package com.jaltero.inventory.manage.model

data class WarehouseLocation(
        val id: Long,
        val name: String,
        val deletable: Int
)
