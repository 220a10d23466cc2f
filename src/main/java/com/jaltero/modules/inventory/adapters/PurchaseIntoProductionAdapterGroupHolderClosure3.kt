/*
 * Listens for changes to the quantity entered in the NumberLayout and stores it as the
 * production's qualifiedQuantity. It then rewrites tvQulifiedNum as that quantity in converted
 * units. If the production has a unit, the quantity is first scaled by
 * baseToUnitRatio/unitToBaseRatio. If the adapter's mUnitMap has an inventory unit for the item,
 * the result is then scaled by the inventory unitToBaseRatio/baseToUnitRatio. Each division rounds
 * half-up to SystemConfigHelper.lengthOfQuantity places.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View
import android.widget.TextView

import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.widgets.NumberLayout

import java.math.BigDecimal

internal class PurchaseIntoProductionAdapterGroupHolderClosure3(private val holder: PurchaseIntoProductionAdapter.GroupHolder, private val itemView: View) : NumberLayout.OnNumberChangedListener {
    override fun onNumberChanged(number: Double) {
        // The BigDecimal is built from the decimal string, so an entry of 0.1 is stored as exactly
        // 0.1 and not as its binary double expansion.
        holder.production?.qualifiedQuantity = BigDecimal(number.toString())

        // show the qualified quantity converted to the inventory unit when one is configured
        val map = holder.adapter.mUnitMap
        if (!map[holder.production?.soreData?.item?.id].isInventoryUnitEmpty()) {
            val item = map[holder.production?.soreData?.item?.id]
            if (!holder.production?.soreData?.unit.isUnitBeanEmpty()) {
                // Example: entry 10 with unit ratios 2 and 1 gives 20; with inventory
                // baseToUnitRatio 4 and unitToBaseRatio 1, that becomes 5, followed by the
                // inventory unitName.
                itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal((BigDecimal(number.toString()).multiply(holder.production?.soreData?.unit!!.baseToUnitRatio).divide(holder.production?.soreData?.unit!!.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP).divide(item?.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)).multiply(item?.inventoryEquivalent?.unitToBaseRatio), SystemConfigHelper.lengthOfQuantity).toString() + item?.inventoryEquivalent?.unitName
            } else {
                // Without a production unit, the entered number is converted directly into the
                // inventory unit.
                itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal((BigDecimal(number.toString()).divide(item?.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)).multiply(item?.inventoryEquivalent?.unitToBaseRatio), SystemConfigHelper.lengthOfQuantity).toString() + item?.inventoryEquivalent?.unitName
            }
        } else {
            // If neither an inventory unit nor a production unit is present, the label text is
            // left unchanged.
            if (!holder.production?.soreData?.unit.isUnitBeanEmpty()) {
                itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal(BigDecimal(number.toString()).multiply(holder.production?.soreData?.unit!!.baseToUnitRatio).divide(holder.production?.soreData?.unit!!.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP), SystemConfigHelper.lengthOfQuantity).toString() + holder.production?.soreData?.item?.unit
            }
        }
    }

}
