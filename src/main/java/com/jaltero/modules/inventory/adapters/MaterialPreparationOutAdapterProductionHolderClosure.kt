/*
 * Listens for edits to a quantity input on a production row of MaterialPreparationOutAdapter. Each
 * change stores the number as the row's qualified quantity. It then triggers the holder's WIP or
 * plain inventory fetch, chosen by the adapter's mIsWip flag. When mUnitMap holds a non-empty
 * inventory equivalent for the item, it also shows the amount converted into that unit.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View
import android.widget.TextView

import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil

import java.math.BigDecimal

class MaterialPreparationOutAdapterProductionHolderClosure internal constructor(
        private val holder: MaterialPreparationOutAdapter.ProductionHolder,
        private val adapter: MaterialPreparationOutAdapter,
        private val itemView: View
) : NCNumberView.NumberChangedListener {
    override fun onNumberChanged(view: NCNumberView, number: Double) {
        holder.childBean?.qualifiedQuantity = BigDecimal.valueOf(number)
        if (adapter.mIsWip) {
            holder.fetchInventoryWip()
        } else {
            holder.fetchInventory()
        }
        adapter.mUnitMap[holder.childBean?.soreData?.item?.id]?.let {
            // Items with an empty inventory equivalent leave tvQulifiedNum as it was.
            if (it.isInventoryUnitEmpty()) {
                return@let
            }
            // The conversion is number × unitToBaseRatio ÷ baseToUnitRatio, rounded half-down to
            // lengthOfQuantity places. For example, 3 with ratios 2 and 4 gives 1.5, followed by
            // the unit name.
            itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = "${DataFormatUtil.formatDecimal(BigDecimal.valueOf(number).multiply(it.inventoryEquivalent!!.unitToBaseRatio).divide(it.inventoryEquivalent!!.baseToUnitRatio,
                    SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_DOWN), SystemConfigHelper.lengthOfQuantity)}${it.inventoryEquivalent?.unitName}"
        }
    }

    /**
     * Step callbacks do nothing; only onNumberChanged updates the row.
     */
    override fun onAddChanged(value: Double) {
    }

    override fun onSubChanged(value: Double) {
    }

}
