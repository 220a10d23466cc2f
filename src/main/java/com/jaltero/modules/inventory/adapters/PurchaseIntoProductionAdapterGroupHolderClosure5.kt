/*
 * Forwards the event to the adapter listener's onSelectBatch with the task index and the
 * production's child index; nulls pass through.
 */
package com.jaltero.modules.inventory.adapters

import io.reactivex.functions.Consumer

internal class PurchaseIntoProductionAdapterGroupHolderClosure5(private val holder: PurchaseIntoProductionAdapter.GroupHolder) : Consumer<Any> {
    override fun accept(e: Any) {
        holder.adapter.onAdapterActionListener.onSelectBatch(holder.mTask?.index, holder.production?.childIndex)

    }
}
