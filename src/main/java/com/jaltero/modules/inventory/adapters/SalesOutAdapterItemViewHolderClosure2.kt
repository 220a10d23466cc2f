/*
 * Flips the expanded state of the clicked item and collapses every other item, so at most one item
 * is open afterwards, then redraws the whole list.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record

/**
 * desc: 打开关闭
 */
class SalesOutAdapterItemViewHolderClosure2(private val holder: SalesOutAdapter.ItemViewHolder): View.OnClickListener {
    override fun onClick(v: View?) {
        val data: MutableList<CustomTaskBean<Record>> = holder.adapter.mDataList
        data[holder.index].isOpen = !data[holder.index].isOpen
        data.forEachIndexed { index, _ ->
            if (index != holder.index) {
                data[index].isOpen = false
            }
        }
        holder.adapter.notifyDataSetChanged()
    }
}
