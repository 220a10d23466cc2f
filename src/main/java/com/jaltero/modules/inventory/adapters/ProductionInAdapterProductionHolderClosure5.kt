/*
 * Forwards a procedure-detail tap to the adapter's listener with the task index, or does nothing
 * if no listener is set.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

class ProductionInAdapterProductionHolderClosure5(private val adapter: ProductionInAdapter, private val holder: ProductionInAdapter.ProductionHolder) : (View) -> Unit {
    override fun invoke(p1: View) {
        adapter.productionInListener?.onProcedureDetailClick(holder.mTask?.index)
    }


}
