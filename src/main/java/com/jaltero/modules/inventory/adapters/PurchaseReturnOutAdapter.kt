/*
 * Shows purchase-return outbound tasks as an expandable list: each row is one task, and an open
 * row holds one inflated sub-row per product line. setListData fills mDataList and the unit map,
 * and onBindViewHolder calls ItemViewHolder.setItemData, which rebuilds the product sub-rows
 * through buildProductView and updateMultiUnit on every bind. A warehouse pick goes through
 * SelectWarehouseActivity with request code 12 and starts getItemInventoryInfo, whose response a
 * separate closure object handles. A batch pick goes out through onSelectBatch and comes back via
 * updateSelectedBatch, which writes into the label that the last batch click stored in
 * mSelectedView. Stock and totals are converted with toMultiUnit using ratios from mUnitMap and
 * the line's own unit, and confirming hands the listener a copy of the task filtered to lines with
 * quantities.
 */
package com.jaltero.modules.inventory.adapters

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxbinding2.view.RxView
import com.natewickstrom.rxactivityresult.support.v4.RxFragmentActivityResult
import com.jaltero.AppConstants
import com.jaltero.api.ApiManager
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.ItemFetchInventoryInfo
import com.jaltero.bean.Warehouse
import com.jaltero.formatDecimal
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.SelectWarehouseActivity
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.newcore.R
import com.jaltero.toMultiUnit
import com.jaltero.util.ImageUtil
import com.jaltero.util.ToastUtil
import com.squareup.picasso.Picasso
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import com.jaltero.ncui.input.NCNumberView

/**
 * All adapter state lives in mDataList and the fields below. The fragment is used only as the host
 * that receives SelectWarehouseActivity results, so it must stay attached while a warehouse pick
 * is open.
 */
class PurchaseReturnOutAdapter(val fragment: Fragment) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list. setListData reassigns each entry's index and each child's childIndex, and the
     * click handlers and onSelectBatch report these back. Reordering the list without going
     * through setListData leaves them stale.
     */
    var mDataList: MutableList<CustomTaskBean<Record>> = mutableListOf()
    /**
     * Receiver for confirm, image and batch events. Every call site checks it for null first or
     * uses ?., so events are dropped while it is unset.
     */
    var mOnClickListener: OnPurchaseReturnOutItemClickEventListener? = null
    /**
     * The batch label TextView of the sub-row whose batch picker was tapped last.
     * updateSelectedBatch writes into it, so only one pending batch pick is tracked at a time.
     */
    private var mSelectedView: TextView? = null
    /**
     * Shared warehouse for inspection tasks. When procurement inspection is on and the task type
     * is 1, every product line of such a task is assigned this warehouse on bind. A bin picked in
     * either warehouse dialog of an inspection row is copied into it. While it is null, those rows
     * show the placeholder name.
     */
    var mQcWarehouse: Warehouse? = null
    /**
     * Unit conversion data keyed by item id, replaced on each setListData call. An entry with a
     * non-empty inventory equivalent switches stock figures and totals to the inventory unit.
     */
    private var mUnitMap: LinkedHashMap<String, UnitMapBean>? = null

    /**
     * Appends rather than replaces, then renumbers the whole list from 0, so a second call
     * continues numbering across old and new entries. A null list returns before mUnitMap is
     * touched.
     */
    fun setListData(list: List<CustomTaskBean<Record>>?, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        if (list == null) {
            return
        }
        mDataList.addAll(list)
        mUnitMap = unitMap
        var index = 0
        mDataList.forEach {
            // index++ yields the old value and then increments. The first entry gets index 0 and
            // the comparison below sees 1, so it is open. The second gets 1 and sees 2, so it is
            // closed. Only the first entry starts expanded, and any earlier open state is reset.
            it.index = index++
            it.isOpen = index == 1
            // childIndex is the child's position in childsList; updateSelectedBatch later uses it
            // directly as the list index.
            var inner = 0
            it.childsList.forEach { childs ->
                childs.childIndex = inner++
            }
        }
        // Order numbers, open state and child positions may all have changed, so the whole list is
        // rebound.
        notifyDataSetChanged()
    }

    /**
     * Empties the list without notifying the RecyclerView. The view refreshes only when the caller
     * notifies it, for example through the notifyDataSetChanged in a following setListData call.
     */
    fun clear() {
        mDataList.clear()
    }

    /**
     * One row per task. setItemData sets index on each bind, and every listener registered in init
     * reads it at click time, so listeners act on the position bound last rather than the one
     * bound when the holder was created.
     */
    inner class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate
            (R.layout.item_stock_task_purchase_return_out, parent, false)) {
        /**
         * Stays -1 until setItemData runs for this holder.
         */
        private var index = -1

        init {
            // Accordion toggle: flips the tapped task, then closes every other task, so at most
            // one is open. Example: tasks 0 and 1 with 0 open; tapping 1 opens 1 and closes 0.
            // Tapping the open task 0 instead closes it and leaves none open.
            itemView.findViewById<LinearLayout>(R.id.purchase_return_out_item_title_layout).setOnClickListener {
                mDataList[index].isOpen = !mDataList[index].isOpen
                var _inner = 0
                mDataList.forEach {
                    // Skips the tapped position so its fresh toggle is kept.
                    if (_inner!=index){
                        it.isOpen = false
                    }
                    _inner++
                }
                // A full refresh rebinds every row, which tears down the closed task's sub-rows
                // and builds the opened task's.
                notifyDataSetChanged()
            }

            // Confirm keeps each line with a positive qualified or unqualified quantity and checks
            // it against its loaded stock. The kept lines become the childsList of a copy, which
            // goes to onConfirmItem. One shortfall shows a toast and returns from the whole
            // handler, so the listener is not called at all.
            itemView.findViewById<TextView>(R.id.purchase_return_out_item_btn_confirm).setOnClickListener {
                val addData = mDataList[index]
                val data = addData.copy()
                val childs = mutableListOf<TaskChildBean<Record>>()
                mDataList[index].childsList.forEach {
                    // A line whose quantities are both zero or null is left out of the confirmed
                    // copy and skips the stock check.
                    if((it.qualifiedQuantity?.toDouble()?:0.0) > 0.0 || (it.unQualifiedQuantity?.toDouble()?:0.0) > 0.0) {
                        // The amount checked is the qualified quantity, except when the record's
                        // type is 1, where the unqualified quantity is used.
                        var number: BigDecimal? = it.qualifiedQuantity
                        val itemInBase: Boolean

                        if (it.soreData?.type == 1) {
                            number = it.unQualifiedQuantity
                        }

                        // Stock to compare against. Type 0 uses the loaded qualified inventory and
                        // type 1 the loaded unqualified inventory. If that inventory has not
                        // arrived yet, or the type is anything else, the stock is null, which
                        // counts as zero below.
                        var qualifiedInventory: BigDecimal? = if (it.itemQualifiedInventory != null && it.soreData?.type == 0) {
                            it.itemQualifiedInventory!!.qualified_quantity
                        }
                        else if (it.itemUnqualifiedInventory != null && it.soreData?.type == 1) {
                            it.itemUnqualifiedInventory!!.unqualified_quantity
                        }
                        else {
                            null
                        }

                        // With an inventory-unit entry for the item, both the stock and the
                        // requested amount go through toMultiUnit before the comparison, as the
                        // inline comments describe. soreData must be non-null here or the !!
                        // throws.
                        val unitUnit = mUnitMap?.get(it.soreData!!.item.id)
                        if (!unitUnit.isInventoryUnitEmpty()) {
                            val temp = mUnitMap!![it.soreData!!.item.id]!!.inventoryEquivalent!!
                            //仓库计量单位化为itemBaseUnit
                            qualifiedInventory = qualifiedInventory.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                            // True when the line carries a unit of its own; it only chooses which
                            // ratios convert the requested amount.
                            itemInBase = !it.soreData!!.unit.isUnitBeanEmpty()
                            if (itemInBase) {
                                //计量单位化为itemBaseUnit
                                val unitRatio = it.soreData?.unit?.baseToUnitRatio?.multiply(temp.unitToBaseRatio)
                                // Ratios are chained by multiplication. A line baseToUnitRatio of
                                // 12 and an inventory unitToBaseRatio of 0.5 give a unitRatio of
                                // 6. If either factor is null, the product is null before
                                // toMultiUnit sees it.
                                val invertUnitRatio = it.soreData?.unit?.unitToBaseRatio?.multiply(temp.baseToUnitRatio)
                                number = number.toMultiUnit(unitRatio, invertUnitRatio)
                            } else {
                                //仓库计量单位化为inventoryUnit
                                number = number.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                            }
                        }
                        else {
                            // Without an inventory unit the stock is left as loaded. Only a line
                            // with its own unit has its amount converted, using that unit's two
                            // ratios.
                            itemInBase = !it.soreData!!.unit.isUnitBeanEmpty()
                            if (itemInBase){
                                //计量单位化为baseItemUnit
                                val unitRatio = it.soreData?.unit?.baseToUnitRatio
                                val invertUnitRatio = it.soreData?.unit?.unitToBaseRatio
                                number = number.toMultiUnit(unitRatio, invertUnitRatio)
                            }
                        }

                        // Null amounts count as zero. A type 0 line with only an unqualified
                        // quantity set therefore passes the check with 0 against any stock.
                        val n = number ?: BigDecimal.ZERO

                        val b = qualifiedInventory ?: BigDecimal.ZERO
                        // The check is strictly greater: an amount of 5 against a stock of 5
                        // passes, while 5.01 against 5 is blocked. With negativeInventoryConfirm
                        // set, the check is skipped for every line.
                        if (n > b && !SystemConfigHelper.negativeInventoryConfirm) {
                            // The toast names the warehouse of the side being checked, falling
                            // back to the item's default warehouse. It uses an empty name if
                            // neither is set.
                            val shortWarehouse = (if (it.soreData?.type == 1) it.unQualifiedWarehouse else it.qualifiedWarehouse) ?: it.soreData?.item?.defaultWarehouse
                            ToastUtil.show(itemView.context, "${shortWarehouse?.name ?: ""} 库存数量不足")
                            return@setOnClickListener
                        }

                        // Passing lines are kept as the same objects, so later edits to a line
                        // also show in the list handed to the listener.
                        childs.add(it)
                    }
                }
                data.childsList = childs
                // The listener gets the task's adapter position together with the filtered copy.
                mOnClickListener?.onConfirmItem(index, data)
            }
        }

        /**
         * Runs on every bind. Header text falls back to empty strings when the task or its order
         * is missing, so a recycled holder never keeps the previous task's text.
         */
        fun setItemData(position: Int) {
            index = position
            val itemData = mDataList[position]
            val task = itemData.task
            if (task != null && task.order != null) {
                itemView.findViewById<TextView>(R.id.purchase_return_out_item_code).text = task.order!!.number
                itemView.findViewById<TextView>(R.id.sales_return_in_item_info).text = task.order!!.name
            } else {
                itemView.findViewById<TextView>(R.id.purchase_return_out_item_code).text = ""
                itemView.findViewById<TextView>(R.id.sales_return_in_item_info).text = ""
            }

            // Holders are recycled, so the previous bind's product sub-rows must be removed before
            // new ones are added. Without this they would pile up in the container.
            if (itemView.findViewById<LinearLayout>(R.id.purchase_return_out_item_expansion_container).childCount > 0) {
                itemView.findViewById<LinearLayout>(R.id.purchase_return_out_item_expansion_container).removeAllViews()
            }

            // An open task shows the up arrow, container, confirm button and separators, and
            // builds one sub-row per child. A closed task hides all of these, so sub-row views
            // exist only for the open task.
            if (itemData.isOpen) {
                itemView.findViewById<ImageView>(R.id.purchase_return_out_item_img_expansion).setImageResource(R.mipmap.ic_blue_arrow_up)
                itemView.findViewById<LinearLayout>(R.id.purchase_return_out_item_expansion_container).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.purchase_return_out_item_btn_confirm).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.purchase_return_out_item_title_layout_button_view).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.purchase_return_out_item_button_view).visibility = View.VISIBLE
                itemData.childsList.forEach {
                    buildProductView(itemView.context, itemData, it)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.purchase_return_out_item_img_expansion).setImageResource(R.mipmap.ic_grey_arrow_down)
                itemView.findViewById<LinearLayout>(R.id.purchase_return_out_item_expansion_container).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.purchase_return_out_item_btn_confirm).visibility = View.GONE
                itemView.findViewById<View>(R.id.purchase_return_out_item_title_layout_button_view).visibility = View.GONE
                itemView.findViewById<View>(R.id.purchase_return_out_item_button_view).visibility = View.GONE
            }

            // The QC tag shows only for task type 1; the equality test alone already excludes
            // null.
            if (itemData.task?.type != null && itemData.task?.type == 1) {
                itemView.findViewById<TextView>(R.id.tag_qc).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tag_qc).visibility = View.GONE
            }
        }

        /**
         * Inflates and binds one product sub-row, wiring its image, warehouse, batch and quantity
         * controls to childData, then appends it to this holder's container. A line without
         * soreData returns here and gets no sub-row.
         */
        private fun buildProductView(context: Context, itemData: CustomTaskBean<Record>, childData: TaskChildBean<Record>) {
            val item = childData.soreData ?: return
            // Inflated with a null parent, because the finished view is attached to the container
            // by addView at the end.
            val view = LayoutInflater.from(context).inflate(R.layout.item_stock_task_purchase_return_out_expansion, null)
            // Clicks are throttled to one per second. The image callback fires only with a
            // non-empty URL and a set listener.
            RxView.clicks(view.findViewById(R.id.item_purchase_return_out_expansion_img))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe{
                        if (!TextUtils.isEmpty(item.item.imageUrl) && mOnClickListener != null) {
                            mOnClickListener!!.onClickProductImage(item.item.imageUrl!!)
                        }
                    }

            // Qualified warehouse picker. On an OK result with request code 12, the chosen
            // warehouse replaces childData.qualifiedWarehouse and clears any batch picked for the
            // old one. It then fetches stock for the new warehouse and bin and rewrites the name
            // label as name or name|bin.
            view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_depository_layout).setOnClickListener {
                val isInspectionItem = (SystemConfigHelper.enableProcurementInspection &&
                        itemData.task?.type != null && (itemData.task?.type ?: 0) == 1)
                val rxActivityResult = RxFragmentActivityResult.getInstance(itemView.context)
                // The activity result is routed through the adapter's fragment.
                val from = rxActivityResult.from(fragment)
                from.startActivityForResult(SelectWarehouseActivity.newIntent(itemView.context, true, isInspectionItem), 12).subscribe { result ->
                    if (result.requestCode == 12 && result.resultCode == Activity.RESULT_OK) {
                        val warehouse = result.data.getParcelableExtra<Warehouse>("warehouse")!!
                        // A batch picked earlier belongs to the old warehouse, so it is dropped;
                        // the batch label shows the default rule again on the next bind.
                        childData.qualifiedBatch = null
                        childData.qualifiedWarehouse = warehouse
                        warehouse?.let {
                            // The response of this fetch is applied by
                            // PurchaseReturnOutAdapterGetItemInventoryInfoClosure, with
                            // isQualified true.
                            getItemInventoryInfo(context, childData, it.id!!, true, it.selectedWarehouseLocation?.id)
                        }

                        // In inspection mode the chosen bin is also copied into the shared
                        // mQcWarehouse, which every inspection row reads on its next bind.
                        if (isInspectionItem) {
                            if (warehouse != null) {
                                if (warehouse.selectedWarehouseLocation != null) {
                                    mQcWarehouse?.selectedWarehouseLocation = warehouse.selectedWarehouseLocation
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "${warehouse.name}|${warehouse.selectedWarehouseLocation!!.name}"
                                } else {
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = warehouse.name
                                }
                            } else {
                                view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "无"
                            }
                        }
                        else {
                            if (warehouse != null) {
                                if (warehouse.selectedWarehouseLocation == null) {
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = warehouse.name
                                } else {
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "${warehouse.name}|${warehouse.selectedWarehouseLocation!!.name}"
                                }
                            } else {
                                itemView.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "无"
                            }
                        }
                    }
                }
            }

            // Qualified batch picker. It remembers this sub-row's batch label in mSelectedView so
            // updateSelectedBatch can fill it in, then asks the listener for a batch. task.batchId
            // and item.id must be non-null or the !! throws.
            RxView.clicks(view.findViewById(R.id.item_purchase_return_out_qualified_batch_layout))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        if (mOnClickListener != null) {
                            mSelectedView = view.findViewById(R.id.item_purchase_return_out_qualified_batch_rule)
                            // The batch lookup uses the warehouse the row displays: the picked
                            // one, or else the item's default, with its bin when one is selected.
                            val targetWarehouse = childData.qualifiedWarehouse ?: item.item.defaultWarehouse

                            mOnClickListener!!.onSelectBatch(index,
                                    childData.childIndex,
                                    itemData.task!!.batchId!!,
                                    true,
                                    item.item.id!!,
                                    targetWarehouse?.id,
                                    targetWarehouse?.selectedWarehouseLocation?.id)
                        }
                    }

            // Unqualified warehouse picker. It follows the qualified flow above but writes
            // unQualifiedBatch and unQualifiedWarehouse and fetches with isQualified false. Both
            // pickers use request code 12 and check only that code and RESULT_OK.
            view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_depository_layout).setOnClickListener {
                val isInspectionItem = (SystemConfigHelper.enableProcurementInspection &&
                        itemData.task?.type != null && (itemData.task?.type ?: 0) == 1)
                val rxActivityResult = RxFragmentActivityResult.getInstance(itemView.context)
                val from = rxActivityResult.from(fragment)
                from.startActivityForResult(SelectWarehouseActivity.newIntent(itemView.context, true, isInspectionItem), 12).subscribe { result ->
                    if (result.requestCode == 12 && result.resultCode == Activity.RESULT_OK) {
                        val warehouse = result.data.getParcelableExtra<Warehouse>("warehouse")!!
                        childData.unQualifiedBatch = null
                        childData.unQualifiedWarehouse = warehouse
                        warehouse?.let {
                            getItemInventoryInfo(context, childData, it.id!!, false, it.selectedWarehouseLocation?.id)
                        }

                        if (isInspectionItem) {
                            if (warehouse != null) {
                                if (warehouse.selectedWarehouseLocation != null) {
                                    mQcWarehouse?.selectedWarehouseLocation = warehouse.selectedWarehouseLocation
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "${warehouse.name}|${warehouse.selectedWarehouseLocation!!.name}"
                                } else {
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = warehouse.name
                                }
                            } else {
                                view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "无"
                            }
                        }
                        else {
                            if (warehouse != null) {
                                if (warehouse.selectedWarehouseLocation == null) {
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = warehouse.name
                                } else {
                                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "${warehouse.name}|${warehouse.selectedWarehouseLocation!!.name}"
                                }
                            } else {
                                itemView.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "无"
                            }
                        }
                    }
                }
            }

            // Unqualified batch picker. Same flow as the qualified one, but passes false, so
            // updateSelectedBatch stores the result in unQualifiedBatch.
            RxView.clicks(view.findViewById(R.id.item_purchase_return_out_unqualified_batch_layout))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        if (mOnClickListener != null) {
                            mSelectedView = view.findViewById(R.id.item_purchase_return_out_unqualified_batch_rule)
                            val targetWarehouse = childData.unQualifiedWarehouse ?: item.item.defaultWarehouse

                            mOnClickListener!!.onSelectBatch(index,
                                    childData.childIndex,
                                    itemData.task!!.batchId!!,
                                    false,
                                    item.item.id!!,
                                    targetWarehouse?.id,
                                    targetWarehouse?.selectedWarehouseLocation?.id)
                        }
                    }

            view.findViewById<TextView>(R.id.item_purchase_return_out_expansion_code).text = item.item.code
            view.findViewById<TextView>(R.id.item_purchase_return_out_expansion_title).text = item.item.name
            // When the formatted attributes are empty the tag becomes INVISIBLE, which keeps its
            // space in the layout instead of collapsing it.
            val attributes = AppConstants.formatAttributes(item.item.attributes)
            if (attributes.isEmpty()) {
                view.findViewById<TextView>(R.id.item_purchase_return_out_expansion_tag).visibility = View.INVISIBLE
            } else {
                view.findViewById<TextView>(R.id.item_purchase_return_out_expansion_tag).visibility = View.VISIBLE
                view.findViewById<TextView>(R.id.item_purchase_return_out_expansion_tag).text = attributes
            }

            // Any non-zero freeFlag shows the giveway tag; null and 0 hide it.
            if (item.freeFlag == null || item.freeFlag == 0) {
                view.findViewById<TextView>(R.id.item_purchase_return_out_expansion_tag_giveway).visibility = View.INVISIBLE
            } else {
                view.findViewById<TextView>(R.id.item_purchase_return_out_expansion_tag_giveway).visibility = View.VISIBLE
            }

            // The image follows the showImageUrl setting. With a URL, Picasso loads ImageUtil's
            // thumbnail URL over the small placeholder; without one, only the placeholder is set.
            if (SystemConfigHelper.showImageUrl) {
                view.findViewById<ImageView>(R.id.item_purchase_return_out_expansion_img).visibility = View.VISIBLE
                if (!TextUtils.isEmpty(item.item.imageUrl)) {
                    val url = ImageUtil.getQiniuThumbnail(item.item.imageUrl)
                    Picasso.with(context).load(url).placeholder(R.drawable.ic_placeholder_small).into(view.findViewById<ImageView>(R.id.item_purchase_return_out_expansion_img))
                } else {
                    view.findViewById<ImageView>(R.id.item_purchase_return_out_expansion_img).setImageResource(R.drawable.ic_placeholder_small)
                }
            } else {
                view.findViewById<ImageView>(R.id.item_purchase_return_out_expansion_img).visibility = View.GONE
            }

            // The number-change listeners are separate objects. Each receives the record, context,
            // this sub-row, the child and this holder.
            view.findViewById<NCNumberView>(R.id.item_purchase_return_out_qualified_number_layout).setNumberChangedListener(PurchaseReturnOutAdapterItemViewHolderBuildProductViewClosure6(item, context, view, childData, this))
            view.findViewById<NCNumberView>(R.id.item_purchase_return_out_unqualified_number_layout).setNumberChangedListener(PurchaseReturnOutAdapterItemViewHolderBuildProductViewClosure7(item, context, view, childData, this))

            // Initial amounts: the qualified side falls back to the record's quantity and then
            // zero, the unqualified side only to zero. Both unit labels use the line's unit name,
            // or the item's unit when the line has none.
            var quantity = childData.qualifiedQuantity ?: item.quantity ?: BigDecimal.ZERO
            view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_number_layout_unit).text = item.unit?.unitName ?: item.item.unit
            var unQuantity = childData.unQualifiedQuantity ?: BigDecimal.ZERO
            view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_number_layout_unit).text = item.unit?.unitName ?: item.item.unit


            // Fills the secondary total labels for both amounts before the number fields are set
            // below.
            updateMultiUnit(view, item, quantity, unQuantity)

            // Only one side is shown per line: type 0 shows the qualified block with its amount,
            // any other type the unqualified block. This matches which quantity the confirm check
            // reads.
            if (item.type == 0) {
                view.findViewById<LinearLayout>(R.id.item_purchase_return_out_qualified_layout).visibility = View.VISIBLE
                view.findViewById<LinearLayout>(R.id.item_purchase_return_out_unqualified_layout).visibility = View.GONE
                view.findViewById<NCNumberView>(R.id.item_purchase_return_out_qualified_number_layout).setNumber(quantity.toDouble())

            } else {
                view.findViewById<LinearLayout>(R.id.item_purchase_return_out_qualified_layout).visibility = View.GONE
                view.findViewById<LinearLayout>(R.id.item_purchase_return_out_unqualified_layout).visibility = View.VISIBLE
                view.findViewById<NCNumberView>(R.id.item_purchase_return_out_unqualified_number_layout).setNumber(unQuantity.toDouble())
            }
            // Unit label for stock counts: the item's unit, replaced by the inventory unit's name
            // when mUnitMap has an inventory equivalent. This matches the conversion applied to
            // the stock figures below.
            var unit = item.item.unit

            val unitBean = mUnitMap?.get(item.item.id)

            if (!unitBean.isInventoryUnitEmpty()) {
                unit = mUnitMap?.get(item.item.id)?.inventoryEquivalent?.unitName
            }

            // Inspection rows cannot change warehouse: both pickers are disabled and their arrows
            // hidden. The shared mQcWarehouse is assigned to the side that matches the line's
            // type.
            if (SystemConfigHelper.enableProcurementInspection &&
                    itemData.task?.type == 1) {
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_depository_layout).isEnabled = false
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_depository_layout).isEnabled = false

                view.findViewById<ImageView>(R.id.item_purchase_return_out_unqualified_depository_icon).visibility = View.INVISIBLE
                view.findViewById<ImageView>(R.id.item_purchase_return_out_qualified_depository_icon).visibility = View.INVISIBLE

                // If that side's stock has not loaded yet, a zero count with a shortage note is
                // shown in red and a fetch for the shared warehouse and bin starts. Once loaded,
                // the count is shown in grey, converted to the inventory unit when the item has
                // one.
                if (mQcWarehouse != null) {
                    if (item.type == 0) {
                        childData.qualifiedWarehouse = mQcWarehouse
                        if (childData.itemQualifiedInventory == null) {
                            view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number).text = "0$unit 库存数量不足"
                            view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number).setTextColor(ContextCompat.getColor(context, R.color.text_red))
                            getItemInventoryInfo(itemView.context, childData,
                                    mQcWarehouse!!.id!!, true, mQcWarehouse!!.selectedWarehouseLocation?.id)
                        } else {
                            view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number)
                                    .setTextColor(0xFF999999.toInt())
                            var quantity = childData.itemQualifiedInventory!!.qualified_quantity
                            if (!mUnitMap?.get(item.item.id).isInventoryUnitEmpty()) {
                                val temp = mUnitMap!![item.item.id]!!.inventoryEquivalent!!
                                quantity = quantity.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                            }
                            view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number).text = "${formatDecimal(quantity)}$unit"
                        }
                    } else {
                        // For any type other than 0, the shared warehouse goes to the unqualified
                        // side instead.
                        childData.unQualifiedWarehouse = mQcWarehouse
                        if (childData.itemUnqualifiedInventory == null) {
                            view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).text = "0$unit 库存数量不足"
                            view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).setTextColor(ContextCompat.getColor(context, R.color.text_red))
                            getItemInventoryInfo(itemView.context, childData,
                                    mQcWarehouse!!.id!!, false, mQcWarehouse!!.selectedWarehouseLocation?.id)
                        } else {
                            view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).setTextColor(0xFF999999.toInt())
                            var quantity = childData.itemUnqualifiedInventory!!.unqualified_quantity
                            if (!mUnitMap?.get(item.item.id).isInventoryUnitEmpty()) {
                                val temp = mUnitMap!![item.item.id]!!.inventoryEquivalent!!
                                quantity = quantity.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                            }
                            view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).text = "${formatDecimal(quantity)}$unit"
                        }
                    }

                    // Elvis binds tighter than >, so a missing bin or bin id gives 0. Only a
                    // positive bin id adds |bin to both labels.
                    if (mQcWarehouse?.selectedWarehouseLocation?.id?:0L > 0) {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "${mQcWarehouse?.name}|${mQcWarehouse?.selectedWarehouseLocation?.name}"
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "${mQcWarehouse?.name}|${mQcWarehouse?.selectedWarehouseLocation?.name}"
                    } else {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = mQcWarehouse?.name
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = mQcWarehouse?.name
                    }

                } else {
                    // Without a shared QC warehouse, both labels show the placeholder and no stock
                    // is fetched.
                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "无"
                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "无"
                }

            } else {
                // Ordinary rows: both pickers are enabled, and each side uses its chosen warehouse
                // or the item's default. Each side shows the name or name|bin, plus either the
                // loaded stock or a red zero-count warning while a fetch for that warehouse and
                // bin starts. With no warehouse at all, the count is cleared and the name shows
                // the placeholder.
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_depository_layout).isEnabled = true
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_depository_layout).isEnabled = true
                view.findViewById<ImageView>(R.id.item_purchase_return_out_unqualified_depository_icon).visibility = View.VISIBLE
                view.findViewById<ImageView>(R.id.item_purchase_return_out_qualified_depository_icon).visibility = View.VISIBLE
                val qualifiedWarehouse = childData.qualifiedWarehouse ?: item.item.defaultWarehouse
                if (qualifiedWarehouse != null) {
                    if (qualifiedWarehouse.selectedWarehouseLocation == null) {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = qualifiedWarehouse.name
                    } else {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "${qualifiedWarehouse.name}|${qualifiedWarehouse.selectedWarehouseLocation!!.name}"
                    }
                    if (childData.itemQualifiedInventory == null) {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number).text = "0$unit 库存数量不足"
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number).setTextColor(ContextCompat.getColor(context, R.color.text_red))
                        getItemInventoryInfo(itemView.context, childData,
                                qualifiedWarehouse.id!!, true, qualifiedWarehouse.selectedWarehouseLocation?.id)
                    } else {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number)
                                .setTextColor(0xFF999999.toInt())
                        // Loaded stock is converted with the inventory unit's unitToBaseRatio and
                        // baseToUnitRatio in that argument order, the same order the confirm check
                        // uses for stock.
                        var quantity = childData.itemQualifiedInventory!!.qualified_quantity
                        if (!mUnitMap?.get(item.item.id).isInventoryUnitEmpty()) {
                            val temp = mUnitMap!![item.item.id]!!.inventoryEquivalent!!
                            quantity = quantity.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                        }
                        view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number).text = "${formatDecimal(quantity)}$unit"
                    }
                } else {
                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_product_number).text = ""
                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_depository_name).text = "无"
                }

                // The same steps for the unqualified side, reading itemUnqualifiedInventory and
                // fetching with isQualified false.
                val unQualifiedWarehouse = childData.unQualifiedWarehouse ?: item.item.defaultWarehouse
                if (unQualifiedWarehouse != null) {
                    if (unQualifiedWarehouse.selectedWarehouseLocation == null) {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = unQualifiedWarehouse.name
                    } else {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "${unQualifiedWarehouse.name}|${unQualifiedWarehouse.selectedWarehouseLocation!!.name}"
                    }

                    if (childData.itemUnqualifiedInventory == null) {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).text = "0$unit 库存数量不足"
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).setTextColor(ContextCompat.getColor(context, R.color.text_red))
                        getItemInventoryInfo(itemView.context, childData,
                                unQualifiedWarehouse.id!!, false, unQualifiedWarehouse.selectedWarehouseLocation?.id)
                    } else {
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).setTextColor(0xFF999999.toInt())
                        var quantity = childData.itemUnqualifiedInventory!!.unqualified_quantity
                        if (!mUnitMap?.get(item.item.id).isInventoryUnitEmpty()) {
                            val temp = mUnitMap!![item.item.id]!!.inventoryEquivalent!!
                            quantity = quantity.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                        }
                        view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).text = "${formatDecimal(quantity)}$unit"
                    }
                } else {
                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_product_number).text = ""
                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_depository_name).text = "无"
                }
            }

            // Both warehouse rows are shown whatever the line type, unlike the quantity blocks
            // above.
            view.findViewById<View>(R.id.item_purchase_return_out_qualified_depository_line).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_depository_layout).visibility = View.VISIBLE
            view.findViewById<View>(R.id.item_purchase_return_out_unqualified_depository_line).visibility = View.VISIBLE
            view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_depository_layout).visibility = View.VISIBLE

            // Batch rows appear only when useInventoryBatch is on. A chosen batch shows its
            // number; otherwise the default rule label shows. The row is then clickable unless its
            // warehouse has bins enabled and no bin is chosen, which blocks batch picking until a
            // bin is selected.
            if (SystemConfigHelper.useInventoryBatch) {
                view.findViewById<View>(R.id.item_purchase_return_out_qualified_batch_line).visibility = View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_batch_layout).visibility = View.VISIBLE
                view.findViewById<View>(R.id.item_purchase_return_out_unqualified_batch_line).visibility = View.VISIBLE
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_batch_layout).visibility = View.VISIBLE

                val qualifiedBatch = childData.qualifiedBatch
                val unQualifiedBatch = childData.unQualifiedBatch

                if (qualifiedBatch != null) {
                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_batch_rule).text = qualifiedBatch.stockBatchItem.number
                } else {
                    view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_batch_layout).isClickable = true
                    if (childData.qualifiedWarehouse != null && childData.qualifiedWarehouse!!.isWarehouseBinOpened
                            && childData.qualifiedWarehouse!!.selectedWarehouseLocation == null) {
                        view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_batch_layout).isClickable = false
                    }

                    view.findViewById<TextView>(R.id.item_purchase_return_out_qualified_batch_rule).text = "先进先出"
                }

                if (unQualifiedBatch != null) {
                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_batch_rule).text = unQualifiedBatch.stockBatchItem.number
                } else {
                    view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_batch_layout).isClickable = true
                    if (childData.unQualifiedWarehouse != null && childData.unQualifiedWarehouse!!.isWarehouseBinOpened
                            && childData.unQualifiedWarehouse!!.selectedWarehouseLocation == null) {
                        view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_batch_layout).isClickable = false
                    }

                    view.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_batch_rule).text = "先进先出"
                }
            } else {
                view.findViewById<View>(R.id.item_purchase_return_out_qualified_batch_line).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_qualified_batch_layout).visibility = View.GONE
                view.findViewById<View>(R.id.item_purchase_return_out_unqualified_batch_line).visibility = View.GONE
                view.findViewById<RelativeLayout>(R.id.item_purchase_return_out_unqualified_batch_layout).visibility = View.GONE
            }

            // Attached last, after every field and listener is bound.
            itemView.findViewById<LinearLayout>(R.id.purchase_return_out_item_expansion_container).addView(view)
        }

        /**
         * Fills the secondary total labels. Without an inventory unit, they are hidden when the
         * line has no unit of its own. Otherwise they show the amounts converted with the line
         * unit's baseToUnitRatio and unitToBaseRatio, labelled with the item's unit. production
         * must be non-null or the !! throws.
         */
        fun updateMultiUnit(expansionView: View, production: Record?, qualified: BigDecimal, unqualified: BigDecimal) {
            if (mUnitMap?.get(production!!.item.id).isInventoryUnitEmpty()) {
                if (production!!.unit.isUnitBeanEmpty()) {
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_qualified_number_layout_total_num).visibility = View.GONE
                    expansionView.findViewById<ImageView>(R.id.item_purchase_return_out_qualified_number_layout_icon).visibility = View.GONE
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_number_layout_total_num).visibility = View.GONE
                    expansionView.findViewById<ImageView>(R.id.item_purchase_return_out_unqualified_number_layout_icon).visibility = View.GONE
                } else {
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_qualified_number_layout_total_num).visibility = View.VISIBLE
                    expansionView.findViewById<ImageView>(R.id.item_purchase_return_out_qualified_number_layout_icon).visibility = View.VISIBLE
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_number_layout_total_num).visibility = View.VISIBLE
                    expansionView.findViewById<ImageView>(R.id.item_purchase_return_out_unqualified_number_layout_icon).visibility = View.VISIBLE
                    val qualifiedTotalNumber = qualified.toMultiUnit(production.unit?.baseToUnitRatio, production.unit?.unitToBaseRatio)
                    val unqualifiedTotalNumber = unqualified.toMultiUnit(production.unit?.baseToUnitRatio, production.unit?.unitToBaseRatio)
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_qualified_number_layout_total_num).text = "${formatDecimal(qualifiedTotalNumber)}" + "${production.item.unit}"
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_number_layout_total_num).text = "${formatDecimal(unqualifiedTotalNumber)}" + "${production.item.unit}"
                }
            } else {
                // With an inventory unit, the totals are always shown and labelled with its unit
                // name. The amounts are converted with the inventory ratios alone when the line
                // has no unit, or with chained ratios otherwise.
                expansionView.findViewById<TextView>(R.id.item_purchase_return_out_qualified_number_layout_total_num).visibility = View.VISIBLE
                expansionView.findViewById<ImageView>(R.id.item_purchase_return_out_qualified_number_layout_icon).visibility = View.VISIBLE
                expansionView.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_number_layout_total_num).visibility = View.VISIBLE
                expansionView.findViewById<ImageView>(R.id.item_purchase_return_out_unqualified_number_layout_icon).visibility = View.VISIBLE

                val temp = mUnitMap!![production!!.item.id]!!.inventoryEquivalent!!
                //计量单位为空/仓库计量单位
                val unit = temp.unitName
                if (production.unit.isUnitBeanEmpty()) {
                    val qualifiedTotalNumber = qualified.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                    val unqualifiedTotalNumber = unqualified.toMultiUnit(temp.unitToBaseRatio, temp.baseToUnitRatio)
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_qualified_number_layout_total_num).text = "${formatDecimal(qualifiedTotalNumber)}" + unit
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_number_layout_total_num).text = "${formatDecimal(unqualifiedTotalNumber)}" + unit
                } else {
                    //计量单位化为仓库计量单位
                    val unitRatio = production.unit!!.baseToUnitRatio?.multiply(temp.unitToBaseRatio)
                    // Chained as in the confirm check: line baseToUnitRatio times inventory
                    // unitToBaseRatio, and line unitToBaseRatio times inventory baseToUnitRatio.
                    // For example, 12 and 0.5 give 6, and 1/12 and 2 give 1/6.
                    val invertUnitRatio = production.unit!!.unitToBaseRatio?.multiply(temp.baseToUnitRatio)
                    val qualifiedTotalNumber = qualified.toMultiUnit(unitRatio, invertUnitRatio)
                    val unqualifiedTotalNumber = unqualified.toMultiUnit(unitRatio, invertUnitRatio)
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_qualified_number_layout_total_num).text = "${formatDecimal(qualifiedTotalNumber)}" + unit
                    expansionView.findViewById<TextView>(R.id.item_purchase_return_out_unqualified_number_layout_total_num).text = "${formatDecimal(unqualifiedTotalNumber)}" + unit
                }
            }
        }
    }

    /**
     * onCreateViewHolder only ever creates ItemViewHolder, so the cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).setItemData(position)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * A single view type: every row is a task.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    /**
     * Callbacks to the host. Positions are indexes into mDataList, and productIndex is the child's
     * childIndex within that task.
     */
    interface OnPurchaseReturnOutItemClickEventListener {
        fun onConfirmItem(position: Int, value: CustomTaskBean<Record>)
        fun onJumpDetail(position: Int, value: CustomTaskBean<Record>)
        fun onClickProductImage(url: String)
        /**
         * warehouseId and warehouseBinId come from the chosen warehouse or the item's default and
         * may be null; the bin id defaults to null.
         */
        fun onSelectBatch(taskIndex: Int, productIndex: Int, batchId: Long, isQualified: Boolean,
                          itemId: String, warehouseId: Long?, warehouseBinId: Long? = null)
    }

    /**
     * Requests stock for the item's rootItemId at the given warehouse and optional bin, applying
     * the RxSchedulers io_main transformer. The response goes to the closure together with the
     * side it is for and the child to update. A child without soreData sends a null item id.
     */
    fun getItemInventoryInfo(context: Context, taskChild: TaskChildBean<Record>, warehouseId: Long,
                             isQualified: Boolean, warehouseLocationId: Long? = null) {
        val item = taskChild.soreData
        ApiManager.getApiService(context).getItemFetchInventoryInfo(item?.item?.rootItemId,
                warehouseId, warehouseLocationId)
                .compose(RxSchedulers.io_main())
                .subscribe(PurchaseReturnOutAdapterGetItemInventoryInfoClosure(isQualified, taskChild, this))
    }

    /**
     * Stores the batch returned from onSelectBatch on the given child, but only when taskIndex and
     * productIndex are within the list sizes. The isQualified flag decides whether qualifiedBatch
     * or unQualifiedBatch is set.
     */
    fun updateSelectedBatch(taskIndex: Int, productIndex: Int, selectedBatch: CustomStockBatchItem, isQualified: Boolean) {
        if (taskIndex < mDataList.size && mDataList[taskIndex].childsList != null &&
                mDataList[taskIndex].childsList.size > productIndex) {
            if (isQualified) {
                mDataList[taskIndex].childsList[productIndex].qualifiedBatch = selectedBatch
            } else {
                mDataList[taskIndex].childsList[productIndex].unQualifiedBatch = selectedBatch
            }
        }

        // This label update sits outside the bounds check and does not rebind the row. It goes to
        // the label stored by the most recent batch click, so a result must belong to the latest
        // pick.
        mSelectedView?.text = selectedBatch.stockBatchItem.number
    }
}
