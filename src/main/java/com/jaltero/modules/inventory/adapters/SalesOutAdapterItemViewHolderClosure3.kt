/*
 * Confirms an item's outbound entry: each child with a positive quantity is checked against its
 * qualified stock and collected into a copy of the item that is handed to the listener. One child
 * short of stock stops the whole confirmation.
 */
package com.jaltero.modules.inventory.adapters

import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.toMultiUnit
import com.jaltero.util.ToastUtil

import io.reactivex.functions.Consumer

import java.math.BigDecimal

/**
 * desc:确认
 */
class SalesOutAdapterItemViewHolderClosure3(private val holder: SalesOutAdapter.ItemViewHolder) : Consumer<Any> {

    override fun accept(obj: Any?) {
        val itemData = holder.adapter.mDataList[holder.index]
        val itemOriginData = itemData.copy()
        val childList = mutableListOf<TaskChildBean<Record>>()
        itemData.childsList.forEach {
            // A null quantity counts as zero, so children with no quantity or a zero quantity are
            // left out of the confirmed list.
            val quantity = it.qualifiedQuantity?.toDouble() ?: 0.0
            if (quantity > 0) {
                var number = it.qualifiedQuantity
                var quantityInventory = BigDecimal.ZERO
                val qualifiedInventory = it.itemQualifiedInventory
                // Stock stays zero when the child has no qualified inventory record.
                qualifiedInventory?.let {inventory->
                    quantityInventory = inventory.qualified_quantity
                }
                val unitMapBean = holder.adapter.mUnitMap?.get(it.soreData!!.item.id)
                // With an inventory unit configured, stock is converted with that unit's ratios,
                // and the out quantity with the child's unit ratios times the inventory ratios, or
                // with the inventory ratios alone when the child has no unit.
                if (!isInventoryUnitEmpty(unitMapBean)) {
                    val inventoryEquivalent = holder.adapter.mUnitMap!![it.soreData!!.item.id]!!.inventoryEquivalent!!
                    quantityInventory = quantityInventory.toMultiUnit(inventoryEquivalent.unitToBaseRatio,
                        inventoryEquivalent.baseToUnitRatio)
                    if (!isUnitBeanEmpty(it.soreData!!.unit)) {
                        number = it.qualifiedQuantity.toMultiUnit(
                            it.soreData?.unit?.baseToUnitRatio?.multiply(inventoryEquivalent.unitToBaseRatio),
                            it.soreData?.unit?.unitToBaseRatio?.multiply(inventoryEquivalent.baseToUnitRatio)
                        )
                    } else {
                        number = it.qualifiedQuantity.toMultiUnit(inventoryEquivalent.unitToBaseRatio,
                            inventoryEquivalent.baseToUnitRatio)
                    }
                }
                val outQuantity = number ?: BigDecimal.ZERO
                // Going over stock is allowed only when negative inventory confirmation is on;
                // otherwise a toast names the warehouse and the method returns before the listener
                // is called.
                if (outQuantity > quantityInventory && !SystemConfigHelper.negativeInventoryConfirm) {
                    ToastUtil.show(holder.adapter.context, "${it.qualifiedWarehouse?.name.orEmpty()} 库存数量不足")
                    return
                }
                childList.add(it)
            }
        }
        itemOriginData.childsList = childList
        holder.adapter.mOnClickListener?.onConfirmItem(holder.index, itemOriginData)
    }

}
