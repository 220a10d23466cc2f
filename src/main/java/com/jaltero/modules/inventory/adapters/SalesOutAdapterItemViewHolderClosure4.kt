/*
 * Voids an item by passing its task's batch id to the listener; nothing happens when there is no
 * listener, the index is out of range, or the task or batch id is null.
 */
package com.jaltero.modules.inventory.adapters

import io.reactivex.functions.Consumer

/**
 * desc: 作废
 */
class SalesOutAdapterItemViewHolderClosure4(private val holder: SalesOutAdapter.ItemViewHolder) : Consumer<Any> {
    override fun accept(o: Any?) {
        if (null != holder.adapter.mOnClickListener && holder.index < holder.adapter.mDataList.size) {
            holder.adapter.mDataList[holder.index].task?.let {
                it.batchId?.let { batchId ->
                    holder.adapter.mOnClickListener?.onDeleteItem(batchId)
                }
            }
        }
    }
}
