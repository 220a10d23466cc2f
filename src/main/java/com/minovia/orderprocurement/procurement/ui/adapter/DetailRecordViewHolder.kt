/*
 * Binds one procurement detail row in a RecyclerView: it shows a product's code and name, plus up
 * to four quantity lines chosen by the item's DetailUIType. The holder is inflated once from its
 * parent, and update may then run many times on the same holder for different items. update casts
 * the item's data to RecordInventory for the two receive types and to ReturnRecordQty for the two
 * return types. It then picks a unit label and fills or hides the four text views. Each branch
 * sets the visibility of every optional text view, so a reused holder never keeps lines from an
 * earlier row.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.comm.model.RecordInventory
import com.minovia.orderprocurement.comm.model.ReturnRecordQty
import com.minovia.orderprocurement.procurement.model.DetailUIType
import com.minovia.orderprocurement.procurement.model.ProcurementDetailDataItem
import com.jaltero.ncbase.utils.ncFormatDecimal

/**
 * Inflates opt_detail_record with attachToRoot false, since RecyclerView attaches the row view
 * itself.
 */
class DetailRecordViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.opt_detail_record, parent, false)) {
    /**
     * Precondition: value.data must be of the class that matches value.type, or the cast in that
     * branch throws ClassCastException.
     */
    fun update(value: ProcurementDetailDataItem) {
        // The purchase unit is shown instead of the base unit when it carries a valid id
        when (value.type) {
            DetailUIType.ReceiveRecord -> {
                val item = value.data as RecordInventory
                // The elvis binds tighter than the comparison, so a null unitId counts as 0; for
                // example, unitId 5 gives the purchase unit's name, while unitId 0 or null falls
                // back to product.unit.
                val unit = if (item.product?.purchaseUnit != null && item.product?.purchaseUnit!!.unitId ?: 0 > 0) item.product?.purchaseUnit!!.unitName else item.product?.unit
                itemView.findViewById<TextView>(R.id.tvName).text = "${item.product?.code} | ${item.product?.name}"
                // Received rows always show the requested and received quantities; the two
                // inspection lines are added only for products flagged for procurement inspection.
                itemView.findViewById<TextView>(R.id.tvText1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvText2).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvText1).text = "申请：${ncFormatDecimal(item.quantity)}$unit"
                itemView.findViewById<TextView>(R.id.tvText2).text = "入库：${ncFormatDecimal(item.receiveQuantity)}$unit"
                if (item.product?.hasProcurementInspection == true){
                    itemView.findViewById<TextView>(R.id.tvText3).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvText4).visibility = View.VISIBLE
                    // Pending inspection is quantity minus checkQuantity, so 10 requested with 4
                    // checked shows 6; if quantity is null, the safe call passes null to the
                    // formatter.
                    itemView.findViewById<TextView>(R.id.tvText3).text = "待检：${ncFormatDecimal(item.quantity?.subtract(item.checkQuantity))}$unit"
                    itemView.findViewById<TextView>(R.id.tvText4).text = "已检：${ncFormatDecimal(item.checkQuantity)}$unit"
                }else{
                    // Hiding both inspection lines here keeps a recycled holder from still showing
                    // values from a product that had inspection.
                    itemView.findViewById<TextView>(R.id.tvText3).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvText4).visibility = View.GONE
                }

            }
            // Abandoned receipts show only a single quantity line, so lines two to four are
            // hidden.
            DetailUIType.ReceiveAbandon -> {
                val item = value.data as RecordInventory
                val unit = if (item.product?.purchaseUnit != null && item.product?.purchaseUnit!!.unitId ?: 0 > 0) item.product?.purchaseUnit!!.unitName else item.product?.unit
                itemView.findViewById<TextView>(R.id.tvName).text = "${item.product?.code} | ${item.product?.name}"
                itemView.findViewById<TextView>(R.id.tvText1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvText2).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText3).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText4).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText1).text = "数量：${ncFormatDecimal(item.quantity)}$unit"
            }
            // Return rows follow the received-row layout with inventoryQuantity as the second line
            // and never show inspection lines.
            DetailUIType.ReturnRecord -> {
                val item = value.data as ReturnRecordQty
                val unit = if (item.product?.purchaseUnit != null && item.product?.purchaseUnit!!.unitId ?: 0 > 0) item.product?.purchaseUnit!!.unitName else item.product?.unit
                itemView.findViewById<TextView>(R.id.tvName).text = "${item.product?.code} | ${item.product?.name}"
                itemView.findViewById<TextView>(R.id.tvText1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvText2).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvText3).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText4).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText1).text = "申请：${ncFormatDecimal(item.quantity)}$unit"
                itemView.findViewById<TextView>(R.id.tvText2).text = "出库：${ncFormatDecimal(item.inventoryQuantity)}$unit"
            }
            // Same single-line layout as an abandoned receipt, but reading its quantity from
            // ReturnRecordQty.
            DetailUIType.ReturnAbandon -> {
                val item = value.data as ReturnRecordQty
                val unit = if (item.product?.purchaseUnit != null && item.product?.purchaseUnit!!.unitId ?: 0 > 0) item.product?.purchaseUnit!!.unitName else item.product?.unit
                itemView.findViewById<TextView>(R.id.tvName).text = "${item.product?.code} | ${item.product?.name}"
                itemView.findViewById<TextView>(R.id.tvText1).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tvText2).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText3).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText4).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvText1).text = "数量：${ncFormatDecimal(item.quantity)}$unit"
            }
        }
    }
}
