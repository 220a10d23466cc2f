/*
 * Handles a click on the warehouse field of an expanded child row: it stores that field's view as
 * the adapter's selected view, then asks the listener to pick a warehouse for this item and child
 * index.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.newcore.R

import io.reactivex.functions.Consumer

/**
 * desc: 选择仓库
 */
class SalesOutAdapterItemViewHolderBuildProductViewClosure(private val holder: SalesOutAdapter.ItemViewHolder, private val expansionView: View, private val childData: TaskChildBean<Record>): Consumer<Any> {
    override fun accept(o: Any?) {
        if (null != holder.adapter.mOnClickListener) {
            holder.adapter.mSelectedView = expansionView.findViewById(R.id.item_salesout_depository_name)
            holder.adapter.mOnClickListener?.onSelectWarehouse(holder.index, childData.childIndex)
        }
    }
}
