/*
 * Asks the user to confirm deleting one abandoned delivery record, then deletes that record's
 * batch through the fragment's worker. A successful callback shows a toast and reloads the
 * delivery list with getDeliveryRecord. A failed callback shows the worker's message instead.
 */
package com.jaltero.modules.order

import android.content.Context
import androidx.appcompat.app.AlertDialog
import android.view.View
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast
import com.jaltero.newcore.R

internal class OrderDeliveryRecordFragmentAbandonRecordItemClosure(private val item: OrderDeliveryRecordFragment.AbandonRecordItem, private val context: Context) : View.OnClickListener {

    override fun onClick(v: View?) {
        AlertDialog.Builder(
                item.fragment.activity!!
        ).setMessage("确定删除记录？")
                .setPositiveButton(R.string.ensure) { dialog, _ ->
                    dialog.dismiss()
                    // Shows a progress indicator on the fragment and a shared ProgressDialog for
                    // the context; the callback dismisses only the shared ProgressDialog.
                    item.fragment.showProgressDialog()
                    ProgressDialog.show(context)
                    // The batch id is the only key sent for deletion; itemRecord must be non-null
                    // here or the `!!` throws inside the click handler.
                    item.fragment.mWorker.deleteDeliveryRecord(item.itemRecord!!.inventoryBatchId
                    ) { success, msg ->
                        ProgressDialog.dismiss()
                        if (success) {
                            context.showToast("删除记录成功")
                            item.fragment.mWorker.getDeliveryRecord()
                        } else {
                            context.showToast(msg)
                        }
                    }
                }
                .setNegativeButton(R.string.cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }
}
