/*
 * Shows a single reason line in a procurement detail list. The label and the field used depend on
 * the row type: the delete reason for a discarded receipt, the return comment for a return, and
 * the delete reason for a discarded return.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.AbandonRecord
import com.minovia.orderprocurement.comm.model.ReturnAbandonRecord
import com.minovia.orderprocurement.comm.model.ReturnRecord
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem

import kotlinx.android.synthetic.main.opt_detail_reason.view.*

class DetailReasonViewHolder(parent: ViewGroup) :
        RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.opt_detail_reason, parent, false)) {
    fun update(value: ProcurementDetailDataItem) {
        // Each branch casts value.data to the record type that matches its row type, and a
        // mismatch throws ClassCastException. Any other type leaves tvText as it was, which may be
        // text from the row's earlier binding.
        when (value.type) {
            DetailUIType.ReceiveAbandonReason -> {
                val item = value.data
                item as AbandonRecord
                itemView.tvText.text = "废弃原因：${item.deleteReason}"
            }
            DetailUIType.ReturnRecordReason -> {
                val item = value.data
                item as ReturnRecord
                itemView.tvText.text = "退货原因：${item.comment}"
            }
            DetailUIType.ReturnAbandonReason -> {
                val item = value.data
                item as ReturnAbandonRecord
                itemView.tvText.text = "废弃原因：${item.deleteReason}"
            }
        }

    }

}
