/*
 * Backs a popup-menu action that discards a delivery record. It first closes the fragment's
 * delivery popup, then asks for a reason in a text-entry dialog. A non-empty reason is sent with
 * the record's batch id to abandonDeliveryRecord, and a successful callback reloads the records.
 */
package com.jaltero.modules.order

import android.content.Context
import com.google.android.material.textfield.TextInputEditText
import androidx.appcompat.app.AlertDialog
import android.view.View
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R
import com.jaltero.util.ToastUtil

internal class OrderDeliveryRecordFragmentDeliveryPopviewClosure(private val popview: OrderDeliveryRecordFragment.DeliveryPopview, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        // mDeliveryPopupWindow must be non-null because this listener is expected to fire from
        // inside that popup; the popup closes before the dialog opens.
        popview.fragment.mDeliveryPopupWindow!!.dismiss()
        val editText = TextInputEditText(context)
        AlertDialog.Builder(popview.fragment.activity!!).setTitle("请输入废弃原因").setView(editText)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val reason = editText.text.toString()
                    // AlertDialog buttons close the dialog on click, so an empty reason shows a
                    // toast and ends the flow without a request; the user must open the action
                    // again.
                    if (reason.isEmpty()) {
                        ToastUtil.show(popview.fragment.activity, "请输入原因")
                    } else {
                        ProgressDialog.show(context)
                        // The callback dismisses the shared progress dialog before it branches, so
                        // the spinner goes away on both success and failure.
                        popview.fragment.mWorker.abandonDeliveryRecord(popview.itemRecord!!.inventoryBatchId, reason) { success, msg ->
                            ProgressDialog.dismiss()
                            if (success) {
                                context.showToast("废弃成功")
                                popview.fragment.mWorker.getDeliveryRecord()
                            } else {
                                context.showToast(msg)
                            }
                        }
                    }
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }
}
