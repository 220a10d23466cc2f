/*
 * Receives a new count for one warehouse row, stores it as that item's allocCount, and reports the
 * adapter's recomputed allocated sum and the product's need to mCallback.
 */
package com.jaltero.modules.inventory.salesout.adapters

import com.jaltero.modules.inventory.salesout.workers.EditMaterialPrepareBillWarehouseItem
import com.jaltero.ncbase.utils.ncFormatDecimal
import java.math.BigDecimal

internal class EditMaterialPrepareBillAdapterItemViewHolderUpdateClosure3(private val holder: EditMaterialPrepareBillAdapter.ItemViewHolder, private val item: EditMaterialPrepareBillWarehouseItem) : (Double) -> Unit {
    override fun invoke(count: Double) {
        item.allocCount = BigDecimal(count)
        holder.adapter.mCallback.allocSumChanged(holder.adapter.checkAllocatedSum().toDouble(), (holder.adapter.product?.needCount)!!.ncFormatDecimal().toDouble())
    }

}
