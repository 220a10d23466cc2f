package com.jaltero.modules.inventory.entities

/**
 * Both fields may be null, so readers must check them.
 */
class InventoryProcedure(
    val id: Long?,
    val name: String?
)
