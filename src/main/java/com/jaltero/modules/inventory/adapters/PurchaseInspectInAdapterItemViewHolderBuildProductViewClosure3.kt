/*
 * Handles a click on a child record's batch-rule field. It follows the same pattern as warehouse
 * selection, but it points mSelectedView at the batch-rule view and also sends the parent task's
 * batchId.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.newcore.R

import io.reactivex.functions.Consumer

internal class PurchaseInspectInAdapterItemViewHolderBuildProductViewClosure3(
        private val holder: PurchaseInspectInAdapter.ItemViewHolder,
        private val expansionView: View,
        private val childData: TaskChildBean<Record>,
        private val itemData: CustomTaskBean<Record>,
        private val production: Record) :
        Consumer<Any> {
    override fun accept(any: Any) {
        if (holder.adapter.mOnClickListener != null) {
            // The adapter holds one mSelectedView, so this replaces whatever view an earlier
            // warehouse or batch click stored.
            holder.adapter.mSelectedView =
                    expansionView.findViewById(R.id.item_purchase_inspect_in_qualified_batch_rule)

            // Both task and batchId must be non-null, otherwise this throws a
            // NullPointerException. The flag is true only for type 0 records.
            holder.adapter.mOnClickListener!!.onSelectBatch(
                    holder.index,
                    childData.childIndex,
                    itemData.task!!.batchId!!,
                    production.type == 0)
        }
    }
}
