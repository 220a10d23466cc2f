/*
 * Holds one batch's qualified and unqualified quantities, an optional unit and a mutable total
 * starting at zero.
 */
package com.jaltero.modules.inventory.entities

data class BatchInventory(val batchNumber :String,
                          val qualifiedQty :Double,
                          val unqualifiedQty :Double,
                          val inventoryUnit: InventoryUnit?,
                          var totalQty :Double = 0.0 )
