/*
 * Opens the detail of the item at this holder's position, passing the index and that item's entry
 * in the adapter's data list.
 */
package com.jaltero.modules.inventory.adapters

import io.reactivex.functions.Consumer

/**
 * desc: 跳转详情
 */
class SalesOutAdapterItemViewHolderClosure(private val holder: SalesOutAdapter.ItemViewHolder): Consumer<Any> {
    override fun accept(obj: Any?) {
        holder.adapter.mOnClickListener?.onJumpDetail(holder.index, holder.adapter.mDataList[holder.index])
    }
}
