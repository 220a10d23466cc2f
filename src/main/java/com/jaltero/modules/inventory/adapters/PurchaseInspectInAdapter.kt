/*
 * Shows purchase inspection tasks as an expandable RecyclerView list. Each row shows the order
 * number and name, the creation time and the inspector. When a row is open, it also shows one
 * inflated sub-view per child record, with its quantity, unit conversion, warehouse location and
 * batch. setListData appends tasks and assigns task and child indices. updateSelectedBatch and
 * updateSelectedWarehouse write the user's choices back into the child beans, and every bind
 * rebuilds the product views from that state. Row clicks are throttled and handed to closure
 * objects that receive the holder, which exposes the adapter and its bound index.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.AppConstants
import com.jaltero.bean.StockBatchItem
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
import com.jaltero.toMultiUnit
import com.jaltero.formatDecimal
import com.squareup.picasso.Picasso

import java.math.BigDecimal
import java.util.concurrent.TimeUnit

class PurchaseInspectInAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing list for the rows. Positions in it are the taskIndex values that the selection
     * update methods expect.
     */
    var mDataList: MutableList<CustomTaskBean<Record>> = mutableListOf()
    /**
     * Keyed by the material item id. updateMultiUnit reads it to decide whether an inventory-unit
     * conversion is shown.
     */
    internal var mUnitMap:LinkedHashMap<String, UnitMapBean>?= null //单位关系
    /**
     * Written directly by updateSelectedBatch, so the chosen batch number appears without
     * rebinding the row.
     */
    internal var mSelectedView: TextView?=null
    var mBatchMap:HashMap<String, StockBatchItem> = hashMapOf() //批次信息
    var mOnClickListener: OnPurchaseInspectInItemClickEventListener?=null

    /**
     * taskIndex is a position in mDataList and productIndex is a position in that task's
     * childsList. isQualified picks between the qualified and defective selections of the child.
     */
    interface OnPurchaseInspectInItemClickEventListener{
        fun onSelectBatch(taskIndex: Int, productIndex: Int, batchId: Long, isQualified: Boolean)
        fun onSelectWarehouse(taskIndex: Int, productIndex: Int, isQualified: Boolean)
        fun onJumpInspectDetail(position: Int, value: CustomTaskBean<Record>)
        fun onClickProductImage(url: String)
        fun onJumpDetail(position: Int, value: CustomTaskBean<Record>)
        fun onConfirmItem(position: Int, value: CustomTaskBean<Record>)
    }

    /**
     * Appends to the existing list rather than replacing it. A null list returns early and leaves
     * the previous unit map in place.
     */
    fun setListData(list: MutableList<CustomTaskBean<Record>>?, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        if (list == null)
            return;
        mDataList.addAll(list)//初始化数据
        mUnitMap = unitMap

        // Every item is re-indexed, including earlier ones, and only position 0 is left open. For
        // example, with 3 existing items plus 2 appended, indices become 0 to 4 and items 1 to 4
        // are collapsed.
        mDataList.forEachIndexed { index, customTaskBean ->
            customTaskBean.index = index
            //默认展开第一个
            if(index == 0)
                customTaskBean.isOpen = true
            else
                customTaskBean.isOpen = false
            // childIndex mirrors the position in childsList, matching the productIndex used by the
            // update methods.
            customTaskBean.childsList.forEachIndexed { childrenIndex, taskChildBean ->
                taskChildBean.childIndex = childrenIndex
            }
        }
        // A full refresh is needed because the open states of earlier rows may have changed too.
        notifyDataSetChanged()
    }

    /**
     * Does not notify the RecyclerView, so the caller must trigger a refresh. mUnitMap is kept.
     */
    fun clear() {
        mDataList.clear()
    }

    /**
     * The batch is stored in the child bean only when both indices are below their list sizes. The
     * next bind reads it from there.
     */
    fun updateSelectedBatch(taskIndex: Int, productIndex: Int, selectedBatch: CustomStockBatchItem, isQualified: Boolean) {
        if(taskIndex < mDataList.size && productIndex < mDataList[taskIndex].childsList.size) {
            if (isQualified)
                mDataList[taskIndex].childsList[productIndex].qualifiedBatch = selectedBatch
            else
                mDataList[taskIndex].childsList[productIndex].unQualifiedBatch = selectedBatch
        }
        // Runs even when the indices were out of range, so the label can show a batch that was not
        // stored.
        mSelectedView?.text = selectedBatch.stockBatchItem.number
    }

    /**
     * The selection is saved on the child bean, and the full refresh lets buildProductView redraw
     * the warehouse name from it.
     */
    fun updateSelectedWarehouse(taskIndex: Int, productIndex: Int, selectedWarehouse: Warehouse, isQualified: Boolean) { //库位更新完成需要刷新一下列表数据
        mDataList[taskIndex].childsList[productIndex].apply {
            if (isQualified)
                qualifiedWarehouse = selectedWarehouse
            else
                unQualifiedWarehouse = selectedWarehouse
        }
        notifyDataSetChanged()
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates ItemViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).setItemData(position)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    /**
     * Each holder inflates its own task row. The product sub-views are added later by setItemData.
     */
    inner class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_stock_task_purchase_inspect_in, parent, false)) {
        val adapter: PurchaseInspectInAdapter get() = this@PurchaseInspectInAdapter
        /**
         * Position last bound to this holder. It stays -1 until the first bind, and the click
         * closures can read it through the holder.
         */
        var index = -1
        /**
         * Listeners are attached once per holder, not per bind. Three clicks are throttled to one
         * per second, but the title-layout click is a plain listener with no throttle.
         */
        init {
            RxView.clicks(itemView.findViewById<RelativeLayout>(R.id.purchase_inspect_in_inspector_layout))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PurchaseInspectInAdapterItemViewHolderClosure(this))
            RxView.clicks(itemView.findViewById<ImageView>(R.id.purchase_inspect_in_item_img_info))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PurchaseInspectInAdapterItemViewHolderClosure2(this))
            itemView.findViewById<RelativeLayout>(R.id.purchase_inspect_in_item_title_layout).setOnClickListener(PurchaseInspectInAdapterItemViewHolderClosure3(this))
            RxView.clicks(itemView.findViewById<TextView>(R.id.purchase_inspect_in_item_btn_confirm))
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(PurchaseInspectInAdapterItemViewHolderClosure4(this))
        }

        /**
         * Texts are always reassigned, including to empty strings, so a recycled holder never
         * shows a previous task's values.
         */
        fun setItemData(position: Int) {
            index = position
            mDataList[position].let { item ->
                item.task?.order?.let {
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_item_code).text = it.number
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_item_info).text = it.name
                } ?: let {
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_item_code).text = ""
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_item_info).text = ""
                }
                if (TextUtils.isEmpty(item.task?.createTime))
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_inspector_time).text = ""
                else
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_inspector_time).text = item.task?.createTime

                if (TextUtils.isEmpty(item.task?.operateName))
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_inspector_name).text = ""
                else
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_inspector_name).text = "检验人:${item.task?.operateName}"

                // Clears the product views left by a previous bind. Without this, a recycled
                // holder would stack old and new products.
                if (itemView.findViewById<LinearLayout>(R.id.purchase_inspect_in_item_expansion_container).childCount > 0) {
                    itemView.findViewById<LinearLayout>(R.id.purchase_inspect_in_item_expansion_container).removeAllViews()
                }

                // Open rows show the detail sections and rebuild one product view per child.
                // Closed rows hide them all and build nothing.
                if (item.isOpen) { //展开的时候才显示详情
                    itemView.findViewById<ImageView>(R.id.purchase_inspect_in_item_img_expansion).setImageResource(R.mipmap.ic_blue_arrow_up)
                    itemView.findViewById<LinearLayout>(R.id.purchase_inspect_in_item_expansion_container).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_item_btn_confirm).visibility = View.VISIBLE
                    itemView.findViewById<RelativeLayout>(R.id.purchase_inspect_in_inspector_layout).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.purchase_inspect_in_item_title_layout_button_view).visibility = View.VISIBLE
                    itemView.findViewById<View>(R.id.purchase_inspect_in_item_button_view).visibility = View.VISIBLE
                    item.childsList.forEach {
                        buildProductView(item, it)
                    }
                } else {
                    itemView.findViewById<ImageView>(R.id.purchase_inspect_in_item_img_expansion).setImageResource(R.mipmap.ic_grey_arrow_down)
                    itemView.findViewById<LinearLayout>(R.id.purchase_inspect_in_item_expansion_container).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.purchase_inspect_in_item_btn_confirm).visibility = View.GONE
                    itemView.findViewById<RelativeLayout>(R.id.purchase_inspect_in_inspector_layout).visibility = View.GONE
                    itemView.findViewById<View>(R.id.purchase_inspect_in_item_title_layout_button_view).visibility = View.GONE
                    itemView.findViewById<View>(R.id.purchase_inspect_in_item_button_view).visibility = View.GONE
                }
            }
        }

        /**
         * Chooses the text for the converted total from three cases. If there is no inventory
         * conversion for the item and no unit is chosen, the total is hidden. If there is no
         * inventory conversion but a unit is chosen, the record's own unit ratios are used. If an
         * inventory conversion exists, the inventory ratios are used, combined with the record's
         * unit ratios when a unit is chosen.
         */
        private fun updateMultiUnit(expansionView: View, production: Record, quantity: BigDecimal) {
            if (isInventoryUnitEmpty(mUnitMap?.get(production.item.id))) { //说明单位没有辅助换算
                if (isUnitBeanEmpty(production.unit)) { //如果单位也没有选择
                    expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_qualified_number_layout_icon).visibility = View.GONE
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number_layout_total_num).visibility = View.GONE
                } else { //单位不用转化也需要显示
                    expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_qualified_number_layout_icon).visibility = View.VISIBLE
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number_layout_total_num).visibility = View.VISIBLE

                    val multiValue = toMultiUnit(quantity, production.unit?.baseToUnitRatio, production.unit?.unitToBaseRatio)
                    // The converted value is followed by the item's unit name.
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number_layout_total_num).text = multiValue.formatDecimal() + production.item.unit
                }
            } else {
                expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_qualified_number_layout_icon).visibility = View.VISIBLE
                expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number_layout_total_num).visibility = View.VISIBLE

                // The non-null assertions throw if the map entry or its inventoryEquivalent is
                // null. This branch therefore needs isInventoryUnitEmpty to have returned false
                // only for complete entries.
                val inventoryUnit = mUnitMap!![production.item.id]!!.inventoryEquivalent!!
                val inventoryStr = inventoryUnit.unitName
                if(isUnitBeanEmpty(production.unit)) {
                    // The inventory ratios are passed in the order unitToBaseRatio then
                    // baseToUnitRatio, the reverse of the order used for the record's unit above.
                    val multiValue = toMultiUnit(quantity, inventoryUnit.unitToBaseRatio, inventoryUnit.baseToUnitRatio)
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number_layout_total_num).text = multiValue.formatDecimal() + inventoryStr
                } else {//单位也不为空
                    // The record's unit ratio is chained with the inventory ratio. For example, a
                    // unit baseToUnitRatio of 12 times an inventory unitToBaseRatio of 2 gives 24.
                    // A null unit makes both products null.
                    val unitToInventoryDivide = production.unit?.baseToUnitRatio?.multiply(inventoryUnit.unitToBaseRatio) //先要全部折算成创建单据一致的单位
                    val inventoryToUnitMulti = production.unit?.unitToBaseRatio?.multiply(inventoryUnit.baseToUnitRatio)
                    val multiValue = toMultiUnit(quantity, unitToInventoryDivide, inventoryToUnitMulti)
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number_layout_total_num).text = multiValue.formatDecimal() + inventoryStr
                }
            }
        }

        /**
         * Builds the sub-view for one child and appends it to the row's container. A child with
         * null soreData adds nothing.
         */
        private fun buildProductView(itemData: CustomTaskBean<Record>, childData: TaskChildBean<Record>) {
            childData.soreData?.let { data ->
                val expansionView = LayoutInflater.from(context).inflate(R.layout.item_stock_task_purchase_inspect_in_expansion, null)

                // Type 0 is labelled as qualified quantity. Every other type is labelled as
                // defective quantity.
                if (data.type == 0) //合格品
                    expansionView.findViewById<TextView>(R.id.quantity_label).text = "合格品数量"
                else //次品
                    expansionView.findViewById<TextView>(R.id.quantity_label).text = "次品数量"

                // These subscriptions are created on every bind, for each new sub-view. The
                // closures receive the holder plus the views and beans they need to act on this
                // specific product.
                RxView.clicks(expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_expansion_img))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(PurchaseInspectInAdapterItemViewHolderBuildProductViewClosure(this, data))

                //选择库位
                RxView.clicks(expansionView.findViewById<RelativeLayout>(R.id.item_purchase_inspect_in_qualified_depository_layout))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(PurchaseInspectInAdapterItemViewHolderBuildProductViewClosure2(this, expansionView, childData, data))
                //设置批次
                RxView.clicks(expansionView.findViewById<RelativeLayout>(R.id.item_purchase_inspect_in_qualified_batch_layout))
                        .throttleFirst(1, TimeUnit.SECONDS)
                        .subscribe(PurchaseInspectInAdapterItemViewHolderBuildProductViewClosure3(this, expansionView, childData, itemData, data))

                expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_expansion_code).text = data.item.code//物料编码
                expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_expansion_title).text = data.item.name//物料标题
                // INVISIBLE rather than GONE keeps the tag's space in the layout when the item has
                // no attributes.
                val attributesStr = AppConstants.formatAttributes(data.item.attributes)
                if (attributesStr.isEmpty()) {
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_expansion_tag).visibility = View.INVISIBLE //物料属性
                } else {
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_expansion_tag).visibility = View.VISIBLE
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_expansion_tag).text = attributesStr //物料属性
                }

                //商品缩略图
                if (SystemConfigHelper.showImageUrl) {
                    expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_expansion_img).visibility = View.VISIBLE
                    if (!TextUtils.isEmpty(data.item.imageUrl)) {
                        val imageUrl = ImageUtil.getQiniuThumbnail(data.item.imageUrl)
                        Picasso.with(context)
                                .load(imageUrl)  //除了从网络获取图片外，还可以加载资源ID、file等
                                .placeholder(R.drawable.ic_placeholder_small)
                                .into(expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_expansion_img))  //显示图片的ImageView
                    } else {
                        expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_expansion_img).setImageResource(R.drawable.ic_placeholder_small)
                    }
                } else {
                    expansionView.findViewById<ImageView>(R.id.item_purchase_inspect_in_expansion_img).visibility = View.GONE
                }

                //库存数量
                expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number_layout_unit).text = data.unit?.unitName ?: data.item.unit

                // A null quantity is treated as zero for the conversion.
                val quantity = data.quantity ?: BigDecimal.ZERO
                updateMultiUnit(expansionView, data, quantity)

                // The raw quantity is formatted separately from the zero default used above.
                expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_number).text = "${data.quantity.formatDecimal()}" //商品数量

                // The warehouse is chosen the same way as the label: type 0 reads the qualified
                // selection and any other type reads the defective one.
                var warehouse = if (childData.soreData?.type == 0) {
                    childData.qualifiedWarehouse
                }else {
                    childData.unQualifiedWarehouse
                }

                // If the user has not made a selection, the item's default warehouse is shown
                // instead.
                if (warehouse == null) //如果上面仓库获取不到，则用默认仓库
                    warehouse = data.item.defaultWarehouse

                //存放库位
                warehouse?.let {
                    if (it.selectedWarehouseLocation != null)
                        // The text has the form "warehouse|location" when a location is selected.
                        expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_depository_name).text = "${it.name}|${it.selectedWarehouseLocation!!.name}"
                    else
                        expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_depository_name).text = it.name
                } ?: let {
                    // Shown when neither a selected nor a default warehouse exists.
                    expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_depository_name).text = "无"
                }


                // The batch comes from the qualified or defective field according to the record
                // type. updateSelectedBatch writes to one of these two fields.
                val inventoryBatchBean = if (data.type == 0) childData.qualifiedBatch else childData.unQualifiedBatch//获取批次信息
                expansionView.findViewById<View>(R.id.item_purchase_inspect_in_qualified_depository_line).visibility = View.VISIBLE
                expansionView.findViewById<RelativeLayout>(R.id.item_purchase_inspect_in_qualified_depository_layout).visibility = View.VISIBLE

                //启用库存批次，且为自定义批号
                if (SystemConfigHelper.useInventoryBatch&&SystemConfigHelper.customerizedBatchNumber) {
                    expansionView.findViewById<View>(R.id.item_purchase_inspect_in_qualified_batch_line).visibility = View.VISIBLE
                    expansionView.findViewById<RelativeLayout>(R.id.item_purchase_inspect_in_qualified_batch_layout).visibility = View.VISIBLE
                    inventoryBatchBean?.let {
                        expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_batch_rule).text = it.stockBatchItem.number
                    } ?: let {
                        expansionView.findViewById<TextView>(R.id.item_purchase_inspect_in_qualified_batch_rule).text = ""
                    }
                } else {
                    expansionView.findViewById<View>(R.id.item_purchase_inspect_in_qualified_batch_line).visibility = View.GONE
                    expansionView.findViewById<RelativeLayout>(R.id.item_purchase_inspect_in_qualified_batch_layout).visibility = View.GONE
                }
                // Sub-views are appended in childsList order because setItemData iterates the
                // children in sequence.
                itemView.findViewById<LinearLayout>(R.id.purchase_inspect_in_item_expansion_container).addView(expansionView)
            }
        }
    }
}
