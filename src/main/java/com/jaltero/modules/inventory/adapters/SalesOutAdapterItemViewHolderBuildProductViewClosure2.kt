/*
 * Handles a click on the batch field of a child row: it stores that field's view as the adapter's
 * selected view, then asks the listener for a batch, given the task's batch id, the root product
 * and a warehouse.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.newcore.R

import io.reactivex.functions.Consumer

/**
 * desc: 选择批次
 */
class SalesOutAdapterItemViewHolderBuildProductViewClosure2(private val holder: SalesOutAdapter.ItemViewHolder, private val expansionView: View,
                                private val childData: TaskChildBean<Record>, private val production: Record, private val itemData: CustomTaskBean<Record>): Consumer<Any> {
    override fun accept(o: Any?) {
        if (null != holder.adapter.mOnClickListener) {
            holder.adapter.mSelectedView = expansionView.findViewById(R.id.item_salesout_batch_rule)
            // The child's chosen warehouse comes first and the product's default warehouse is used
            // only when none is chosen; a null id is passed if both are absent.
            var warehouse = childData.qualifiedWarehouse
            if (null == warehouse) {
                warehouse = production.item.defaultWarehouse
            }
            holder.adapter.mOnClickListener?.onSelectBatch(holder.index, childData.childIndex, itemData.task!!.batchId!!, production.item.rootItemId!!, warehouse?.id)
        }
    }

}
