/*
 * Shows sales-out tasks in a RecyclerView. Each row is a task header that can expand into one
 * inflated sub-view per product child, showing quantity, warehouse, stock on hand, unit totals and
 * batch. setListData fills mDataList and the shared mUnitMap, and binding reads both. Every
 * product view whose child has no fetched inventory calls getItemInventoryInfo. A successful
 * lookup stores the result on that child and rebinds the whole list. updateSelectedWarehouse and
 * updateSelectedBatch take the same task and product positions that the listener's selection
 * callbacks carry, and those positions match the index and childIndex values setListData assigns.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.AppConstants
import com.jaltero.api.ApiManager
import com.jaltero.api.ResultObserver
import com.jaltero.api.RxSchedulers
import com.jaltero.bean.ItemFetchInventoryInfo
import com.jaltero.bean.Warehouse
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.newcore.R
import com.jaltero.util.ImageUtil
import com.jaltero.formatDecimal
import com.jaltero.toMultiUnit
import com.squareup.picasso.Picasso

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.item_stocktask_salesout.view.*
import kotlinx.android.synthetic.main.item_stocktask_salesout_expansion.view.*

import java.math.BigDecimal
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Uses a single view type, so ItemViewHolder binds every position. The Context is used for
 * inflating, image loading, colours and the API service.
 */
class SalesOutAdapter(internal val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * updateSelectedBatch overwrites this TextView's text with the chosen batch number. The
     * adapter never assigns it.
     */
    internal var mSelectedView: TextView? = null
    var mOnClickListener: OnSalesOutItemClickEventListener? = null
    /**
     * setListData appends to this list rather than replacing it.
     */
    var mDataList: MutableList<CustomTaskBean<Record>> = mutableListOf()
    /**
     * Keyed by product item id. An entry with a non-empty inventory equivalent switches the
     * displayed stock and totals to that inventory unit.
     */
    internal var mUnitMap: LinkedHashMap<String, UnitMapBean>? = null

    /**
     * A null list is ignored and leaves mUnitMap as it was. Otherwise the rows are appended, the
     * unit map is replaced, and the whole list is renumbered from 0 with only row 0 expanded, so a
     * second call collapses rows the user had opened. For example, appending 2 rows to 3 existing
     * rows gives indices 0 to 4, and each child is numbered from 0 within its own task.
     */
    fun setListData(list: List<CustomTaskBean<Record>>?, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        if (list == null) {
            return
        }
        mDataList.addAll(list)
        mUnitMap = unitMap
        mDataList.forEachIndexed { index, value ->
            value.index = index
            value.isOpen = index == 0
            value.childsList.forEachIndexed { i, v ->
                v.childIndex = i
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only upper bounds are checked. An out-of-range pair skips the model write, but the held
     * TextView still shows the batch number. No notify is sent; the view is patched directly.
     */
    fun updateSelectedBatch(taskIndex: Int, productIndex: Int, selectedBatch: CustomStockBatchItem) {
        if (taskIndex < mDataList.size && productIndex < mDataList[taskIndex].childsList.size) {
            mDataList[taskIndex].childsList[productIndex].qualifiedBatch = selectedBatch
        }
        mSelectedView?.text = selectedBatch.stockBatchItem.number
    }

    /**
     * The new warehouse clears the batch, so after the rebind the row shows the first-in-first-out
     * label until another batch is chosen. An inventory lookup for the new warehouse id follows.
     * Out-of-range indices change nothing.
     */
    fun updateSelectedWarehouse(taskIndex: Int, productIndex: Int, selectedWarehouse: Warehouse) {
        if (taskIndex < mDataList.size && productIndex < mDataList[taskIndex].childsList.size) {
            mDataList[taskIndex].childsList[productIndex].qualifiedWarehouse = selectedWarehouse
            mDataList[taskIndex].childsList[productIndex].qualifiedBatch = null
            notifyDataSetChanged()
            getItemInventoryInfo(mDataList[taskIndex].childsList[productIndex], selectedWarehouse.id)
        }
    }

    /**
     * Empties the list without notifying, so the RecyclerView is not refreshed here.
     */
    fun clear() {
        mDataList.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    /**
     * The cast holds because onCreateViewHolder only creates ItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).setItemData(position)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * Click subscriptions are made once per holder in init. Each closure receives the holder
     * itself, so it can read the position later stored in index.
     */
    inner class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_stocktask_salesout, parent, false)) {
        /**
         * Gives the closure objects a handle to the enclosing adapter.
         */
        val adapter: SalesOutAdapter get() = this@SalesOutAdapter
        /**
         * Stays -1 until setItemData stores the bound position.
         */
        internal var index: Int = -1

        /**
         * Each RxView stream passes at most one click per second. The title layout uses a plain
         * listener with no throttling.
         */
        init {
            RxView.clicks(itemView.sales_out_item_img_info)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(SalesOutAdapterItemViewHolderClosure(this@ItemViewHolder))

            itemView.sales_out_item_title_layout.setOnClickListener(SalesOutAdapterItemViewHolderClosure2(this@ItemViewHolder))

            RxView.clicks(itemView.sales_out_item_btn_layout_confirm)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(SalesOutAdapterItemViewHolderClosure3(this@ItemViewHolder))

            RxView.clicks(itemView.sales_out_item_btn_layout_delete)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(SalesOutAdapterItemViewHolderClosure4(this@ItemViewHolder))
        }

        fun setItemData(position: Int) {
            index = position
            // index is set first, so later clicks on this holder see this row's position.
            val itemData = mDataList[index]
            // With no order, both texts are cleared so a recycled holder does not keep the
            // previous row's order.
            if (itemData.task?.order == null) {
                itemView.sales_out_item_code.text = ""
                itemView.sales_out_item_info.text = ""
            } else {
                itemView.sales_out_item_code.text = itemData.task?.order?.number
                itemView.sales_out_item_info.text = itemData.task?.order?.name
            }
            // The global order-inventory-confirm setting picks the button label: the scan-to-ship
            // label when on, the confirm-shipping label when off.
            if (SystemConfigHelper.orderInventoryConfirm) {
                itemView.sales_out_item_btn_layout_confirm.text = "扫码出库"
            } else {
                itemView.sales_out_item_btn_layout_confirm.text = "确认出库"

            }

            val expansionParent = itemView.sales_out_item_expansion_container
            // Holders are recycled and every bind adds product views again, so the old ones are
            // removed first to avoid duplicate products.
            if (expansionParent.childCount > 0) {
                expansionParent.removeAllViews()
            }

            // With an empty child list neither branch runs, so the arrow and visibility keep
            // whatever the previous bind set.
            if (itemData.childsList.isNotEmpty()) {
                if (itemData.isOpen) {
                    itemView.sales_out_item_img_expansion.setImageResource(R.mipmap.ic_blue_arrow_up)
                    expansionParent.visibility = View.VISIBLE
                    itemView.sales_out_item_btn_layout.visibility = View.VISIBLE
                    itemView.sales_out_item_button_view.visibility = View.VISIBLE
                    itemView.sales_out_item_title_layout_button_view.visibility = View.VISIBLE
                    // Product views are built only for expanded rows. Collapsed rows leave the
                    // container empty and hidden.
                    itemData.childsList.forEach { children ->
                        buildProductView(itemData, children)
                    }
                } else {
                    itemView.sales_out_item_img_expansion.setImageResource(R.mipmap.ic_grey_arrow_down)
                    expansionParent.visibility = View.GONE
                    itemView.sales_out_item_btn_layout.visibility = View.GONE
                    itemView.sales_out_item_button_view.visibility = View.GONE
                    itemView.sales_out_item_title_layout_button_view.visibility = View.GONE
                }
            }
        }

        /**
         * Inflates and fills one product sub-view for a child and appends it to this holder's
         * container. A child without soreData gets no view. Each call subscribes new click streams
         * on the freshly inflated view. The closures receive that view and the child, and batch
         * picking also receives the parent task.
         */
        private fun buildProductView(itemData: CustomTaskBean<Record>, childrenData: TaskChildBean<Record>) {

            val data = childrenData.soreData ?: return
            val inflater = LayoutInflater.from(context)
            val expansionView = inflater.inflate(R.layout.item_stocktask_salesout_expansion, null)

            //选择仓库
            RxView.clicks(expansionView.item_salesout_depository_layout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(SalesOutAdapterItemViewHolderBuildProductViewClosure(this@ItemViewHolder, expansionView, childrenData))

            //选择批次
            RxView.clicks(expansionView.item_salesout_batch_layout)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(SalesOutAdapterItemViewHolderBuildProductViewClosure2(this@ItemViewHolder, expansionView, childrenData, data, itemData))

            RxView.clicks(expansionView.item_salesout_expansion_img)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(SalesOutAdapterItemViewHolderBuildProductViewClosure3(this@ItemViewHolder, data))

            // Quantity edits go to a closure that holds the record, the view and the child.
            expansionView.item_salesout_number_layout.setOnNumberChangedListener(SalesOutAdapterItemViewHolderBuildProductViewClosure4(this@ItemViewHolder, data, expansionView, childrenData))

            expansionView.item_salesout_expansion_code.text = data.item.code
            expansionView.item_salesout_expansion_title.text = data.item.name

            // An empty attribute string makes the tag INVISIBLE rather than GONE, so it keeps its
            // space in the layout.
            val attributes = AppConstants.formatAttributes(data.item.attributes)
            if (attributes.isEmpty()) {
                expansionView.item_salesout_expansion_tag.visibility = View.INVISIBLE
            } else {
                expansionView.item_salesout_expansion_tag.visibility = View.VISIBLE
                expansionView.item_salesout_expansion_tag.text = attributes
            }

            // When images are disabled the thumbnail is GONE, though its click stream above stays
            // subscribed.
            if (SystemConfigHelper.showImageUrl) {
                expansionView.item_salesout_expansion_img.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(data.item.imageUrl)) {
                    val imgSmallPath = ImageUtil.getQiniuThumbnail(data.item.imageUrl)
                    Picasso.with(context).load(imgSmallPath).placeholder(R.drawable.ic_placeholder_small).into(expansionView.item_salesout_expansion_img)
                } else {
                    expansionView.item_salesout_expansion_img.setImageResource(R.drawable.ic_placeholder_small)
                }
            } else {
                expansionView.item_salesout_expansion_img.visibility = View.GONE
            }

            // A quantity chosen for the child wins over the record's quantity; if both are null it
            // is zero. The same value feeds the number widget and updateMultiUnit.
            val qty = (childrenData.qualifiedQuantity ?: data.quantity ?: BigDecimal.ZERO)
            expansionView.item_salesout_number_layout.setNumber(qty.toDouble())

            expansionView.item_salesout_depository_layout.isEnabled = true
            expansionView.item_salesout_depository_layout_line.visibility = View.VISIBLE
            expansionView.item_salesout_depository_layout.visibility = View.VISIBLE

            // A warehouse picked for this child overrides the item's default. With neither, the
            // name shows the none label and the stock line is empty.
            val warehouse = childrenData.qualifiedWarehouse ?: data.item.defaultWarehouse
            if (warehouse != null) {
                var unitCode = data.item.unit

                // When the unit map holds a non-empty inventory equivalent, stock is labelled in
                // that unit instead of the item's base unit.
                if (!isInventoryUnitEmpty(mUnitMap?.get(data.item.id))) {
                    unitCode = mUnitMap?.get(data.item.id)?.inventoryEquivalent?.unitName
                }

                expansionView.item_salesout_depository_name.text = warehouse.name
                // With no inventory fetched yet, shows zero in red with the insufficient-stock
                // note and requests the data. On success notifyDataSetChanged rebinds, and the
                // else branch below runs. On failure nothing is stored, so every later bind
                // requests again.
                if (childrenData.itemQualifiedInventory == null) {
                    expansionView.item_salesout_depository_product_number.text = "0${unitCode} 库存数量不足"
                    expansionView.item_salesout_depository_product_number.setTextColor(ContextCompat.getColor(context, R.color.text_red))
                    getItemInventoryInfo(childrenData, warehouse.id)
                } else {
                    expansionView.item_salesout_depository_product_number.setTextColor(0xFF999999.toInt())
                    val inventoryNumber = childrenData.itemQualifiedInventory!!.qualified_quantity
                    var inventoryNumberDecimal = inventoryNumber

                    //如果产品配置库存单位大于0
                    if (!isInventoryUnitEmpty(mUnitMap?.get(data.item.id))) {
                        // Converts the raw qualified quantity with the inventory unit's ratios,
                        // unit-to-base first, then base-to-unit. Without an inventory equivalent
                        // the raw figure is shown.
                        inventoryNumberDecimal = toMultiUnit(
                                inventoryNumber,
                                mUnitMap?.get(data.item.id)?.inventoryEquivalent!!.unitToBaseRatio,
                                mUnitMap?.get(data.item.id)?.inventoryEquivalent!!.baseToUnitRatio
                        )
                    }

                    expansionView.item_salesout_depository_product_number.text =
                            "${inventoryNumberDecimal.formatDecimal()}$unitCode"
                }
            } else {
                expansionView.item_salesout_depository_product_number.text = ""
                expansionView.item_salesout_depository_name.text = "无"
            }
            // The number widget's unit is the record's order unit name, falling back to the item's
            // base unit.
            expansionView.item_salesout_numberlayout_unit.text = data.unit?.unitName ?: data.item.unit

            updateMultiUnit(expansionView, data, qty)

            // Batch rows appear only when the global batch setting is on. A chosen batch then
            // shows its number; otherwise the first-in-first-out label is shown.
            if (!SystemConfigHelper.useInventoryBatch) {
                expansionView.item_salesout_batch_layout_line.visibility = View.GONE
                expansionView.item_salesout_batch_layout.visibility = View.GONE
            } else {
                expansionView.item_salesout_batch_layout_line.visibility = View.VISIBLE
                expansionView.item_salesout_batch_layout.visibility = View.VISIBLE
                if (childrenData.qualifiedBatch != null) {
                    val lotNumber = childrenData.qualifiedBatch?.stockBatchItem?.number
                    expansionView.item_salesout_batch_rule.text = "$lotNumber"
                } else {
                    expansionView.item_salesout_batch_rule.text = "先进先出"
                }
            }

            // Views are appended in child order, so the container matches childsList.
            itemView.sales_out_item_expansion_container.addView(expansionView)

        }


        /**
         * Sets the converted total shown beside the quantity. With no inventory equivalent, an
         * empty order unit hides the total. A non-empty order unit converts qty with its ratios in
         * base-to-unit, unit-to-base order and labels the result with the item unit. With an
         * inventory equivalent, the total is always shown and named after that unit.
         */
        fun updateMultiUnit(expansionView: View, data: Record, qty: BigDecimal) {
            if (isInventoryUnitEmpty(mUnitMap?.get(data.item.id))) {
                if (data.unit.isUnitBeanEmpty()) {
                    expansionView.item_salesout_numberlayout_icon.visibility = View.GONE
                    expansionView.item_salesout_numberlayout_totalnum.visibility = View.GONE
                } else {
                    expansionView.item_salesout_numberlayout_icon.visibility = View.VISIBLE
                    expansionView.item_salesout_numberlayout_totalnum.visibility = View.VISIBLE
                    val totalNumber = toMultiUnit(
                            qty,
                            data.unit?.baseToUnitRatio,
                            data.unit?.unitToBaseRatio)

                    expansionView.item_salesout_numberlayout_totalnum.text = "${totalNumber.formatDecimal()}${data.item.unit}"
                }
            } else {
                expansionView.item_salesout_numberlayout_icon.visibility = View.VISIBLE
                expansionView.item_salesout_numberlayout_totalnum.visibility = View.VISIBLE
                val unitName = mUnitMap?.get(data.item.id)?.inventoryEquivalent!!.unitName
                if (data.unit.isUnitBeanEmpty()) {
                    // With no order unit, qty is converted with the inventory ratios alone, in the
                    // same order used for the stock figure.
                    val totalNumber = toMultiUnit(
                            qty,
                            mUnitMap?.get(data.item.id)?.inventoryEquivalent!!.unitToBaseRatio,
                            mUnitMap?.get(data.item.id)?.inventoryEquivalent!!.baseToUnitRatio)

                    expansionView.item_salesout_numberlayout_totalnum.text = "${totalNumber.formatDecimal()}$unitName"
                } else {

                    // With both units set, each argument is an order ratio times an inventory
                    // ratio. For example, order ratios base-to-unit 1 and unit-to-base 12, with
                    // inventory ratios unit-to-base 6 and base-to-unit 1, give 1 × 6 = 6 and 12 ×
                    // 1 = 12. If the order ratios are null, the ?. chain passes null.
                    val lhsDivisor = data.unit?.baseToUnitRatio?.multiply(mUnitMap?.get(data.item.id)?.inventoryEquivalent!!.unitToBaseRatio)
                    val rhsDivisor = data.unit?.unitToBaseRatio?.multiply(mUnitMap?.get(data.item.id)?.inventoryEquivalent!!.baseToUnitRatio)

                    val totalNumber = toMultiUnit(
                            qty,
                            lhsDivisor,
                            rhsDivisor)

                    expansionView.item_salesout_numberlayout_totalnum.text = "${totalNumber.formatDecimal()}$unitName"
                }
            }
        }

    }

    /**
     * 获取产品库存信息
     */
    fun getItemInventoryInfo(taskChild: TaskChildBean<Record>, warehouseId: Long) {

        // The lookup uses the record's root item id. It is null when the record or its item is
        // missing.
        val rootItemId = taskChild.soreData?.item?.rootItemId

        ApiManager.getApiService(context)
                .getItemFetchInventoryInfo(rootItemId, warehouseId)
                .compose(RxSchedulers.io_main())
                .subscribe(object : ResultObserver<ItemFetchInventoryInfo>() {
                    // Failures are ignored, so itemQualifiedInventory stays null and the next bind
                    // of that product requests again.
                    override fun onFailed(code: Int, msg: String) {
                    }

                    // The result, which may be null, is stored on the same child object the view
                    // was built from. The whole list is then rebound to show it.
                    override fun onSuccess(data: ItemFetchInventoryInfo?) {
                        taskChild.itemQualifiedInventory = data
                        notifyDataSetChanged()
                    }

                    override fun onSubscribe(d: Disposable) {
                    }
                })
    }

    /**
     * Callbacks the host implements. The warehouse and batch callbacks carry task and product
     * positions matching those that updateSelectedWarehouse and updateSelectedBatch accept.
     */
    interface OnSalesOutItemClickEventListener {
        fun onConfirmItem(position: Int, value: CustomTaskBean<Record>)
        fun onDeleteItem(batchId: Long)
        fun onSelectWarehouse(taskIndex: Int, productIndex: Int)
        /**
         * warehouseId is nullable here, unlike the warehouse id getItemInventoryInfo takes.
         */
        fun onSelectBatch(taskIndex: Int, productIndex: Int, batchId: Long, itemId: String, warehouseId: Long?)
        fun onJumpDetail(position: Int, value: CustomTaskBean<Record>)
        fun onClickProductImage(url: String)
    }

}
