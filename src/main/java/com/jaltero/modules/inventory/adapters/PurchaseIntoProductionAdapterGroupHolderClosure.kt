/*
 * Handles a batch operate event for a group: if any item in the adapter's data list is checked,
 * every checked item goes to onOperateBtnClick; otherwise a toast is shown.
 */
package com.jaltero.modules.inventory.adapters

import com.jaltero.util.ToastUtil

import io.reactivex.functions.Consumer

internal class PurchaseIntoProductionAdapterGroupHolderClosure(private val holder: PurchaseIntoProductionAdapter.GroupHolder) : Consumer<Any> {

    override fun accept(e: Any) {
        if (holder.adapter.dataList.any { it.isChecked }) {
            // Despite its name, this list holds the checked items.
            val unchecked = holder.adapter.dataList.filter { it.isChecked }
            if (unchecked.isNotEmpty()) {
                holder.adapter.onAdapterActionListener.onOperateBtnClick(unchecked)
            }
        } else {
            ToastUtil.show(holder.adapter.context, "请选择要进行批量入库的产品")
            return
        }
    }
}
