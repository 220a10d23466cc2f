/*
 * Handles the result of loading one page of purchase-in tasks. On success it hides the loading
 * page and resets or extends the adapter. It also tells the refresh list whether more pages may
 * follow. On failure it shows an error with a retry that reloads the same page, using the
 * fragment's search strings as they are at retry time, and it also shows a toast.
 */
package com.jaltero.modules.inventory

import com.jaltero.modules.inventory.entities.PurchaseInTask
import com.jaltero.modules.inventory.workers.PurchaseIntoWorker
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.widgets.RefreshRecyclerView

internal class PurchaseIntoFragmentNormalCbClosure(private val fragment: PurchaseIntoFragment) : (Boolean, String?, Int, List<PurchaseInTask>?) -> Unit {
    override fun invoke(isSuccess: Boolean, message: String?, requestPage: Int, data: List<PurchaseInTask>?) {
        if (isSuccess) {
            fragment.view!!.findViewById<LoadingPage>(R.id.loadingPage).dismiss()
            // Page 0 replaces the list, while any later page appends to it.
            if (requestPage == 0) fragment.mAdapter.clear()
            // a full page of 30 means more data may follow
            if (data != null && data.size >= PurchaseIntoWorker.PAGE_SIZE) {
                fragment.view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView)?.endRefreshingWithSuccess()
            } else {
                fragment.view!!.findViewById<RefreshRecyclerView>(R.id.refreshRecyclerView)?.endRefreshingWithNoMoreData()
            }
            // The QC warehouse is copied into the adapter before each batch of rows is added.
            fragment.mAdapter.mQcWarehouse = fragment.mQcWarehouse
            fragment.mAdapter.addAll(data)
        } else {
            fragment.view!!.findViewById<LoadingPage>(R.id.loadingPage).fail(message) {
                // The retry keeps the failed page number, so a failed page 2 retries page 2.
                fragment.purchaseIntoWorker.loadData(requestPage, fragment.orderNumSearchStr, fragment.supplierSearchStr)
            }
            fragment.context!!.showToast(message)
        }
    }

}
