/*
 * Opens SelectGroupStockInActivity for a result, tagged with SELECT_BATCH_REQUEST. The product's
 * id, root item id and unit are passed as extras.
 */
package com.jaltero.inventory.manage.ui

import android.content.Intent
import android.view.View

internal class StockInoutActivityInoutViewHolderOnItemBatchClickClosure2(private val holder: StockInoutActivity.InoutViewHolder) : View.OnClickListener {
    override fun onClick(p0: View?) {
        val intent = Intent(holder.activity, SelectGroupStockInActivity::class.java)
        val info = holder.mValue!!
        intent.putExtra("itemId", info.product.id)
        intent.putExtra("rootItemId", info.product.rootItemId)
        intent.putExtra("unit", info.product.unit)
        val map = holder.activity.mStockBatchMap
        val list = map[info.product.id]
        // Only the first stored batch, if there is one, is passed as the current choice. A missing
        // or empty list sends no batchItem extra.
        if (list != null && list.size > 0) {
            intent.putExtra("batchItem", list[0])
        }
        holder.activity.startActivityForResult(intent, StockInoutActivity.SELECT_BATCH_REQUEST)
    }

}
