package com.jaltero.modules.order.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.modules.order.entities.WorkOrderInfo
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R
import com.jaltero.util.formatMMddHHmm

/**
 * 订单生产进度：每行是一个工单中的一个产品，显示计划数、完成数和交期
 */
class ProductionPAdapter(val activity: Activity, val onItemClick: (WorkOrderInfo, Int) -> Unit) :
        RecyclerView.Adapter<ProductionPAdapter.ViewHolder>() {
    private var orderNumber: String? = null
    private val data = mutableListOf<WorkOrderInfo>()

    fun setOrderId(orderNumber: String?) {
        this.orderNumber = orderNumber
    }

    /**
     * The rows are copied, so later changes to the caller's list do not show until setData is
     * called again.
     */
    fun setData(list: MutableList<WorkOrderInfo>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun getItemCount() = data.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.itemView.findViewById<TextView>(R.id.tvWorkOrderNumber).text = item.workOrderNumber
        holder.itemView.findViewById<TextView>(R.id.tvProductName).text = "${item.productItem.code ?: ""}|${item.productItem.name ?: ""}"
        // Shows as confirmed/plan followed by the unit. A null unit shows nothing.
        holder.itemView.findViewById<TextView>(R.id.tvQuantity).text =
                "${ncFormatDecimal(item.confirmQty)}/${ncFormatDecimal(item.planQty)}${item.productItem.unit ?: ""}"
        holder.itemView.findViewById<TextView>(R.id.tvDueDate).text = formatMMddHHmm(item.dueDate)
        // The percentage is truncated, so 25 of 40 gives 62. A missing or zero plan shows 0
        // instead of dividing by zero.
        val plan = item.planQty?.toDouble() ?: 0.0
        holder.itemView.findViewById<ProgressBar>(R.id.pbProgress).progress =
                if (plan > 0) ((item.confirmQty?.toDouble() ?: 0.0) * 100 / plan).toInt() else 0
        // The position is the one captured at bind time.
        holder.itemView.setOnClickListener { onItemClick(item, position) }
    }

    inner class ViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_work_order_progress, parent, false))
}
