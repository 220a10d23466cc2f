/*
 * Binds purchase tasks into RecyclerView rows for stock-in, one row per task, and shows a single
 * placeholder row when there are none. The list, the unit map and the QC warehouse are held on the
 * adapter and read again at every bind. Each GroupHolder wires its own controls once in init to
 * handler objects that receive the holder, so a handler can reach the task and child bound most
 * recently. addAll appends tasks, renumbers them, sets which tasks can be checked and redraws the
 * list. updateViewHolder then fills a row from the first child of its task.
 */
package com.jaltero.modules.inventory.adapters

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.AppConstants
import com.jaltero.bean.Warehouse
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.interfaces.OnPurchaseInAdapterActionListener
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ImageUtil
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.inventory_purchaseinto_orderby_production_recycle_item.view.*

import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * btBatchStock is one shared view that lives outside the list, and every holder subscribes to its
 * clicks. The label on this button is reset during each bind.
 */
class PurchaseIntoProductionAdapter constructor(internal val context: FragmentActivity, var btBatchStock : View) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When procurement inspection applies to a row's item, this warehouse replaces the child's own
     * qualified warehouse during binding and the warehouse picker is disabled.
     */
    var mQcWarehouse : Warehouse? = null

    var dataList: MutableList<CustomTaskBean<Record>> = mutableListOf()
    /**
     * Maps an item id to its unit data, which decides whether a row shows a converted inventory
     * quantity. addAll replaces this map rather than merging into it.
     */
    internal var mUnitMap: LinkedHashMap<String, UnitMapBean> = LinkedHashMap()
    /**
     * Reading this before setOnPurchaseInAdapterActionListener has run throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var onAdapterActionListener: OnPurchaseInAdapterActionListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_NORMAL) {
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.inventory_purchaseinto_orderby_production_recycle_item, parent, false)
            return GroupHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.inventory_no_task_layout, parent, false)
            return EmptyViewHolder(view)
        }
    }

    /**
     * An empty list still reports one item, so the empty-state layout is drawn in its place.
     */
    override fun getItemCount(): Int {
        return if (dataList.isNotEmpty()) {
            dataList.size
        } else {
            1
        }
    }

    /**
     * The holder's type depends only on whether dataList is empty, which matches getItemViewType.
     * The casts therefore agree with the holders built in onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (!dataList.isEmpty()) {
            (holder as GroupHolder).updateViewHolder(position)
        } else {
            (holder as EmptyViewHolder).update()
        }
    }

    /**
     * The position is ignored. All rows are normal while data exists, and the single row is empty
     * otherwise.
     */
    override fun getItemViewType(position: Int): Int {
        return if (dataList.size > 0) {
            TYPE_NORMAL
        } else {
            TYPE_EMPTY
        }
    }

    /**
     * mTask and production are replaced on every bind, so a recycled holder always refers to the
     * task it shows now.
     */
    inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val adapter: PurchaseIntoProductionAdapter get() = this@PurchaseIntoProductionAdapter

        var mTask: CustomTaskBean<Record>? = null
        var production: TaskChildBean<Record>? = null

        init {

            // throttleFirst lets through the first click in each one-second window and drops the
            // taps that follow.
            RxView.clicks(btBatchStock)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PurchaseIntoProductionAdapterGroupHolderClosure(this))

            itemView.checkbox.setOnClickListener(PurchaseIntoProductionAdapterGroupHolderClosure2(this, itemView))

            // The decimal limit comes from the same quantity precision used for scale and rounding
            // in the conversions below.
            itemView.qualifiedNumLayout.setDecimalLimit(SystemConfigHelper.lengthOfQuantity)

            itemView.qualifiedNumLayout.setOnNumberChangedListener(PurchaseIntoProductionAdapterGroupHolderClosure3(this, itemView))

            RxView.clicks(itemView.selectQualifiedWarehouse)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PurchaseIntoProductionAdapterGroupHolderClosure4(this))

            RxView.clicks(itemView.selectedBatchLayout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PurchaseIntoProductionAdapterGroupHolderClosure5(this))

            RxView.clicks(itemView.ivTip)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PurchaseIntoProductionAdapterGroupHolderClosure6(this))


        }

        /**
         * This expects childsList to hold at least one entry, because only index 0 is read. If the
         * task or that child is null, the row keeps whatever it showed before.
         */
        fun updateViewHolder(position: Int) {
            mTask = dataList[position]
            production = mTask?.childsList?.get(0)

            if (mTask == null || production == null) {
                return
            }
            // The divider is hidden only for the first row, so no line appears above the top of
            // the list.
            if (position == 0) {
                itemView.divideline.visibility = View.GONE
            } else {
                itemView.divideline.visibility = View.VISIBLE
            }
            // The bound task is stored as the checkbox tag, so the task can be read straight from
            // the view. Its isCanCheck and isChecked flags drive the checkbox state.
            itemView.checkbox.tag = mTask
            if (itemView.checkbox.tag != null && itemView.checkbox.tag is CustomTaskBean<*>) {
                itemView.checkbox.isEnabled = (itemView.checkbox.tag as CustomTaskBean<Record>).isCanCheck
                itemView.checkbox.isChecked = (itemView.checkbox.tag as CustomTaskBean<Record>).isChecked
            }

            if (SystemConfigHelper.showImageUrl) {
                itemView.ivInventoryProductionIcon.visibility = View.VISIBLE
                // If the image URL is null or empty, the placeholder is shown. Otherwise a
                // thumbnail URL from ImageUtil is loaded, with that placeholder shown while it
                // loads.
                if (production?.soreData?.item?.imageUrl != null && production?.soreData?.item?.imageUrl?.isNotEmpty() == true) {
                    Picasso.with(context)
                            .load(ImageUtil.getQiniuThumbnail(production?.soreData?.item?.imageUrl))
                            .placeholder(R.drawable.ic_placeholder_small)
                            .into(itemView.ivInventoryProductionIcon)
                } else {
                    itemView.ivInventoryProductionIcon.setImageResource(R.drawable.ic_placeholder_small)
                }
            } else {
                itemView.ivInventoryProductionIcon.visibility = View.GONE
            }
            // The batch selector appears only when inventory batches and customized batch numbers
            // are both enabled. The label shows the chosen batch number, or a prompt when none is
            // chosen.
            if (SystemConfigHelper.useInventoryBatch && SystemConfigHelper.customerizedBatchNumber) {
                itemView.selectedBatchLayout.visibility = View.VISIBLE
                itemView.devideLineAboveSelectBatch.visibility = View.VISIBLE
                val batchItem = production?.batchItem
                if (batchItem != null) {
                    itemView.tvQualifiedBatch.text = batchItem.stockBatchItem.number
                } else {
                    itemView.tvQualifiedBatch.text = "请选择批次"
                }
            } else {
                itemView.selectedBatchLayout.visibility = View.GONE
                itemView.devideLineAboveSelectBatch.visibility = View.GONE
            }

            itemView.tvSupplierName.text = mTask?.task?.order?.name
            itemView.tvOrdermumber.text = mTask?.task?.order?.number.toString()

            // The picker is re-enabled here on every bind, because a recycled row may have had it
            // disabled by the QC branch below.
            itemView.selectQualifiedWarehouse.isEnabled = true
            itemView.qualifiedNumLayout.setNumber(production?.qualifiedQuantity?.toDouble() ?: 0.0)
            itemView.selectQualifiedWarehouse.visibility = View.VISIBLE

            val productionItem = production?.soreData?.item
            // In this branch the warehouse label comes from mQcWarehouse and is written into
            // production.qualifiedWarehouse, so the child's warehouse changes as a side effect of
            // binding. The label reads as name|location when a location is selected.
            if(SystemConfigHelper.enableProcurementInspection && productionItem != null
                    && productionItem.isHasProcurementInspection) {
                if (mQcWarehouse == null) {
                    itemView.tvQulifiedWarehouse.text = "无"
                } else {
                    if (mQcWarehouse!!.selectedWarehouseLocation != null) {
                        itemView.tvQulifiedWarehouse.text = mQcWarehouse!!.name.toString() + "|" + mQcWarehouse!!.selectedWarehouseLocation!!.name
                    } else {
                        itemView.tvQulifiedWarehouse.text = mQcWarehouse?.name
                    }
                    itemView.selectQualifiedWarehouse.isEnabled = false
                    production?.qualifiedWarehouse = mQcWarehouse
                }

            } else {
                // Without inspection, the label reflects the warehouse already stored on the
                // child, formatted the same way.
                if (production?.qualifiedWarehouse == null) {
                    itemView.tvQulifiedWarehouse.text = "无"
                } else {
                    if (production?.qualifiedWarehouse!!.selectedWarehouseLocation != null) {
                        itemView.tvQulifiedWarehouse.text = production?.qualifiedWarehouse!!.name.toString() + "|" + production?.qualifiedWarehouse!!.selectedWarehouseLocation?.name
                    } else {
                        itemView.tvQulifiedWarehouse.text = production?.qualifiedWarehouse?.name
                    }
                }
            }

            (btBatchStock as Button).text = "批量入库"

            itemView.tvQulifiedStockNum.visibility = View.GONE
            itemView.qualifiedNumLayout.visibility = View.VISIBLE


            // The unit label uses the child's own unit when one is present and falls back to the
            // item's unit text otherwise.
            val productionUnit = production?.soreData?.unit
            if (!isUnitBeanEmpty(productionUnit)) {
                itemView.tvQulifiedUnit.text = productionUnit?.unitName
            } else {
                itemView.tvQulifiedUnit.text = production?.soreData?.item?.unit
            }

            itemView.tvproductionName.text = production?.soreData?.item?.name.toString()
            itemView.tvProductionCode.text = production?.soreData?.item?.code
            // With no inventory unit mapped for the item, the equivalent line is shown only if the
            // child has its own unit. Example: qualifiedQuantity 24, baseToUnitRatio 1 and
            // unitToBaseRatio 12 at precision 2 give 24×1/12 = 2.00, followed by the item's unit.
            if (isInventoryUnitEmpty(mUnitMap[production?.soreData?.item?.id])) {
                if (!isUnitBeanEmpty(productionUnit)) {
                    itemView.qualifiedMultiUnitLayout.visibility = View.VISIBLE
                    itemView.tvQulifiedNum.text = DataFormatUtil.formatDecimal(production?.qualifiedQuantity
                            ?.multiply(productionUnit?.baseToUnitRatio)
                            ?.divide(productionUnit?.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP),
                            SystemConfigHelper.lengthOfQuantity) + production?.soreData?.item?.unit
                } else {
                    itemView.qualifiedMultiUnitLayout.visibility = View.INVISIBLE
                }
            } else {
                // An inventory unit exists for this item. Example without a child unit: 24 divided
                // by an inventory baseToUnitRatio of 6 gives 4.00, then multiplied by an inventory
                // unitToBaseRatio of 1 gives 4.00, followed by the inventory unit name.
                itemView.qualifiedMultiUnitLayout.visibility = View.VISIBLE
                val unit = mUnitMap[production?.soreData?.item?.id]
                if (isUnitBeanEmpty(productionUnit)) {
                    itemView.tvQulifiedNum.text = DataFormatUtil.formatDecimal(production?.qualifiedQuantity
                            ?.divide(unit?.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)
                            ?.multiply(unit?.inventoryEquivalent?.unitToBaseRatio),
                            SystemConfigHelper.lengthOfQuantity) +unit?.inventoryEquivalent?.unitName
                } else {
                    // Here the child unit is converted first and then the inventory unit. Each
                    // divide rounds half-up at the quantity precision, so intermediate rounding
                    // carries through. For example, 24×1/12 = 2.00, then 2.00/6 = 0.33, then ×1 =
                    // 0.33.
                    itemView.tvQulifiedNum.text = DataFormatUtil.formatDecimal(production?.qualifiedQuantity
                            ?.multiply(productionUnit?.baseToUnitRatio)
                            ?.divide(productionUnit?.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)
                            ?.divide(unit?.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_UP)
                            ?.multiply(unit?.inventoryEquivalent?.unitToBaseRatio),
                            SystemConfigHelper.lengthOfQuantity) +unit?.inventoryEquivalent?.unitName
                }
            }
            itemView.devideLineAboveSelectBatch.visibility = View.GONE
            // The attributes line is hidden when the formatted text is empty, so a recycled row
            // drops any stale attributes.
            val arrtText = AppConstants.formatAttributes(production?.soreData?.item?.attributes)
            if (TextUtils.isEmpty(arrtText)) {
                itemView.productionArrt.visibility = View.GONE
            } else {
                itemView.productionArrt.visibility = View.VISIBLE
                itemView.productionArrt.text = arrtText
            }

        }
    }


    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The empty layout has no per-row data, so there is nothing to bind here.
         */
        fun update() {

        }
    }

    /**
     * Only the new items get isCanCheck recalculated. An item whose order name is null stays
     * checkable because of the elvis default. Items already in the list keep their flags.
     */
    fun addAll(items: List<CustomTaskBean<Record>>, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        val checked = dataList.filter { it.isChecked }
        if (checked.isNotEmpty()) {
            // Only tasks of the same order as the already checked ones may be checked
            items.forEach {
                it.isCanCheck = it.task?.order?.name?.equals(checked[0].task?.order?.name) ?: true
            }
        }
        dataList.addAll(items)
        mUnitMap = unitMap ?: LinkedHashMap()
        // Indexes are renumbered across the whole list after appending, so each task's index
        // matches its position and each child's childIndex matches its place in childsList.
        dataList.forEachIndexed { i, mTask ->
            mTask.index = i
            mTask.childsList.forEachIndexed { j, taskChildBean -> taskChildBean.childIndex = j }
        }
        notifyDataSetChanged()

    }

    /**
     * The list is emptied without notifying the adapter. The screen updates only when addAll runs
     * next or another notify call is made.
     */
    fun clear() {
        dataList.clear()
    }

    fun setOnPurchaseInAdapterActionListener(onAdapterActionListener: OnPurchaseInAdapterActionListener) {
        this.onAdapterActionListener = onAdapterActionListener
    }

    companion object {

        /**
         * These values are the only two view types. getItemViewType returns one or the other
         * depending on whether dataList is empty.
         */
        const val TYPE_NORMAL = 0
        const val TYPE_EMPTY = 1
    }


}
