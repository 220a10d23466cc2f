/*
 * Forwards the event to onTipClick with the task's order id converted to Long and the order name;
 * either may be null.
 */
package com.jaltero.modules.inventory.adapters

import io.reactivex.functions.Consumer

internal class PurchaseIntoProductionAdapterGroupHolderClosure6(private val holder: PurchaseIntoProductionAdapter.GroupHolder) : Consumer<Any> {
    override fun accept(e: Any) {
        holder.adapter.onAdapterActionListener.onTipClick(holder.mTask?.task?.order?.id?.toLong(), holder.mTask?.task?.order?.name)
    }
}
