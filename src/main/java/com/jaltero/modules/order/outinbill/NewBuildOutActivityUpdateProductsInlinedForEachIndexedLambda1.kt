/*
 * Click handler for one product row's batch picker: it opens SelectBatchActivity through
 * observeStartActivityResult and, on success, writes the chosen batch into that row's CartProduct
 * and shows its number in the row.
 */
package com.jaltero.modules.order.outinbill

import android.view.View
import android.widget.TextView
import com.jaltero.bean.CartProduct
import com.jaltero.modules.inventory.SelectBatchActivity
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.ncui.activity.BaseActivity
import com.jaltero.newcore.R
import io.reactivex.functions.Consumer

class NewBuildOutActivityUpdateProductsInlinedForEachIndexedLambda1(private val thisApply: View, private val childItem: CartProduct, private val activity: NewBuildOutActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = SelectBatchActivity.newIntent(thisApply.context, 1, null, null, null, null, null, null, true, null)
        activity.observeStartActivityResult(1222, intent)
                .subscribe(object : Consumer<BaseActivity.ActivityResult> {
                    override fun accept(result: BaseActivity.ActivityResult) {
                        if (result.success) {
                            val selectItem = result.data?.getParcelableExtra<CustomStockBatchItem>("selectItem")
                            // The product is changed in place rather than through the worker
                            // stream, so no list redraw happens and the row text is set directly
                            // below; a missing selection leaves id -1 and a null number, which
                            // fails confirm's isNullOrEmpty batch check.
                            childItem.apply {
                                selectedBatchId = selectItem?.stockBatchItem?.id ?: -1L
                                selectedBatchNumber = selectItem?.stockBatchItem?.number
                            }
                            thisApply.findViewById<TextView>(R.id.selectedBatch)
                                    .text = selectItem?.stockBatchItem?.number
                        }
                    }
                })
    }
}
