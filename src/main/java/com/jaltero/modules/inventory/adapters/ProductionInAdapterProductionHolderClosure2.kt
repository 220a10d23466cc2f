/*
 * Handles a tap on a row's qualified-warehouse field by opening the warehouse picker from the
 * adapter's fragment and applying its result. The picked warehouse is written to the holder's
 * current child and shown in the row's text view. When a location is selected, it is appended
 * after a pipe.
 */
package com.jaltero.modules.inventory.adapters

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.natewickstrom.rxactivityresult.support.v4.RxFragmentActivityResult
import com.jaltero.bean.Warehouse
import com.jaltero.modules.inventory.SelectWarehouseActivity
import com.jaltero.newcore.R

class ProductionInAdapterProductionHolderClosure2(private val holder: ProductionInAdapter.ProductionHolder, private val adapter: ProductionInAdapter) : (View) -> Unit {
    override fun invoke(p1: View) {

        // Request code 12 must match the check in the subscriber, so that only this picker's
        // result is applied.
        RxFragmentActivityResult.getInstance(holder.itemView.context).from(adapter.fragment).startActivityForResult(SelectWarehouseActivity.newIntent(holder.itemView.context, true), 12)
                .subscribe {
                    if (it.requestCode == 12) {
                        if (it.resultCode == Activity.RESULT_OK) {
                            val warehouse = it.data.getParcelableExtra<Warehouse>("warehouse")
                            // The warehouse is stored even when null, which clears any earlier
                            // choice; non-OK results leave the child untouched.
                            holder.childBean?.qualifiedWarehouse = warehouse
                            if (warehouse != null) {
                                if (warehouse.selectedWarehouseLocation != null) {
                                    holder.itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = warehouse.name + "|" + warehouse.selectedWarehouseLocation!!.name
                                } else {
                                    holder.itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = warehouse.name
                                }
                            } else {
                                holder.itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = "无"
                            }
                        }
                    }
                }


    }
}
