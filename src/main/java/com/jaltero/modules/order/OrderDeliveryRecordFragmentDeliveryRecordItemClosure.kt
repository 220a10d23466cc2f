/*
 * Approves a delivery record's finance audit after a yes/no confirmation. On confirm it shows a
 * progress dialog and calls deliveryFinanceAudit with the record's batch id and 0. It reports the
 * outcome as a toast and does not reload the record list.
 */
package com.jaltero.modules.order

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.view.View
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

internal class OrderDeliveryRecordFragmentDeliveryRecordItemClosure(private val item: OrderDeliveryRecordFragment.DeliveryRecordItem, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        AlertDialog.Builder(
                item.fragment.activity!!
        ).setMessage("确定审核通过？")
                .setPositiveButton("确定") { _, _ ->
                    ProgressDialog.show(context)
                    // The callback dismisses the progress dialog before it branches, so the dialog
                    // closes on both outcomes; a null itemRecord throws here.
                    item.fragment.mWorker.deliveryFinanceAudit(item.itemRecord!!.inventoryBatchId, 0) { success, msg ->
                        ProgressDialog.dismiss()
                        if (success) {
                            context.showToast("审核成功")
                        } else {
                            context.showToast(msg)
                        }
                    }
                }
                .setNegativeButton("取消", null)
                .show()
    }
}
