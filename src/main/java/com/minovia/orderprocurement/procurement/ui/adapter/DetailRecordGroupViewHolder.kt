/*
 * Binds one record-group row of a procurement detail list: it reads the item's type and casts its
 * data to the matching record class. From that data and the order status it sets the title, status
 * text, dot colour, date, return flag and action button. The view model comes from the hosting
 * activity, so each row shares it with the rest of that screen. The button's click listener is
 * given this holder rather than an item, so update must have bound an item before the first click.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.lifecycle.ViewModelProviders
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.AbandonRecord
import com.minovia.orderprocurement.comm.model.ReturnAbandonRecord
import com.minovia.orderprocurement.comm.model.ReturnRecord
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.minovia.orderprocurement.procurement.model.ReceiveRecord
import com.minovia.orderprocurement.procurement.viewmodel.ProcurementDetailViewModel
import com.jaltero.ncui.utils.getActivityByContext
import kotlinx.android.synthetic.main.opt_detail_record_group.view.*

class DetailRecordGroupViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_record_group, parent, false)
) {
    // Rebound on every update call, and being lateinit, reading it before the first update throws.
    internal lateinit var itemValue: ProcurementDetailDataItem

    // Resolved through the activity behind the parent's context, so every holder in that activity
    // gets the same view-model instance; the cast fails if that context does not lead to a
    // FragmentActivity.
    internal val mViewModel : ProcurementDetailViewModel =
        ViewModelProviders.of(getActivityByContext(parent.context) as FragmentActivity)
            .get(ProcurementDetailViewModel::class.java)


    init {
        // Built once per holder, so after recycling the listener acts on whichever item the latest
        // update call stored.
        itemView.btnAction.setOnClickListener(DetailRecordGroupViewHolderClosure(this))
    }

    // Holders are reused, so each branch sets every visibility it depends on; the return flag is
    // hidden first and only a receive group with returns shows it again.
    fun update(value: ProcurementDetailDataItem, orderStatus: Int) {
        itemValue = value
        itemView.returnFlag.visibility = View.GONE
        // Order status 3 or higher hides the button; the return-record branch applies its own rule
        // and the return-abandon branch always hides it.
        if (orderStatus >= 3) {
            itemView.btnAction.visibility = View.GONE
        } else {
            itemView.btnAction.visibility = View.VISIBLE
        }

        when (value.type) {
            DetailUIType.ReceiveRecordGroup -> {
                val data = value.data as ReceiveRecord
                val returnList = data.returnList
                // With returns the title joins the receive number and the first return's number
                // with a middle dot, e.g. "R1" and "T9" give "R1·T9".
                if (returnList.isNullOrEmpty()) {
                    itemView.tvTitle.text = data.receiveNumber
                } else {
                    itemView.returnFlag.visibility = View.VISIBLE
                    itemView.tvTitle.text =
                            data.receiveNumber + "·" + returnList[0].number
                }

                itemView.tvStatus.visibility = View.VISIBLE
                itemView.ivDot.visibility = View.VISIBLE
                // finished is an integer here: only exactly 1 shows the completed label and green
                // dot, and any other value shows the pending label and orange dot.
                if (data.finished != 1) {
                    itemView.tvStatus.text = "待入库"
                    itemView.ivDot.setImageResource(R.drawable.opt_dot_orange)
                } else {
                    itemView.tvStatus.text = "已完成"
                    itemView.ivDot.setImageResource(R.drawable.opt_dot_green)
                }
                itemView.tvDate.text = data.receiveTime
                itemView.btnAction.text = "废弃"
            }
            DetailUIType.ReceiveAbandonGroup -> {
                val data = value.data as AbandonRecord
                itemView.tvTitle.text = data.receiveNumber
                itemView.tvStatus.visibility = View.GONE
                itemView.ivDot.visibility = View.GONE
                itemView.tvDate.text = data.receiveTime
                itemView.btnAction.text = "删除"
            }
            DetailUIType.ReturnRecordGroup -> {
                val data = value.data as ReturnRecord
                itemView.tvTitle.text = data.returnNumber
                itemView.tvDate.text = data.returnTime
                itemView.tvStatus.visibility = View.VISIBLE
                itemView.ivDot.visibility = View.VISIBLE
                // Here finished is a boolean, unlike the integer flag on receive records.
                if (data.finished) {
                    itemView.tvStatus.text = "已完成"
                    itemView.ivDot.setImageResource(R.drawable.opt_dot_green)
                } else {
                    itemView.tvStatus.text = "待出库"
                    itemView.ivDot.setImageResource(R.drawable.opt_dot_orange)
                }
                itemView.btnAction.text = "废弃"
                // A null qcUnqualifiedReturn counts as 0.0; e.g. order status 2 with value 1 still
                // hides the button, so it shows only when status is below 3 and the value is at
                // most zero.
                if (orderStatus >= 3 || (data.qcUnqualifiedReturn?.toDouble() ?: 0.0) > 0) {
                    itemView.btnAction.visibility = View.GONE
                } else {
                    itemView.btnAction.visibility = View.VISIBLE
                }
            }
            DetailUIType.ReturnAbandonGroup -> {
                val data = value.data as ReturnAbandonRecord
                itemView.tvTitle.text = data.returnNumber
                itemView.tvDate.text = data.returnTime
                itemView.tvStatus.visibility = View.GONE
                itemView.ivDot.visibility = View.GONE
                // This branch hides the button whatever the order status.
                itemView.btnAction.visibility = View.GONE
            }
        }
    }


}
