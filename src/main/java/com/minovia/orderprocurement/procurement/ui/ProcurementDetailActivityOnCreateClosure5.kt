/*
 * Click handler that opens the receive fragment with the current order's identifiers, then reloads
 * the activity's data only if the fragment's callback reports true.
 */
package com.minovia.orderprocurement.procurement.ui

import android.view.View

internal class ProcurementDetailActivityOnCreateClosure5(private val activity: ProcurementDetailActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        // Before the detail loads this is null, so every field after the procurement id is passed
        // as null.
        val detail = activity.mViewModel.detail
        ToReceiveFragment.show(activity.supportFragmentManager, activity.mProcurementId,
                detail?.orderNumber, detail?.customerId, detail?.customerName, detail?.orderId) {
            if (it) {
                activity.loadData()
            }
        }
    }
}
