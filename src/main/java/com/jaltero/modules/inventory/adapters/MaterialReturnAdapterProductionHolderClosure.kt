/*
 * Reacts to edits of a production row's quantity input by storing the value as the row's qualified
 * quantity and, when the adapter's unit map holds a non-empty inventory unit for the row's item,
 * showing the converted amount with that unit's name in the row's qualified-number label.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View
import android.widget.TextView

import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil

import java.math.BigDecimal

class MaterialReturnAdapterProductionHolderClosure(
    private val holder: MaterialReturnAdapter.ProductionHolder,
    private val adapter: MaterialReturnAdapter,
    private val itemView: View
) : NCNumberView.NumberChangedListener {
    override fun onNumberChanged(view: NCNumberView, number: Double) {

        // Stored whether or not a unit is configured.
        holder.childBean?.qualifiedQuantity = number.toBigDecimal()

        // Show the qualified quantity converted into the item's inventory unit, if one is configured
        if (adapter.mUnitMap[holder.childBean?.soreData?.item?.id] != null && !isInventoryUnitEmpty(adapter.mUnitMap[holder.childBean?.soreData?.item?.id]!!)) {
            val bean = adapter.mUnitMap[holder.childBean?.soreData?.item?.id]!!
            // Example: number 10, unitToBaseRatio 2, baseToUnitRatio 5 gives 10 × 2 / 5 = 4,
            // rounded half-down to lengthOfQuantity decimals.
            itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal(number.toBigDecimal().multiply(bean.inventoryEquivalent?.unitToBaseRatio).divide(
                bean.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_DOWN), SystemConfigHelper.lengthOfQuantity) + bean.inventoryEquivalent?.unitName
        }

    }

    /**
     * Step callbacks do nothing; only onNumberChanged updates the row.
     */
    override fun onSubChanged(value: Double) {
    }

    override fun onAddChanged(value: Double) {
    }
}
