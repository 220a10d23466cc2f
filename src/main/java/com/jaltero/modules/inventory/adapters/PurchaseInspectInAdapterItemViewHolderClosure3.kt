/*
 * Click listener that toggles the clicked row's expanded flag and collapses every other row, so at
 * most one row stays open.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

internal class PurchaseInspectInAdapterItemViewHolderClosure3(private val holder: PurchaseInspectInAdapter.ItemViewHolder) :
        View.OnClickListener {

    override fun onClick(view: View) {
        val item = holder.adapter.mDataList[holder.index]
        // For example, with rows 0 and 2 open, clicking row 2 closes row 2 and the loop closes row
        // 0, leaving none open.
        item.isOpen = !item.isOpen
        // Only the clicked item may stay expanded
        run {
            var i = 0
            for (dataItem in holder.adapter.mDataList) {
                if (i != holder.index) {
                    dataItem.isOpen = false
                }
                i++
            }
        }
        // A full refresh is needed because the loop may have changed the flag on any row, not only
        // this one.
        holder.adapter.notifyDataSetChanged()
    }
}
