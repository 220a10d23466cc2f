/*
 * Forwards a row click to the listener's onJumpDetail with the holder's index and mDataList's item
 * at that index. A null listener skips the call.
 */
package com.jaltero.modules.inventory.adapters

import io.reactivex.functions.Consumer

internal class PurchaseInspectInAdapterItemViewHolderClosure2(private val holder: PurchaseInspectInAdapter.ItemViewHolder) :
        Consumer<Any> {
    override fun accept(any: Any) {
        holder.adapter.mOnClickListener?.onJumpDetail(
                holder.index,
                holder.adapter.mDataList[holder.index]
        )
    }
}
