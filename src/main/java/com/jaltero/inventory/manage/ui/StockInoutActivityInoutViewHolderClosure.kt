/*
 * Applies a new quantity to the holder's product. A positive value updates the product's entry in
 * the activity's inventory map, creating and registering the entry first if it is missing, with
 * the unit id taken from the inventory unit when one exists. Zero or below removes the entry.
 */
package com.jaltero.inventory.manage.ui

import com.jaltero.inventory.manage.model.InventoryItemParam
import java.math.BigDecimal

internal class StockInoutActivityInoutViewHolderClosure(private val holder: StockInoutActivity.InoutViewHolder) : (Double) -> Unit {
    override fun invoke(p1: Double) {
        val value = holder.mValue!!
        val product = value.product
        if (p1 > 0) {
            val param = holder.activity.mInventoryMap[product.id] ?: InventoryItemParam().apply {
                this.item_id = product.id
                value.inventoryUnit?.also { item ->
                    this.unit_id = item.unitId
                }
                holder.activity.mInventoryMap[product.id] = this
            }

            // BigDecimal.valueOf goes through Double.toString, so 2.5 is stored as exactly 2.5.
            param.qualified_number = BigDecimal.valueOf(p1)

        } else {
            if (holder.activity.mInventoryMap.containsKey(product.id)) {
                holder.activity.mInventoryMap.remove(product.id)
            }
        }
    }
}
