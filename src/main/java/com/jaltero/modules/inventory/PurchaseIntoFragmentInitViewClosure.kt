/*
 * Handles the stock-in action for one task record. It opens a ConfirmView listing that record. On
 * confirm, it shows a progress dialog and sends one of three worker requests. Each request's
 * callback first dismisses the progress dialog. On success it refreshes the fragment, shows a
 * success toast and closes the confirm view. On failure it shows the returned message and keeps
 * the view open, so the user can confirm again.
 */
package com.jaltero.modules.inventory

import com.jaltero.modules.inventory.adapters.PurchaseInTaskAdapter
import com.jaltero.modules.inventory.entities.PurchaseInTaskRecord
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

class PurchaseIntoFragmentInitViewClosure internal constructor(private val fragment: PurchaseIntoFragment) : PurchaseInTaskAdapter.OnPurchaseInActionListener {
    override fun onItemStockInAction(item: PurchaseInTaskRecord) {
        // Only type 1 records pass true as the second argument.
        val confirmView = fragment.ConfirmView(fragment.context!!, item.type == 1) { view, isFinish ->
            ProgressDialog.show(fragment.context!!)
            // Finish is checked first, then type. A non-finishing type 2 record takes the QC
            // stock-in request, and any other type takes the plain stock-in.
            if (isFinish) {
                fragment.purchaseIntoWorker.purchaseInFinish(item, view.comment) { isSuccess, message ->
                    ProgressDialog.dismiss()
                    if (isSuccess) {
                        fragment.refreshUi()
                        fragment.context!!.showToast("操作成功")
                        view.dismiss()
                    } else {
                        fragment.context!!.showToast(message)
                    }
                }
            } else if(item.type == 2){
                fragment.purchaseIntoWorker.purchaseQcIn(item, view.comment) { isSuccess, message ->
                    ProgressDialog.dismiss()
                    if (isSuccess) {
                        fragment.refreshUi()
                        fragment.context!!.showToast("操作成功")
                        view.dismiss()
                    } else {
                        fragment.context!!.showToast(message)
                    }
                }
            } else {
                fragment.purchaseIntoWorker.purchaseIn(item, view.comment) { isSuccess, message ->
                    ProgressDialog.dismiss()
                    if (isSuccess) {
                        fragment.refreshUi()
                        fragment.context!!.showToast("操作成功")
                        view.dismiss()
                    } else {
                        fragment.context!!.showToast(message)
                    }
                }
            }
        }
        // The record is set before show, so the dialog opens with it.
        confirmView.setData(arrayListOf(item))
        confirmView.show()

    }
}
