/*
 * Reacts to changes in a child row's quantity stepper: a value up to the product's total quantity
 * becomes the child's out quantity and refreshes the multi-unit display, while a larger one shows
 * a toast.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil
import com.jaltero.widgets.NumberLayout

import java.math.BigDecimal

/**
 * desc: 数量改变监听器
 */
class SalesOutAdapterItemViewHolderBuildProductViewClosure4(
    private val holder: SalesOutAdapter.ItemViewHolder, private val production: Record, private val expansionView: View,
    private val childData: TaskChildBean<Record>
) : NumberLayout.OnNumberChangedListener {
    override fun onNumberChanged(number: Double) {
        val totalQuantity = production.quantity!!
        // A value equal to the total is accepted; with a total of 10 and an input of 12, the toast
        // appears, the stepper is set back to 10 and the stored quantity is not updated here.
        if (number > totalQuantity.toDouble()) {
            ToastUtil.show(holder.adapter.context, "出库数量不能超过总数量")
            expansionView.findViewById<NumberLayout>(R.id.item_salesout_number_layout).setNumber(totalQuantity.toDouble())
        } else {
            childData.qualifiedQuantity = number.toBigDecimal()
            holder.updateMultiUnit(expansionView, production, childData.qualifiedQuantity!!)
        }
    }

}
