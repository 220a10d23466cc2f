/*
 * Collects a purchase-in task's records into a new list and stamps each record with the task's
 * type first.
 */
package com.jaltero.modules.inventory.adapters

import com.jaltero.modules.inventory.entities.PurchaseInTask
import com.jaltero.modules.inventory.entities.PurchaseInTaskRecord

internal object PurchaseInTaskAdapterAddAllClosure : (PurchaseInTask) -> List<PurchaseInTaskRecord> {

    override fun invoke(it: PurchaseInTask): List<PurchaseInTaskRecord> {
        val list = arrayListOf<PurchaseInTaskRecord>()
        if (!it.records.isNullOrEmpty()) {
            // This changes the task's own record objects in place. A null or empty records list
            // skips this step and yields an empty list.
            it.records!!.forEach { rd -> rd.type = it.type }
            list.addAll(it.records!!)
        }
        return list
    }
}
