/*
 * Sends a delivery record back with a reason the user types. The request uses the same
 * abandonDeliveryRecord call as the popup's discard action, so only the prompt and the success
 * toast differ. An empty reason is rejected with a toast. On success the fragment's delivery
 * records are fetched again.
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

internal class OrderDeliveryRecordFragmentDeliveryRecordItemClosure2(private val item: OrderDeliveryRecordFragment.DeliveryRecordItem, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A fresh input field is built for each click, so no earlier reason carries over into the
        // dialog.
        val editText = TextInputEditText(context)
        AlertDialog.Builder(item.fragment.activity!!).setTitle("请输入退回原因").setView(editText)
                .setPositiveButton(R.string.confirm) { _, _ ->
                    val reason = editText.text.toString()
                    // The check is only for emptiness, so a reason of just spaces passes; because
                    // the dialog closes on click, an empty entry means opening the action again.
                    if (reason.isEmpty()) {
                        ToastUtil.show(item.fragment.activity, "请输入原因")
                    } else {
                        ProgressDialog.show(context)
                        // The returned record is identified only by its batch id; itemRecord must
                        // be non-null or the `!!` throws.
                        item.fragment.mWorker.abandonDeliveryRecord(item.itemRecord!!.inventoryBatchId, reason) { success, msg ->
                            ProgressDialog.dismiss()
                            if (success) {
                                context.showToast("退回成功")
                                item.fragment.mWorker.getDeliveryRecord()
                            } else {
                                context.showToast(msg)
                            }
                        }
                    }
                }
                .setNegativeButton(R.string.cancel) { _, _ ->
                }
                .show()
    }
}
