/*
 * Keeps a production row's qualified quantity within the product total and shows it converted
 * between units in a text view. When the number view reports a new value, the listener caps it or
 * stores it on the holder's current child as a BigDecimal. It then looks up the item's unit
 * mapping in the adapter and picks one of three conversion formulas, depending on which of the
 * inventory and production units are set.
 */
package com.jaltero.modules.inventory.adapters

import android.widget.TextView
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isProductionUnitEmpty
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ToastUtil
import java.math.BigDecimal

class ProductionInAdapterProductionHolderClosure(private val holder: ProductionInAdapter.ProductionHolder, private val adapter: ProductionInAdapter) : NCNumberView.NumberChangedListener {
    /**
     * Step callbacks are ignored; all work happens in onNumberChanged.
     */
    override fun onAddChanged(value: Double) {
    }

    override fun onSubChanged(value: Double) {
    }

    override fun onNumberChanged(view: NCNumberView, number: Double) {
        if (holder.childBean == null) {
            return
        }
        // A missing stored quantity gives a cap of 0.0, so any positive entry is then rejected.
        val maxQulifiedNum = holder.childBean?.soreData?.quantity?.toDouble() ?: 0.0

        if (number > maxQulifiedNum) {
            ToastUtil.show(adapter.context, "入库数量不能大于产品总数")
            // Resets the view to the cap; the child's stored quantity keeps its previous value.
            holder.itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).number = maxQulifiedNum
        } else {
            // Converting through toString keeps the decimal as displayed, e.g. 0.1 stays 0.1
            // rather than the double's binary expansion.
            holder.childBean?.qualifiedQuantity = (BigDecimal(number.toString()))
            if (!isInventoryUnitEmpty(adapter.mUnitMap[holder.childBean!!.soreData!!.item.id])) {
                val unitMapBean = adapter.mUnitMap[holder.childBean!!.soreData!!.item.id]
                // With both units set, the shown value is number × production baseToUnitRatio ÷
                // production unitToBaseRatio ÷ inventory baseToUnitRatio × inventory
                // unitToBaseRatio, with each division rounded half-up to lengthOfQuantity places;
                // e.g. 2 with ratios 10, 1, 5, 1 at two places gives 20, 20.00, 4.00, 4.00,
                // followed by the inventory unit name.
                if (!isProductionUnitEmpty(unitMapBean)) {
                    ///都不为空 显示库存单位
                    holder.itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal(BigDecimal(number.toString()).multiply(unitMapBean?.productionEquivalent?.baseToUnitRatio)
                            ?.divide(unitMapBean?.productionEquivalent?.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)
                            ?.divide(unitMapBean?.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)
                            ?.multiply(unitMapBean?.inventoryEquivalent?.unitToBaseRatio), SystemConfigHelper.lengthOfQuantity) + unitMapBean?.inventoryEquivalent?.unitName
                } else {
                    ///生产单位为空 显示库存单位
                    holder.itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal(BigDecimal(number.toString()).divide(unitMapBean?.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)
                            ?.multiply(unitMapBean?.inventoryEquivalent?.unitToBaseRatio), SystemConfigHelper.lengthOfQuantity) + unitMapBean?.inventoryEquivalent?.unitName
                }
            } else {
                val unitMapBean = adapter.mUnitMap[holder.childBean!!.soreData!!.item.id]
                // Only the production unit applies here, and the item's own unit is appended; when
                // neither unit is set, the text is left unchanged.
                if (!isProductionUnitEmpty(unitMapBean)) {
                    ///库存单位为空 显示生产单位
                    holder.itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal(BigDecimal(number.toString()).multiply(unitMapBean?.productionEquivalent?.baseToUnitRatio)
                            ?.divide(unitMapBean?.productionEquivalent?.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP), SystemConfigHelper.lengthOfQuantity) + holder.childBean?.soreData?.item?.unit
                }
            }
        }
    }
}
