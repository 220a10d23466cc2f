package com.minovia.orderprocurement.procurement.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.minovia.orderprocurement.R
import com.minovia.orderprocurement.helper.CURRENCY_TYPE_CNY
import com.minovia.orderprocurement.helper.CurrencyHelper
import com.minovia.orderprocurement.procurement.model.ProcurementListModel
import com.jaltero.ncbase.systemconfig.PermissionEnum
import com.jaltero.ncbase.systemconfig.SystemConfigHelper

/**
 * 采购单列表，条目点击时回调 action 1（详情），操作按钮回调 action 2（审核/完成/收货）
 */
class ProcurementListAdapter : RecyclerView.Adapter<ProcurementListAdapter.ProcurementListViewHolder>() {

    private val listData = mutableListOf<ProcurementListModel>()
    /**
     * There is only one listener, so a later subscribe replaces the earlier one. Action 1 is a row
     * tap, 2 is the action button.
     */
    private var mObserver: ((model: ProcurementListModel, action: Int) -> Unit)? = null

    fun subscribe(observer: (model: ProcurementListModel, action: Int) -> Unit): ProcurementListAdapter {
        mObserver = observer
        return this
    }

    fun clear() {
        listData.clear()
        notifyDataSetChanged()
    }

    /**
     * A null list leaves the data unchanged but still refreshes the view.
     */
    fun addAll(list: List<ProcurementListModel>?) {
        if (list != null) {
            listData.addAll(list)
        }
        notifyDataSetChanged()
    }

    inner class ProcurementListViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.opt_item_procurement_list, parent, false)) {

        /**
         * Holders are reused, so clicks read the value bound last rather than one captured at
         * creation.
         */
        private var itemValue: ProcurementListModel? = null

        init {
            // Clicks before update has bound a value do nothing.
            itemView.setOnClickListener { itemValue?.let { mObserver?.invoke(it, 1) } }
            itemView.findViewById<Button>(R.id.btnAction).setOnClickListener { itemValue?.let { mObserver?.invoke(it, 2) } }
            itemView.findViewById<RelativeLayout>(R.id.rlExtendFieldsHead).setOnClickListener(ProcurementListAdapterProcurementListViewHolderClosure3(this))
        }

        fun update(value: ProcurementListModel) {
            itemValue = value
            itemView.findViewById<TextView>(R.id.tvOrderNumber).text = value.procurementOrderNumber
            itemView.findViewById<TextView>(R.id.tvCustomerName).text =
                    if (value.customerName.isNullOrBlank()) "未选择供应商" else value.customerName
            itemView.findViewById<TextView>(R.id.tvStatus).text = statusText(value)
            // Order type 2 marks outsourcing. The return and reject tags show only for status 1.
            itemView.findViewById<TextView>(R.id.tvTagOutsourcing).visibility = if (value.procurementOrderType == 2) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tvTagReturn).visibility = if (value.returnStatus == 1) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.tvTagReject).visibility = if (value.rejectStatus == 1) View.VISIBLE else View.GONE
            // Multiple deadlines replace the date, and a blank date shows "--".
            itemView.findViewById<TextView>(R.id.tvDeadline).text = "交货日期：" +
                    if (value.hasMoreDeadLine == 1) "启用多交期" else if (value.deadLine.isNullOrBlank()) "--" else value.deadLine
            itemView.findViewById<TextView>(R.id.tvCreateTime).text = value.createTime

            val tvPrice = itemView.findViewById<TextView>(R.id.tvPrice)
            // Without the cost-price permission the price is hidden, whatever the currency.
            if (!SystemConfigHelper.authorities.contains(PermissionEnum.PRICE_COST_PRICE_RETRIEVE_ALLOW.value)) {
                tvPrice.text = "--"
            } else if (value.currency != CURRENCY_TYPE_CNY) {
                // A currency whose sign is not found shows the bare price.
                CurrencyHelper.getMultiCurrency(itemView.context, value.currency) { tvPrice.text = "${it?.sign ?: ""}${value.price}" }
            } else {
                tvPrice.text = "￥${value.price}"
            }

            val btnAction = itemView.findViewById<Button>(R.id.btnAction)
            val action = actionText(value)
            // Statuses with no action hide the button; its text is then null.
            btnAction.visibility = if (action == null) View.GONE else View.VISIBLE
            btnAction.text = action

            val fields = value.extendedFields
            val head = itemView.findViewById<RelativeLayout>(R.id.rlExtendFieldsHead)
            val container = itemView.findViewById<LinearLayout>(R.id.llFieldsContainer)
            // Rows are reused, so extra-field views left from the previous item are removed first.
            container.removeAllViews()
            if (fields.isNullOrEmpty()) {
                head.visibility = View.GONE
                container.visibility = View.GONE
            } else {
                head.visibility = View.VISIBLE
                // Every bind starts collapsed, whatever state the reused row was in.
                head.isSelected = false
                container.visibility = View.GONE
                val first = itemView.findViewById<TextView>(R.id.tvFieldsValue1)
                // The first field goes in the head on one line, the rest in the collapsed
                // container. E.g. 3 fields give one head line and two container rows.
                first.maxLines = 1
                first.text = "${fields[0].name}：${if (fields[0].value.isNullOrBlank()) "无" else fields[0].value}"
                fields.drop(1).forEach {
                    val fieldView = View.inflate(itemView.context, R.layout.opt_list_item_extend_fields, null)
                    fieldView.findViewById<TextView>(R.id.tvFieldsLabel).text = "${it.name}："
                    fieldView.findViewById<TextView>(R.id.tvFieldsValue).text = if (it.value.isNullOrBlank()) "无" else it.value
                    container.addView(fieldView)
                }
            }
        }

        // 与详情页头部相同的状态文字
        private fun statusText(value: ProcurementListModel): String = when (value.orderStatus) {
            // Status 0 or 1 names the first node still at status 0: a node named X gives "待X".
            // With no such node it shows "待采购单审核".
            0, 1 -> value.orderProcess?.nodes?.firstOrNull { it.status == 0 }?.let { "待${it.name ?: ""}" } ?: "待采购单审核"
            // receiveStatus 1 is receiving and 2 is fully received; any other value counts as not
            // yet received.
            2 -> when (value.receiveStatus) {
                1 -> "收货中"
                2 -> "已收货待完成"
                else -> "已审核待收货"
            }
            3 -> "已完成"
            4 -> "已废弃"
            else -> ""
        }

        // 与详情页底部按钮相同的操作：审核、前往委外、完成、收货
        private fun actionText(value: ProcurementListModel): String? = when (value.orderStatus) {
            0, 1 -> "审核"
            // Outsourced orders (type 2) always get "前往委外". Otherwise isAllBatchAudit picks "完成"
            // over "收货". Statuses 3, 4 and others get no button.
            2 -> if (value.procurementOrderType == 2) "前往委外" else if (value.isAllBatchAudit) "完成" else "收货"
            else -> null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProcurementListViewHolder(parent)

    override fun getItemCount() = listData.size

    override fun onBindViewHolder(holder: ProcurementListViewHolder, position: Int) {
        holder.update(listData[position])
    }
}
