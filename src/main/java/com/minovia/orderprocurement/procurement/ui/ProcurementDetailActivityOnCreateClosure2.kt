/*
 * Handles menu-item selections on the procurement detail screen. Edit opens the redact screen for
 * a result. Abandon asks for confirmation and then fetches the detail again when it succeeds.
 * Share and revoke act only once the view model holds a detail. Log opens the log list. Item ids
 * that match no branch do nothing.
 */
package com.minovia.orderprocurement.procurement.ui

import androidx.appcompat.app.AlertDialog
import android.view.MenuItem
import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.ui.LogsActivity
import com.minovia.orderprocurement.helper.ShareHelper
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

internal class ProcurementDetailActivityOnCreateClosure2(private val activity: ProcurementDetailActivity) : (MenuItem) -> Unit {

    override fun invoke(item: MenuItem) {
        when {
            item.itemId == R.id.edit -> {
                // Started with REQUEST_CODE_REDACT so the activity can tell when editing returns.
                // It passes the current detail, which can still be null.
                activity.startActivityForResult(
                        RedactProcurementActivity.newIntent(activity, activity.mViewModel.detail), activity.REQUEST_CODE_REDACT)
            }

            item.itemId == R.id.abandon -> {
                AlertDialog.Builder(activity)
                        .setMessage("确定作废采购单？")
                        .setPositiveButton("确定") { _, _ ->
                            ProgressDialog.show(activity)
                            activity.mViewModel
                                    .abandonProcurement(activity.mProcurementId)
                                    .subscribe {
                                        // Dismissed before the success check so the progress
                                        // dialog closes on both outcomes.
                                        ProgressDialog.dismiss()
                                        if (it.success) {
                                            // On success the screen does not change the order
                                            // locally; it requests the full detail again to show
                                            // the new state.
                                            activity.mViewModel.getDetail(activity.mProcurementId)
                                        } else {
                                            activity.showToast(it.msg)
                                        }
                                    }
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }

            item.itemId == R.id.share -> {
                // Does nothing until a detail has loaded.
                if (activity.mViewModel.detail != null) {
                    ShareHelper(activity).share(activity.mViewModel.detail!!.orderId!!, activity.mViewModel.detail!!)
                }
            }

            item.itemId == R.id.log -> {
                // Opens even before the detail loads, and then passes a null order id.
                activity.startActivity(LogsActivity.newIntent(activity, activity.mViewModel.detail?.orderId, 3))
            }
            item.itemId == R.id.revoke -> {
                // Revoke is ignored while no detail is loaded.
                if (activity.mViewModel.detail != null) {
                    activity.mAuditHelper.revoke(activity.mViewModel.detail!!)
                }
            }
        }
    }
}
