/*
 * Handles a tap on a row's batch field by opening the batch picker from the adapter's fragment
 * with request code 11. It then stores the returned item on the holder's current child and shows
 * that item's batch number.
 */
package com.jaltero.modules.inventory.adapters

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.natewickstrom.rxactivityresult.support.v4.RxFragmentActivityResult
import com.jaltero.modules.inventory.SelectBatchActivity
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.newcore.R

class ProductionInAdapterProductionHolderClosure3(private val holder: ProductionInAdapter.ProductionHolder, private val adapter: ProductionInAdapter) : (View) -> Unit {
    override fun invoke(p1: View) {
        RxFragmentActivityResult.getInstance(holder.itemView.context).from(adapter.fragment).startActivityForResult(SelectBatchActivity.newIntent(holder.itemView.context)
                , 11).subscribe { result ->
            if (result.requestCode == 11) {
                // Cancelled or failed picks change nothing; an OK result without an item clears
                // batchItem and restores the prompt text.
                if (result.resultCode == Activity.RESULT_OK) {
                    val item = result.data.getParcelableExtra<CustomStockBatchItem>("selectItem")
                    holder.childBean?.batchItem = item
                    if (item != null)
                        holder.itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = item.stockBatchItem.number
                    else {
                        holder.itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = "请选择批次"
                    }
                }
            }
        }
    }
}
