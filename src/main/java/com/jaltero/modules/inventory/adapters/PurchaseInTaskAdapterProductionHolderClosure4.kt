/*
 * Click listener for a production row that opens SelectBatchActivity for a result, with request
 * code 11, from the adapter's fragment.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

import com.natewickstrom.rxactivityresult.support.v4.RxFragmentActivityResult
import com.jaltero.modules.inventory.SelectBatchActivity

internal class PurchaseInTaskAdapterProductionHolderClosure4(val holder: PurchaseInTaskAdapter.ProductionHolder) : View.OnClickListener {

    override fun onClick(view: View?) {
        // The result is handled by PurchaseInTaskAdapterProductionHolderClosure4x1, which receives
        // this listener and therefore its holder.
        RxFragmentActivityResult.getInstance(holder.itemView.context)
                .from(holder.adapter.fragment)
                .startActivityForResult(SelectBatchActivity.newIntent(holder.itemView.context), 11)
                .subscribe(PurchaseInTaskAdapterProductionHolderClosure4x1(this))
    }
}
