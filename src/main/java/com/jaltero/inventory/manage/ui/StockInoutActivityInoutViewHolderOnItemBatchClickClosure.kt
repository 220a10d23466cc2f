/*
 * Opens the batch edit dialog and turns the entered text into a custom-type batch item. The item
 * is appended to the product's list in the activity's stock batch map, and then the whole adapter
 * is refreshed.
 */
package com.jaltero.inventory.manage.ui

import android.view.View
import com.jaltero.inventory.manage.BATCH_TYPE_CUSTOM
import com.jaltero.inventory.manage.model.StockBatchItem
import com.jaltero.inventory.manage.view.BatchEditDialog

internal class StockInoutActivityInoutViewHolderOnItemBatchClickClosure(private val holder: StockInoutActivity.InoutViewHolder) : View.OnClickListener {
    override fun onClick(p0: View?) {
        BatchEditDialog.showDialog(holder.activity) { text ->
            StockBatchItem().also { item ->
                item.type = BATCH_TYPE_CUSTOM
                item.number = text

                val map = holder.activity.mStockBatchMap
                val info = holder.mValue!!
                // A missing key starts a new list, which the next put stores. Later entries are
                // added after earlier ones, and for non-out operations the confirm step reads only
                // the first entry.
                val list = map[info.product.id] ?: arrayListOf()
                list.add(item)
                map[info.product.id] = list
                holder.activity.mAdapter!!.notifyDataSetChanged()
            }
        }
    }
}
