/*
 * Handles the result of an inventory list request for InventoryManageListActivity. On success it
 * fills or extends the list adapter, ends the list refresh and hands attribute and category data
 * to the tab filter adapter. On failure it shows the error on the loading page with a retry action
 * and also as a toast.
 */
package com.jaltero.inventory.manage.ui

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.MaterialAttributeModel
import com.jaltero.inventory.manage.model.ProductInventoryInfoResponse
import com.jaltero.inventory.manage.viewmodel.InventoryListViewModel
import com.jaltero.ncbase.network.NCResult
import com.jaltero.ncui.holderpage.LoadingPage
import com.jaltero.ncui.list.NCListView
import com.jaltero.ncui.utils.showToast

internal class InventoryManageListActivityInitDataClosure(internal val activity: InventoryManageListActivity) : (NCResult<ProductInventoryInfoResponse>) -> Unit {
    override fun invoke(result: NCResult<ProductInventoryInfoResponse>) {
        if (result.success) {
            activity.findViewById<LoadingPage>(R.id.loadingPage).dismiss()
            // Page 0 is a fresh load, so the old rows are cleared first; later pages only append
            // to the rows already there.
            if (activity.findViewById<NCListView>(R.id.ncListView).page == 0) {
                activity.mInventoryAdapter.clear()
            }
            activity.mInventoryAdapter.addAll(result.data?.data)
            val count = result.data?.data?.size ?: 0
            // A page shorter than pageSize is taken as the last one. For example, if pageSize were
            // 20, a reply of 12 items stops further loading. A null body counts as 0 items.
            if (count < InventoryListViewModel.pageSize) {
                activity.findViewById<NCListView>(R.id.ncListView).endRefreshingWithNoMoreData()
            } else {
                activity.findViewById<NCListView>(R.id.ncListView).endRefreshing()
            }

            // Each attribute model maps to its own copy of its value list, with a null list
            // becoming empty. The whole map is rebuilt and replaced on every successful page.
            val data = HashMap<MaterialAttributeModel, List<String>>()
            result.data?.attributes?.forEach {
                val values = ArrayList<String>()
                values.addAll(it.attributes ?: emptyList())
                data[it] = values
            }
            activity.mTabFilterAdapter.attributeData = data
            activity.mTabFilterAdapter.categoryData = result.data?.categories
        } else {
            // The retry action is built around this same closure.
            activity.findViewById<LoadingPage>(R.id.loadingPage).fail(result.msg, InventoryManageListActivityInitDataClosure1x2(this))
            // The refresh is ended here as well, so the list does not stay in its refreshing state
            // after an error.
            activity.findViewById<NCListView>(R.id.ncListView).endRefreshing()
            activity.showToast(result.msg)
        }
    }
}
