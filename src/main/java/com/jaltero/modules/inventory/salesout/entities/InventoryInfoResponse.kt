/*
 * Pairs a success flag with lists of InventoryInfo keyed by string, kept in insertion order.
 */
package com.jaltero.modules.inventory.salesout.entities

data class InventoryInfoResponse(
    val ret: Boolean,
    val data: LinkedHashMap<String, List<InventoryInfo>>
)
