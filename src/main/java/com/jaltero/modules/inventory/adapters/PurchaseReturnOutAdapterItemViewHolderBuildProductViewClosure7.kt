/*
 * Listens to the defective-quantity input of an expanded return-out row. It caps the entry at the
 * record's total quantity, stores a valid value on the child data and asks the holder to recompute
 * the multi-unit display.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.view.View

import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil

import java.math.BigDecimal

class PurchaseReturnOutAdapterItemViewHolderBuildProductViewClosure7 internal constructor(private val production: Record, private val context: Context, private val expansionView: View, private val childData: TaskChildBean<Record>, private val holder: PurchaseReturnOutAdapter.ItemViewHolder) :
    NCNumberView.NumberChangedListener {
    override fun onNumberChanged(view: NCNumberView, number: Double) {
        // production.quantity must be non-null. With a total of 10, an entry of 11 shows the toast
        // and resets this input to 10 without touching childData.
        if (number > production.quantity!!.toDouble()) {
            ToastUtil.show(context, "次品出库数量不能超过总数量")
            expansionView.findViewById<NCNumberView>(R.id.item_purchase_return_out_unqualified_number_layout).setNumber(production.quantity.toDouble())
        } else {
            childData.unQualifiedQuantity = number.toBigDecimal()
            // Unlike the qualified listener, a missing counterpart falls back to the full total
            // here, not to zero. So with a total of 10, entering 3 passes qualified 10 and
            // defective 3 to updateMultiUnit.
            val qualifiedQuantity = childData.qualifiedQuantity ?: production.quantity
            val unQualifiedQuantity = childData.unQualifiedQuantity!!
            holder.updateMultiUnit(expansionView, production, qualifiedQuantity, unQualifiedQuantity)
        }
    }

    /**
     * The step callbacks are ignored.
     */
    override fun onAddChanged(value: Double) {}

    override fun onSubChanged(value: Double) {}
}
