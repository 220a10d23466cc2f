package com.jaltero.modules.inventory.adapters

import android.app.Activity
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.natewickstrom.rxactivityresult.ActivityResult
import io.reactivex.functions.Consumer

internal class PurchaseInTaskAdapterProductionHolderClosure4x1(private val closure: PurchaseInTaskAdapterProductionHolderClosure4) : Consumer<ActivityResult> {

    override fun accept(result: ActivityResult) {
        // Code 11 must equal the request code the batch picker was started with. Other results are
        // ignored.
        if (result.requestCode == 11 && result.resultCode == Activity.RESULT_OK) {
            val holder = closure.holder
            holder.record?.localBatchItem = result.data.getParcelableExtra<CustomStockBatchItem>("selectItem")
            // Redraw so the row shows the new batch number.
            holder.adapter.notifyItemChanged(holder.adapterPosition)
        }
    }
}
