/*
 * Forwards a row click to the listener's onJumpInspectDetail with the holder's index and the item
 * at that index. Without a listener, nothing happens.
 */
package com.jaltero.modules.inventory.adapters

import io.reactivex.functions.Consumer

internal class PurchaseInspectInAdapterItemViewHolderClosure(private val holder: PurchaseInspectInAdapter.ItemViewHolder) :
        Consumer<Any> {
    override fun accept(any: Any) {
        holder.adapter.mOnClickListener?.onJumpInspectDetail(
                holder.index, holder.adapter.mDataList[holder.index]
        )
    }
}
