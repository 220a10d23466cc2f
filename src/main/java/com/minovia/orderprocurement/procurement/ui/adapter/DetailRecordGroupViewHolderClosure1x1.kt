/*
 * Serves as a (String) -> Unit callback bound to one receive record and to the closure that
 * created it. It reaches the view holder through that closure for the context and the shared view
 * model.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import com.minovia.orderprocurement.procurement.model.ReceiveRecord
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.utils.showToast

import io.reactivex.functions.Consumer

// Validates the entered abandon reason and abandons the receive record.
class DetailRecordGroupViewHolderClosure1x1(
    private val closure: DetailRecordGroupViewHolderClosure,
    private val record: ReceiveRecord
) : (String) -> Unit {

    /**
     * Read through the closure on each access, so it returns whichever holder the closure holds at
     * call time.
     */
    private val holder: DetailRecordGroupViewHolder
        get() = closure.holder

    override fun invoke(text: String) {

        // Empty or over-140-character text only shows a toast and sends nothing; exactly 140
        // characters is accepted.
        if (text.isEmpty()) {
            holder.itemView.context.showToast("请输入废弃原因")
        } else if (text.length > 140) {
            holder.itemView.context.showToast("输入字数不能多余140个字")
        } else {
            ProgressDialog.show(holder.itemView.context)
            // The progress dialog is dismissed inside the consumer whatever the success flag is;
            // on success the receive records and detail reload using the current detail's orderId,
            // which is null if detail is null.
            holder.mViewModel.abandonRecord(record.inventoryBatchId, text).subscribe(Consumer {
                ProgressDialog.dismiss()
                if (it.success) {
                    holder.itemView.context.showToast("废弃成功！")
                    holder.mViewModel.getReceiveRecords(holder.mViewModel.detail?.orderId)
                    holder.mViewModel.getDetail(holder.mViewModel.detail?.orderId)
                } else holder.itemView.context.showToast(it.msg)

            })
        }
    }

}
