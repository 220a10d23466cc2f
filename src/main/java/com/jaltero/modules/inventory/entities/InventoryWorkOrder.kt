/*
 * Nullable id and number; not a data class, so equality is by identity.
 */
package com.jaltero.modules.inventory.entities

class InventoryWorkOrder(
    val id: Long?,
    val number: String?
)
