package com.jaltero.modules.inventory.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.bean.Warehouse
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.SelectWarehouseActivity
import com.jaltero.modules.inventory.entities.PurchaseInTask
import com.jaltero.modules.inventory.entities.PurchaseInTaskRecord
import com.jaltero.newcore.R
import com.natewickstrom.rxactivityresult.support.v4.RxFragmentActivityResult
import kotlinx.android.synthetic.main.inventory_purchaseinto_orderby_production_recycle_item.view.*
import java.math.BigDecimal
import java.util.Collections
import java.util.IdentityHashMap

/**
 * 采购入库任务列表: one row per receipt record (PurchaseInTask.records, typed by their task), selectable for batch stock-in.
 */
class PurchaseInTaskAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Kept beside the flat list so a row can find its supplier from the task whose records contain
     * it.
     */
    private val tasks = arrayListOf<PurchaseInTask>()
    /**
     * Row positions index straight into this list. Only `records` drives the row count and
     * binding.
     */
    private val records = arrayListOf<PurchaseInTaskRecord>()
    // ticks by identity: a record's quantity, batch and warehouse change while it is ticked
    private val checked = Collections.newSetFromMap(IdentityHashMap<PurchaseInTaskRecord, Boolean>())
    private var listener: OnPurchaseInActionListener? = null
    var mQcWarehouse: Warehouse? = null

    interface OnPurchaseInActionListener {
        fun onItemStockInAction(item: PurchaseInTaskRecord)
    }

    fun subscribe(listener: OnPurchaseInActionListener) {
        this.listener = listener
    }

    /**
     * Returned in list order, not in the order the rows were ticked.
     */
    val selectedItems: List<PurchaseInTaskRecord>
        get() = records.filter { checked.contains(it) }

    /**
     * Clearing first makes deselect leave nothing ticked. Select ticks every record held now, not
     * records added later.
     */
    fun selectAll(select: Boolean) {
        checked.clear()
        if (select) checked.addAll(records)
        notifyDataSetChanged()
    }

    fun clear() {
        // Records are removed before `tasks` is cleared, because the list to remove is built from
        // `tasks`.
        records.removeAll(tasks.flatMap(PurchaseInTaskAdapterClearClosure))
        tasks.clear()
        checked.clear()
        notifyDataSetChanged()
    }

    fun addAll(list: List<PurchaseInTask>?) {
        // A null list changes nothing and triggers no redraw.
        if (list == null) return
        tasks.addAll(list)
        val added = list.flatMap(PurchaseInTaskAdapterAddAllClosure)
        records.addAll(added)
        // Quantity is filled only when unset, so an entered value survives. The QC warehouse
        // overrides any warehouse already set, and only when `mQcWarehouse` was set before this
        // call; records added earlier are not updated.
        added.forEach { rd ->
            if (rd.localQuantity == null) rd.localQuantity = rd.quantity
            // lines needing QC go to the QC warehouse, over the default warehouse the worker has set
            if (rd.needQc == 1 && mQcWarehouse != null) rd.localWarehouse = mQcWarehouse
            else if (rd.localWarehouse == null) rd.localWarehouse = rd.item?.defaultWarehouse
        }
        notifyDataSetChanged()
    }

    /**
     * With no records, one row still shows the no-task layout, so the count is never zero.
     */
    override fun getItemCount(): Int = if (records.isEmpty()) 1 else records.size

    override fun getItemViewType(position: Int): Int = if (records.isEmpty()) TYPE_EMPTY else TYPE_NORMAL

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_NORMAL) {
            ProductionHolder(inflater.inflate(R.layout.inventory_purchaseinto_orderby_production_recycle_item, parent, false))
        } else {
            object : RecyclerView.ViewHolder(inflater.inflate(R.layout.inventory_no_task_layout, parent, false)) {}
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The empty-state holder has nothing to bind.
        if (holder is ProductionHolder) holder.update(records[position])
    }

    inner class ProductionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val adapter: PurchaseInTaskAdapter get() = this@PurchaseInTaskAdapter
        var record: PurchaseInTaskRecord? = null

        init {
            itemView.checkbox.setOnClickListener {
                // `record` is null until the first bind. A tick only updates the set and causes no
                // redraw.
                record?.let { if (itemView.checkbox.isChecked) checked.add(it) else checked.remove(it) }
            }
            itemView.qualifiedNumLayout.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
            // `BigDecimal.valueOf` uses the double's shortest string form, so 1.1 is stored as
            // 1.1, not 1.100000000000000088…
            itemView.qualifiedNumLayout.setOnNumberChangedListener { number -> record?.localQuantity = BigDecimal.valueOf(number) }
            itemView.selectQualifiedWarehouse.setOnClickListener {
                // Request code 12 must match the check in the result handler below.
                RxFragmentActivityResult.getInstance(itemView.context).from(fragment)
                        .startActivityForResult(SelectWarehouseActivity.newIntent(itemView.context, true), 12)
                        .subscribe { result ->
                            if (result.requestCode == 12 && result.resultCode == Activity.RESULT_OK) {
                                record?.localWarehouse = result.data.getParcelableExtra("warehouse")
                                notifyItemChanged(adapterPosition)
                            }
                        }
            }
            itemView.selectedBatchLayout.setOnClickListener(PurchaseInTaskAdapterProductionHolderClosure4(this))
            itemView.btIntoType.setOnClickListener { record?.let { listener?.onItemStockInAction(it) } }
        }

        fun update(rd: PurchaseInTaskRecord) {
            record = rd
            itemView.checkbox.isChecked = checked.contains(rd)
            // Linear search over all tasks and their records on every bind.
            itemView.tvSupplierName.text = tasks.find { it.records?.contains(rd) == true }?.supplierName
            itemView.tvOrdermumber.text = rd.orderNumber
            itemView.tvproductionName.text = rd.item?.name
            itemView.tvProductionCode.text = rd.item?.code
            itemView.tvQulifiedUnit.text = rd.item?.unit
            // A null quantity shows as 0.
            itemView.qualifiedNumLayout.setNumber(rd.localQuantity?.toDouble() ?: 0.0)
            val warehouse = rd.localWarehouse
            itemView.tvQulifiedWarehouse.text = when {
                warehouse == null -> "无"
                // Shown as "warehouse|bin" when a bin is chosen, for example "A|A-01".
                warehouse.selectedWarehouseLocation != null -> "${warehouse.name}|${warehouse.selectedWarehouseLocation?.name}"
                else -> warehouse.name
            }
            // The batch row is shown only when both batch settings are on.
            if (SystemConfigHelper.useInventoryBatch && SystemConfigHelper.customerizedBatchNumber) {
                itemView.selectedBatchLayout.visibility = View.VISIBLE
                itemView.tvQualifiedBatch.text = rd.localBatchItem?.stockBatchItem?.number ?: "请选择批次"
            } else {
                itemView.selectedBatchLayout.visibility = View.GONE
            }
        }
    }

    companion object {
        const val TYPE_NORMAL = 0
        const val TYPE_EMPTY = 1
    }
}
