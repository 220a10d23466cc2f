/*
 * Binds one PurchaseInTaskRecord into a row of the confirm list by writing its item code, name,
 * attributes, warehouse, batch number, quantity and unit into TextViews. It looks up each TextView
 * by id on every call. A null item, warehouse or batch gives null text through the safe calls.
 */
package com.jaltero.modules.inventory

import android.view.View
import android.widget.TextView

import com.jaltero.modules.inventory.entities.PurchaseInTaskRecord
import com.jaltero.ncbase.utils.ncFormatAttributes
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R

internal object PurchaseIntoFragmentConfirmViewAdapterClosure : (View, Int, PurchaseInTaskRecord) -> Unit {
    override fun invoke(itemView: View, position: Int, itemValue: PurchaseInTaskRecord) {
        itemView.findViewById<TextView>(R.id.productionNum).text = itemValue.item?.code
        itemView.findViewById<TextView>(R.id.tvproductionName).text = itemValue.item?.name
        itemView.findViewById<TextView>(R.id.tvArrt).text = ncFormatAttributes(itemValue.item?.attributes)
        // The location is appended only when one is selected and its id is positive, with a null
        // id counted as 0. For example, warehouse W with location L and id 5 shows "W|L", while id
        // 0 shows just W.
        if (itemValue.localWarehouse?.selectedWarehouseLocation != null && (itemValue.localWarehouse?.selectedWarehouseLocation?.id ?: 0L) > 0L) {
            itemView.findViewById<TextView>(R.id.billwarehouseName).text = "${itemValue.localWarehouse?.name}|${itemValue.localWarehouse?.selectedWarehouseLocation?.name}"
        } else {
            itemView.findViewById<TextView>(R.id.billwarehouseName).text = itemValue.localWarehouse?.name
        }
        itemView.findViewById<TextView>(R.id.billBatchNum).text = itemValue.localBatchItem?.stockBatchItem?.number
        // The quantity goes through ncFormatDecimal, not toString.
        itemView.findViewById<TextView>(R.id.productionCount).text = ncFormatDecimal(itemValue.localQuantity)
        itemView.findViewById<TextView>(R.id.productionUnit).text = itemValue.item?.unit
    }
}
