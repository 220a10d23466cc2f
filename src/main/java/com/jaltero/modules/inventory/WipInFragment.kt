/*
 * Adapts the production-in screen to work-in-progress items by swapping in the work-in-progress
 * list and confirm calls on the shared worker and putting the adapter in work-in-progress mode.
 * Everything else, including paging and the callback flow, comes from the parent fragment.
 */
package com.jaltero.modules.inventory

import android.os.Bundle
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record

class WipInFragment : ProductionInFragment() {
    override fun loadProductInList(page: Int, procedureIds: String, billNumber: String) {
        productionInWorker.getWipList(page, procedureIds, billNumber)
    }

    override fun confirmIn(
        taskBean: CustomTaskBean<Record>,
        comment: String,
        printLabel: Boolean,
        id: Void?,
        unused: Void?,
        productionInCallback: (success: Boolean, qrCode: String?, error: Any?) -> Unit
    ) {
        // Label printing is always passed as false and both extra arguments as null, whatever the
        // caller supplied; only the callback is forwarded as given.
        productionInWorker.wipInConfirm(taskBean, comment, false, null, null, productionInCallback)
    }

    override fun setAdapterType() {
        // The task type is set before the adapter mode; both are read by the parent.
        taskType = "Wip_In"
        productionInAdapter.setAdapterType(INTYPE.WIP)
    }

    companion object {
        fun newInstance(): WipInFragment {
            val fragment = WipInFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
