/*
 * Returns the task's records list itself, or an empty list when records is null.
 */
package com.jaltero.modules.inventory.adapters

import com.jaltero.modules.inventory.entities.PurchaseInTask
import com.jaltero.modules.inventory.entities.PurchaseInTaskRecord

internal object PurchaseInTaskAdapterClearClosure : (PurchaseInTask) -> List<PurchaseInTaskRecord> {

    override fun invoke(it: PurchaseInTask): List<PurchaseInTaskRecord> {
        return it.records ?: emptyList()
    }
}
