/*
 * Handles the result of loading receive records. On success it hides the loading page and replaces
 * the adapter contents with the toReceive list. On failure it shows the message with a retry that
 * reloads the same order. The fragment's view must exist when this runs.
 */
package com.minovia.orderprocurement.procurement.ui

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementReceiveRecordModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncui.holderpage.LoadingPage

internal class ToReceiveFragmentOnActivityCreatedClosure(private val fragment: ToReceiveFragment)
    : (NCResult<ProcurementReceiveRecordModel>) -> Unit {

    override fun invoke(result: NCResult<ProcurementReceiveRecordModel>) {
        if (result.success) {
            fragment.view!!.findViewById<LoadingPage>(R.id.loadingPage).dismiss()
            // Clearing first makes a repeated load replace the rows instead of appending them.
            fragment.mAdapter.clear()
            fragment.mAdapter.addAll(result.data?.toReceive)
        } else {
            fragment.view!!.findViewById<LoadingPage>(R.id.loadingPage).fail(result.msg) {
                fragment.mViewModel.getReceiveRecords(fragment.mProcurementOrderId)
            }
        }
    }
}
