/*
 * Click handler that, depending on the order status, either deletes the procurement order or
 * passes it to the audit helper. A delete needs a confirmation first. After the user confirms, a
 * blocking progress dialog stays up until the delete result arrives. The activity then closes on
 * success or shows the returned message.
 */
package com.minovia.orderprocurement.procurement.ui

import androidx.appcompat.app.AlertDialog
import android.view.View
import com.minovia.orderprocurement.procurement.model.ProcurementDetailModel
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

internal class ProcurementDetailActivityInitUIClosure2(private val activity: ProcurementDetailActivity, private val detail: ProcurementDetailModel) : View.OnClickListener{

    override fun onClick(v: View) {
        // Orders in status 4 are deleted here, all others go to audit
        if (detail.orderStatus == 4) {
            AlertDialog.Builder(activity)
                    .setMessage("确定删除当前采购单？")
                    .setPositiveButton("确定") { _, _ ->
                        ProgressDialog.show(activity)
                        activity.mViewModel
                                .deleteProcurement(detail.orderId)
                                .subscribe {
                                    // Dismissed before the success check so the dialog never stays
                                    // up after a failure.
                                    ProgressDialog.dismiss()
                                    if (it.success) {
                                        activity.showToast("采购单已删除")
                                        activity.finish()
                                    } else {
                                        activity.showToast(it.msg)
                                    }
                                }
                    }
                    .setNegativeButton("取消", null)
                    .show()
        } else {
            activity.mAuditHelper.audit(detail)
        }
    }
}
