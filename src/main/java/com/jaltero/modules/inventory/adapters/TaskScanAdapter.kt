/*
 * Renders one row per scan task, showing the item, target warehouse, optional batch, and how much
 * has been scanned against the qualified quantity. Each row reads only the first child of its
 * task. mType picks the unit mode: ORDER_OUT converts with the unit on the row's own data,
 * QUALIFIED_STOCK_IN looks up a production unit in unitMap by item id, and other values show no
 * alternate unit. scanIndex marks the row just scanned, whose indicator flashes and fades whenever
 * it is bound. Callers set these fields before calling setData or a notify method.
 */
package com.jaltero.modules.inventory.adapters

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.formatDecimal
import com.jaltero.formatDouble
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.InventoryBatchQRActivity
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isProductionUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.newcore.R
import com.jaltero.toMultiUnit
import java.math.BigDecimal

class TaskScanAdapter(val context: Context) : RecyclerView.Adapter<TaskScanAdapter.ScanViewHolder>() {

    /**
     * setData stores the caller's list reference rather than a copy.
     */
    var datalist = listOf<CustomTaskBean<Record>>()
    /**
     * -1 matches no position, so no row flashes.
     */
    var scanIndex = -1
    var mType = -1
    /**
     * Keyed by item id; it is read only in QUALIFIED_STOCK_IN mode.
     */
    var unitMap: LinkedHashMap<String, UnitMapBean>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ScanViewHolder {
        return ScanViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return datalist.size
    }

    override fun onBindViewHolder(holder: ScanViewHolder, position: Int) {
        holder.update(position)
    }

    fun setData(tasks: List<CustomTaskBean<Record>>) {
        datalist = tasks
        notifyDataSetChanged()
    }

    inner class ScanViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.inventory_task_scan_item, parent,
            false)) {
        @SuppressLint("SetTextI18n")
        fun update(position: Int) {
            val taskBean = datalist[position]
            // Requires every task to have at least one child, otherwise this indexing throws.
            val childBean = taskBean.childsList[0]
            val soreData = childBean.soreData
            val unit = soreData?.item?.unit
            val itemId = soreData?.item?.id
            // Local copies let the compiler smart-cast unitMap after its null check, which a
            // mutable property does not allow.
            val unitMap = this@TaskScanAdapter.unitMap
            val mType = this@TaskScanAdapter.mType
            // 物料名
            itemView.findViewById<TextView>(R.id.item_title).text = soreData?.item?.name
            // 物料分类
            itemView.findViewById<TextView>(R.id.item_category).text = ""
            // 物料代码
            itemView.findViewById<TextView>(R.id.item_code).text = soreData?.item?.code
            // Starts as the base unit; the mode branches below overwrite it with the alternate
            // unit name.
            itemView.findViewById<TextView>(R.id.unit2).text = unit
            // 目标仓库
            itemView.findViewById<Button>(R.id.item_warehouse).text = "" +
                childBean.qualifiedWarehouse?.name
            // 批次相关
            if (SystemConfigHelper.useInventoryBatch) {
                itemView.findViewById<RelativeLayout>(R.id.batchLayout).visibility = View.VISIBLE
                // Prefers batchItem and falls back to qualifiedBatch; with neither set, the fixed
                // first-in-first-out text is shown.
                val batchItem = childBean.batchItem ?: childBean.qualifiedBatch
                if (batchItem != null) {
                    itemView.findViewById<TextView>(R.id.item_text).text = "批次: ${batchItem
                        .stockBatchItem
                        .number}"
                } else {
                    itemView.findViewById<TextView>(R.id.item_text).text = "批次: 先进先出"
                }
            } else {
                itemView.findViewById<RelativeLayout>(R.id.batchLayout).visibility = View.GONE
            }

            // Both are hidden on every bind so a recycled row does not keep the alternate-unit
            // section from an earlier item.
            itemView.findViewById<View>(R.id.headerBg).visibility = View.GONE
            itemView.findViewById<LinearLayout>(R.id.unit_layout1).visibility = View.GONE
            when (mType) {
                // 大单位/小单位
                InventoryBatchQRActivity.ORDER_OUT -> {
                    if (!isUnitBeanEmpty(soreData?.unit)) {
                        itemView.findViewById<LinearLayout>(R.id.unit_layout1).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.unit2).text = soreData?.unit?.unitName
                        // Placeholder zero in the base unit, replaced below when there is a
                        // positive scan quantity.
                        itemView.findViewById<TextView>(R.id.multi_unit1).text = "0.0".plus(unit)
                    }
                }
                // 多单位
                InventoryBatchQRActivity.QUALIFIED_STOCK_IN -> {
                    if (unitMap != null && unitMap[itemId] != null) {
                        if (!isProductionUnitEmpty(unitMap[itemId]!!)) {
                            itemView.findViewById<LinearLayout>(R.id.unit_layout1).visibility = View.VISIBLE
                            itemView.findViewById<TextView>(R.id.unit2).text = unitMap[itemId]?.productionEquivalent?.unitName
                            itemView.findViewById<TextView>(R.id.multi_unit1).text = "0.0".plus(unit)
                        }
                    }
                }
            }
            val quantity = childBean.scanQuantity
            if (quantity != null && quantity > 0) {
                // BigDecimal.valueOf goes through the double's string form, so 2.5 stays exactly
                // 2.5.
                var scanQuantity = BigDecimal.valueOf(quantity)
                when (mType) {
                    // 大单位/小单位
                    InventoryBatchQRActivity.ORDER_OUT -> {
                        var multiValue = scanQuantity
                        if (!isUnitBeanEmpty(soreData?.unit)) {
                            // The scanned base quantity is converted through toMultiUnit with the
                            // unit's two ratios. The converted value goes to item_scanned, and the
                            // raw quantity with its base unit goes to multi_unit1.
                            multiValue = toMultiUnit(multiValue,
                                soreData?.unit?.unitToBaseRatio,
                                soreData?.unit?.baseToUnitRatio)
                            itemView.findViewById<TextView>(R.id.multi_unit1).text = formatDouble(quantity)
                                .plus(unit)
                        }
                        itemView.findViewById<TextView>(R.id.item_scanned).text = formatDecimal(multiValue)
                        // Reaching or passing the qualified quantity gives the done style. For
                        // example, a converted 10 against 10 compares as 0 and takes this branch,
                        // while 9.5 gets the white, green-tipped in-progress style.
                        if (multiValue.compareTo(childBean.qualifiedQuantity) >= 0) {
                            itemView.findViewById<TextView>(R.id.item_scanned).setTextColor(ContextCompat.getColor(context,
                                R.color.primary_text))
                            itemView.setBackgroundResource(R.color.light_background)
                            itemView.findViewById<View>(R.id.tip_bg).setBackgroundResource(R.color.text_red)
                        } else {
                            itemView.findViewById<TextView>(R.id.item_scanned).setTextColor(ContextCompat.getColor(context,
                                R.color.tips))
                            itemView.setBackgroundResource(android.R.color.white)
                            itemView.findViewById<View>(R.id.tip_bg).setBackgroundResource(R.color.text_green)
                        }
                    }
                    // 多单位
                    InventoryBatchQRActivity.QUALIFIED_STOCK_IN -> {
                        // Built from the decimal string, avoiding the long binary expansion that
                        // BigDecimal(double) would produce.
                        var multiValue: BigDecimal? = BigDecimal(quantity.toString())
                        itemView.findViewById<TextView>(R.id.item_scanned).text = quantity.toString()
                        if (unitMap != null && unitMap[itemId] != null) {
                            if (!isProductionUnitEmpty(unitMap[itemId]!!)) {
                                val bean = unitMap[itemId]!!.productionEquivalent!!
                                multiValue = toMultiUnit(multiValue, bean.unitToBaseRatio, bean.baseToUnitRatio)
                                itemView.findViewById<TextView>(R.id.multi_unit1).text = formatDouble(quantity)
                                    .plus(unit)
                            }
                        }
                        // toMultiUnit returns a nullable value, so a null result is displayed and
                        // compared as zero.
                        if (multiValue == null) {
                            multiValue = BigDecimal(0)
                        }
                        itemView.findViewById<TextView>(R.id.item_scanned).text = formatDecimal(multiValue)
                        if (multiValue.compareTo(childBean.qualifiedQuantity) >= 0) {
                            itemView.findViewById<TextView>(R.id.item_scanned).setTextColor(ContextCompat.getColor(context,
                                R.color.primary_text))
                            itemView.setBackgroundResource(R.color.light_background)
                            itemView.findViewById<View>(R.id.tip_bg).setBackgroundResource(R.color.text_red)
                        } else {
                            itemView.findViewById<TextView>(R.id.item_scanned).setTextColor(ContextCompat.getColor(context,
                                R.color.tips))
                            itemView.setBackgroundResource(android.R.color.white)
                            itemView.findViewById<View>(R.id.tip_bg).setBackgroundResource(R.color.text_green)
                        }
                    }
                }
            } else {
                // Null, zero or negative scan quantities show 0.0 in the tips color.
                itemView.findViewById<TextView>(R.id.item_scanned).text = "0.0"
                itemView.findViewById<TextView>(R.id.item_scanned)
                        .setTextColor(ContextCompat.getColor(context, R.color.tips))
            }

            // This runs on every bind of the scanned position, so any notify that rebinds it
            // replays the flash. Other rows are forced transparent so a recycled holder stops
            // showing it.
            if (position == scanIndex) {
                itemView.findViewById<View>(R.id.tip_bg).alpha = 1f
                // Fades tip_bg from fully visible to invisible over 500 ms, slowing toward the
                // end.
                val animator = ObjectAnimator.ofFloat(itemView.findViewById<View>(R.id.tip_bg), "alpha", 0f)
                animator.duration = 500
                animator.interpolator = DecelerateInterpolator()
                animator.start()
            } else {
                itemView.findViewById<View>(R.id.tip_bg).alpha = 0f
            }
        }
    }
}
