/*
 * Handles taps on a record-group row in an order detail list, choosing an action from the type of
 * the row's bound item. Receive and return records open a text dialog for a reason before they are
 * abandoned; their already-abandoned counterparts open a confirm dialog before they are deleted.
 * Each action calls the holder's view model while a progress dialog shows. On success it shows a
 * toast and reloads both the matching record list and the order detail by the current detail's
 * orderId; on failure it shows the returned message.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.appcompat.app.AlertDialog
import android.view.View

import com.minovia.orderprocurement.comm.model.AbandonRecord
import com.minovia.orderprocurement.comm.model.ReturnAbandonRecord
import com.minovia.orderprocurement.comm.model.ReturnRecord
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ReceiveRecord
import com.jaltero.ncui.dialog.ProgressDialog
import com.jaltero.ncui.dialog.showMultiEditDialog
import com.jaltero.ncui.utils.showToast

/**
 * The holder is kept rather than its item, so each click reads holder.itemValue as it is at that
 * moment, which matters when the row is rebound to another item.
 */
class DetailRecordGroupViewHolderClosure(val holder: DetailRecordGroupViewHolder) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The when has no else branch, so a click on a row of any other type does nothing.
        when (holder.itemValue.type) {
            // receive record: abandon it with a reason
            DetailUIType.ReceiveRecordGroup -> {
                // The data is cast to the class that matches the type, so a ReceiveRecordGroup row
                // holding other data throws a ClassCastException here.
                val item = holder.itemValue.data as ReceiveRecord
                // The entered reason is handled by DetailRecordGroupViewHolderClosure1x1, which
                // gets this closure and the record; maxCounter 140 sets the dialog's input
                // counter.
                showMultiEditDialog(holder.itemView.context, "废弃原因", "请输入废弃原因", "确定", DetailRecordGroupViewHolderClosure1x1(this, item), maxCounter = 140)
            }
            // abandoned receive record: delete it
            DetailUIType.ReceiveAbandonGroup -> {
                val item = holder.itemValue.data as AbandonRecord
                AlertDialog.Builder(holder.itemView.context)
                        .setMessage("是否删除该收货记录？")
                        .setPositiveButton("删除") { _, _ ->
                            ProgressDialog.show(holder.itemView.context)
                            // Receive records are deleted by inventoryBatchId, while both return
                            // branches use batchId.
                            holder.mViewModel.deleteRecord(item.inventoryBatchId)
                                    .subscribe {
                                        // The progress dialog is dismissed before the result is
                                        // checked, so it closes on both success and failure.
                                        ProgressDialog.dismiss()
                                        if (it.success) {
                                            showToast(holder.itemView.context, "删除成功！")
                                            // If detail is null, a null orderId is passed to both
                                            // reload calls.
                                            holder.mViewModel.getReceiveRecords(holder.mViewModel.detail?.orderId)
                                            holder.mViewModel.getDetail(holder.mViewModel.detail?.orderId)
                                        } else {
                                            showToast(holder.itemView.context, it.msg)
                                        }
                                    }
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }
            // return record: abandon it with a reason
            DetailUIType.ReturnRecordGroup -> {
                val item = holder.itemValue.data as ReturnRecord
                showMultiEditDialog(holder.itemView.context, "废弃原因", "请输入废弃原因", "确定", {
                    // The reason is checked before any request is sent: an empty reason or one of
                    // 141 characters only shows a toast, while 140 characters is accepted.
                    if (it.isEmpty()) {
                        showToast(holder.itemView.context, "请输入废弃原因")
                    } else if (it.length > 140) {
                        showToast(holder.itemView.context, "输入字数不能多余140个字")
                    } else {
                        ProgressDialog.show(holder.itemView.context)
                        // The batchId and the entered reason are sent together, and the result is
                        // handled the same way as in the delete branches.
                        holder.mViewModel.abandonReturnRecord(item.batchId, it)
                                .subscribe {
                                    ProgressDialog.dismiss()
                                    if (it.success) {
                                        showToast(holder.itemView.context, "废弃成功！")
                                        holder.mViewModel.getReturnRecords(holder.mViewModel.detail?.orderId)
                                        holder.mViewModel.getDetail(holder.mViewModel.detail?.orderId)
                                    } else {
                                        showToast(holder.itemView.context, it.msg)
                                    }
                                }
                    }
                }, maxCounter = 140)
            }
            // abandoned return record: delete it
            DetailUIType.ReturnAbandonGroup -> {
                val item = holder.itemValue.data as ReturnAbandonRecord
                AlertDialog.Builder(holder.itemView.context)
                        .setMessage("是否删除该退货记录？")
                        .setPositiveButton("删除") { _, _ ->
                            ProgressDialog.show(holder.itemView.context)
                            // This branch differs from the receive delete only in its record
                            // class, its view model call and its reload of return records instead
                            // of receive records.
                            holder.mViewModel.deleteReturnRecord(item.batchId)
                                    .subscribe {
                                        ProgressDialog.dismiss()
                                        if (it.success) {
                                            showToast(holder.itemView.context, "删除成功！")
                                            holder.mViewModel.getReturnRecords(holder.mViewModel.detail?.orderId)
                                            holder.mViewModel.getDetail(holder.mViewModel.detail?.orderId)
                                        } else {
                                            showToast(holder.itemView.context, it.msg)
                                        }
                                    }
                        }
                        .setNegativeButton("取消", null)
                        .show()
            }
        }
    }

}
