/*
 * Handles the confirm action for one item. It builds a copy of the item whose children are limited
 * to those with a positive stored quantity, then passes the copy and its index to onConfirmItem.
 */
package com.jaltero.modules.inventory.adapters

import io.reactivex.functions.Consumer

internal class PurchaseInspectInAdapterItemViewHolderClosure4(private val holder: PurchaseInspectInAdapter.ItemViewHolder) :
        Consumer<Any> {

    override fun accept(any: Any) {
        // Confirms a copy of the item holding only children with a positive quantity
        holder.adapter.mOnClickListener?.onConfirmItem(
                holder.index,
                (holder.adapter.mDataList[holder.index]).let { taskBean ->
                    taskBean.copy().also { newTaskBean ->
                        newTaskBean.childsList = taskBean.childsList.filter {
                            (it.soreData?.quantity?.toDouble() ?: 0.0) > 0
                        }.map { taskChildBean ->
                            taskChildBean.apply {
                                qualifiedQuantity = soreData?.quantity
                                unQualifiedQuantity = soreData?.quantity
                            }
                        }.toMutableList()
                    }
                }
        )
    }
}
