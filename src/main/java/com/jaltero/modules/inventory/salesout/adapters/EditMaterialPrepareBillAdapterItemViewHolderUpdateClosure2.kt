/*
 * Handles a batch checkbox change. It records the selection, then recomputes how much of the
 * product's need is allocated across batches. Checking a batch allocates the smaller of its stock
 * and the remaining need; unchecking releases that batch's whole allocation. The result is written
 * to the row text, reported through mCallback.allocSumChanged, and the list is then refreshed.
 */
package com.jaltero.modules.inventory.salesout.adapters

import android.content.res.Resources
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import com.jaltero.modules.inventory.salesout.workers.EditMaterialPrepareBillBatchItem
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R
import java.math.BigDecimal

internal class EditMaterialPrepareBillAdapterItemViewHolderUpdateClosure2(private val holder: EditMaterialPrepareBillAdapter.ItemViewHolder, private val batchItem: EditMaterialPrepareBillBatchItem, private val child: View, private val res: Resources)
    : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        batchItem.select = isChecked
        // The sum is read after select changes but before this batch's batchAllocCount is updated.
        var allocatedSum = holder.adapter.checkAllocatedSumWithBatch()
        allocatedSum = if (isChecked) {
            // take from this batch no more than is still needed
            val availableCount = batchItem.batchInventoryInfo.inventoryQuantity.toDouble()
            val needCount = holder.adapter.product!!.needCount - allocatedSum
            // Example: stock 8 with need 10 and 3 already allocated leaves 7 needed, so 7 is
            // allocated; with stock 5, only 5 is allocated.
            val minValue = if (availableCount < needCount.toDouble()) {
                availableCount
            } else {
                needCount.toDouble()
            }

            // Going through toString makes the BigDecimal hold the digits as the double prints
            // them, not its full binary expansion.
            batchItem.batchAllocCount = BigDecimal(minValue.toString())
            allocatedSum + batchItem.batchAllocCount
        } else {
            val decreasedSum = allocatedSum - batchItem.batchAllocCount
            batchItem.batchAllocCount = BigDecimal(0.0)
            decreasedSum
        }
        child.findViewById<TextView>(R.id.allocAndNeed).text = res.getString(R.string.alloc_and_total, batchItem.batchAllocCount.ncFormatDecimal(), batchItem.batchInventoryInfo.inventoryQuantity.ncFormatDecimal())
        holder.adapter.mCallback.allocSumChanged(allocatedSum.toDouble(), holder.adapter.product?.needCount?.toDouble()!!)

        // RecyclerView throws if notifyDataSetChanged is called while it computes layout, so the
        // refresh is skipped then.
        if (!holder.adapter.recyclerView.isComputingLayout) {
            holder.adapter.notifyDataSetChanged()
        }
    }

}
