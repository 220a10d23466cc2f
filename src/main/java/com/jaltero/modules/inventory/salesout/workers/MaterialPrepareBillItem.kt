/*
 * Groups a material prepare bill's product lines under the warehouse they draw from.
 */
package com.jaltero.modules.inventory.salesout.workers

import com.jaltero.modules.inventory.salesout.entities.Warehouse

data class MaterialPrepareBillItem constructor(
        val warehouse: Warehouse,
        val productList: MutableList<MaterialPrepareBillProductItem>
) {}
