/*
 * Handles each detail-fetch result for the procurement detail screen. It stops the list refresh
 * first. On success it dismisses the loading page and builds the screen from the returned model.
 * On failure it shows the message on the loading page, with a retry that requests the same id
 * again, and also shows it as a toast.
 */
package com.minovia.orderprocurement.procurement.ui

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.utils.showToast

internal class ProcurementDetailActivityInitDataClosure(private val activity: ProcurementDetailActivity) : (NCResult<ProcurementDetailModel>) -> Unit {

    override fun invoke(result: NCResult<ProcurementDetailModel>) {
        // Placed before the success check so the refresh indicator stops on failures too.
        activity.findViewById<NCListView>(R.id.ncListView).endRefreshing()

        if (result.success) {
            activity.findViewById<LoadingPage>(R.id.loadingPage).dismiss()
            // If the call succeeds with null data, the loading page still goes away but no UI is
            // built.
            result.data?.also {
                // mOutsourcing is true only when promentOrderType is exactly 2.
                activity.mOutsourcing = it.promentOrderType == 2
                activity.initUI(it)
                activity.updateSectionPosition()
            }
        } else {
            activity.findViewById<LoadingPage>(R.id.loadingPage).fail(result.msg) {
                activity.mViewModel.getDetail(activity.mProcurementId)
            }
            activity.showToast("采购单详情：${result.msg}")
        }
    }
}
