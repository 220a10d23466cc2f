/*
 * Lists the child records of a task as billorder_item rows. setData decides which children are
 * shown: in scan mode, only those with a nonzero scan quantity; otherwise, all of them. For each
 * row, update works out the warehouse label and the quantity and unit to show, depending on the
 * record type, scan mode and the record's own unit, and on unitMap for PRODUCTION tasks. It then
 * fills in the batch line. isScanType must be set before setData, because the scan filter is
 * applied only during that call.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jaltero.AppConstants
import com.jaltero.formatDecimal
import com.jaltero.toMultiUnit
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isProductionUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import kotlinx.android.synthetic.main.billorder_item.view.*

import java.math.BigDecimal

class MaterailReturnBillAdapter(
        val context: Context,
        val isMaterialPrepare: Boolean = false,
        val taskType: String? = null
) : androidx.recyclerview.widget.RecyclerView.Adapter<MaterailReturnBillAdapter.ViewHolder>() {

    /**
     * Rows actually displayed; getItemCount and update both index into this list.
     */
    private var dataList: MutableList<TaskChildBean<Record>> = mutableListOf()
    /**
     * Keyed by item id and read only when taskType is "PRODUCTION", to override the displayed unit
     * name.
     */
    var unitMap: LinkedHashMap<String, UnitMapBean>? = null
    var isScanType = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(parent)

    override fun getItemCount(): Int = dataList.size

    /**
     * In scan mode, a child with scanQuantity 2.5 is kept, while one with null or 0.0 is dropped.
     * Otherwise, the task's childsList itself becomes the backing list.
     */
    fun setData(taskBean: CustomTaskBean<Record>) {
        dataList = if (isScanType) {
            val dat = mutableListOf<TaskChildBean<Record>>()
            taskBean.childsList.forEach {
                if (it.scanQuantity != null && it.scanQuantity != 0.0) {
                    dat.add(it)
                }
            }
            dat
        } else {
            taskBean.childsList
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.update(position)
    }

    inner class ViewHolder(parent: ViewGroup) :
            androidx.recyclerview.widget.RecyclerView.ViewHolder(
                    LayoutInflater.from(context)
                            .inflate(com.jaltero.newcore.R.layout.billorder_item, parent, false)
            ) {
        fun update(position: Int) {
            val taskChildBean = dataList[position]

            val attributes = taskChildBean.soreData?.item?.attributes
            val formatAttributes = AppConstants.formatAttributes(attributes)
            if (TextUtils.isEmpty(formatAttributes)) {
                itemView.tvArrt.visibility = View.GONE
            } else {
                itemView.tvArrt.visibility = View.VISIBLE
                itemView.tvArrt.text = formatAttributes
            }
            var unit = taskChildBean.soreData?.item?.unit

            // The quantity starts as the qualified amount and may be replaced, in this order: by
            // the unqualified amount for records whose type isn't 0, then by the scan quantity in
            // scan mode, then by its multi-unit conversion when the record has its own unit in
            // scan mode. The last assignment wins.
            var formatDecimal = taskChildBean.qualifiedQuantity
            if (taskChildBean.qualifiedWarehouse?.selectedWarehouseLocation != null) {
                itemView.billwarehouseName.text = taskChildBean.qualifiedWarehouse?.name + "|" + taskChildBean.qualifiedWarehouse?.selectedWarehouseLocation?.name
            } else {
                itemView.billwarehouseName.text = taskChildBean.qualifiedWarehouse?.name
            }
            // A null soreData or null type also lands here, because null == 0 is false. Such rows
            // show only the unqualified warehouse name, with no location suffix, together with the
            // unqualified quantity.
            if (!(taskChildBean.soreData?.type == 0)) {
                itemView.billwarehouseName.text = taskChildBean.unQualifiedWarehouse?.name
                formatDecimal = taskChildBean.unQualifiedQuantity
            }
            if (isScanType) {
                // A null scan quantity is shown as 0.
                formatDecimal = BigDecimal.valueOf(taskChildBean.scanQuantity ?: 0.0)
            }
            // The record's own unit name replaces the item unit. The quantity is converted with
            // its ratios only in scan mode; outside scan mode, the number is shown unconverted.
            if (!taskChildBean.soreData?.unit.isUnitBeanEmpty()) {
                unit = taskChildBean.soreData?.unit?.unitName
                if (isScanType) {
                    formatDecimal = formatDecimal.toMultiUnit(taskChildBean.soreData?.unit?.unitToBaseRatio, taskChildBean.soreData?.unit?.baseToUnitRatio)
                }
            }
            itemView.productionCount.text = formatDecimal.formatDecimal()
            itemView.productionNum.text = taskChildBean.soreData?.item?.code
            itemView.tvproductionName.text = taskChildBean.soreData?.item?.name
            itemView.productionUnit.text = unit
            // This runs after the record-unit step, so a production-equivalent unit name takes
            // precedence over it. Only the label changes here; the displayed quantity is not
            // converted.
            if (unitMap != null && taskType == "PRODUCTION") {
                if (unitMap!![taskChildBean.soreData?.item?.id] != null && !unitMap!![taskChildBean.soreData?.item?.id]!!.isProductionUnitEmpty()) {
                    itemView.productionUnit.text = unitMap!![taskChildBean.soreData?.item?.id]?.productionEquivalent?.unitName
                }
            }
            // A batch number takes priority. Material-preparation rows with no batch show a fixed
            // label, and every other row without a batch hides the line.
            if (taskChildBean.batchItem != null) {
                itemView.billBatchNum.text = taskChildBean.batchItem!!.stockBatchItem.number
                itemView.billBatchNum.visibility = View.VISIBLE
            } else if (isMaterialPrepare) {
                itemView.billBatchNum.text = "默认先进先出"
            } else {
                itemView.billBatchNum.visibility = View.GONE
            }
        }
    }
}
