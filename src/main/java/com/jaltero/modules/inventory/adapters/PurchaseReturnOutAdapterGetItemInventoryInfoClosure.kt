/*
 * Receives inventory info for one task child and stores it in the qualified or the unqualified
 * slot, as isQualified chooses. A non-null result then redraws the whole owning adapter.
 * Subscription and failure are ignored.
 */
package com.jaltero.modules.inventory.adapters

import com.jaltero.api.ResultObserver
import com.jaltero.bean.ItemFetchInventoryInfo
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean

import io.reactivex.disposables.Disposable

class PurchaseReturnOutAdapterGetItemInventoryInfoClosure internal constructor(private val isQualified: Boolean, private val taskChild: TaskChildBean<Record>, private val adapter: PurchaseReturnOutAdapter) :
    ResultObserver<ItemFetchInventoryInfo>() {
    override fun onSubscribe(disposable: Disposable) {}

    /**
     * A null result still overwrites the stored value but causes no redraw, so the old figures
     * stay on screen until something else rebinds.
     */
    override fun onSuccess(itemFetchInventoryInfo: ItemFetchInventoryInfo?) {
        if (isQualified) {
            taskChild.itemQualifiedInventory = itemFetchInventoryInfo
            if (taskChild.itemQualifiedInventory != null) {
                adapter.notifyDataSetChanged()
            }
        } else {
            taskChild.itemUnqualifiedInventory = itemFetchInventoryInfo
            if (taskChild.itemUnqualifiedInventory != null) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * On failure the stored inventory fields keep their previous values.
     */
    override fun onFailed(code: Int, msg: String) {}
}
