/*
 * Handles the outcome of a delivery record load. The loading page is dismissed first; on success
 * the entity is stored and the UI is rebuilt, and on failure the message is shown.
 */
package com.jaltero.modules.order

import com.jaltero.modules.order.entities.DeliveryRecordEntity
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.newcore.R

class OrderDeliveryRecordFragmentMOnDeliveryRecordCbClosure(val fragment: OrderDeliveryRecordFragment) : (Boolean, String, DeliveryRecordEntity?) -> Unit {
    override fun invoke(ok: Boolean, msg: String, data: DeliveryRecordEntity?) {
        fragment.view!!.findViewById<LoadingPage>(R.id.loadingPage1).dismiss()
        // Data is stored only when ok is true; on failure mData keeps its previous value.
        if (ok) {
            fragment.mData = data
            fragment.setupUI()
        }else{
            // Retry loading the delivery record
            fragment.view!!.findViewById<LoadingPage>(R.id.loadingPage1).fail(msg) { fragment.mWorker.getDeliveryRecord() }
        }

    }

}
