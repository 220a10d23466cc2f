/*
 * Drives a list of sales-return receiving tasks, each shown as a collapsible card whose product
 * rows are built only when the card is open. setListData loads the tasks and the unit map and
 * numbers them. Tapping a warehouse or batch row on a product stores that row's label view in
 * mSelectedView and then calls the listener. The caller then answers through
 * updateSelectedWarehouse or updateSelectedBatch, which write the choice into the task data and
 * onto that stored view. The confirm button hands the listener a copy of the open task that keeps
 * only the products with a positive good or defective quantity.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.AppConstants
import com.jaltero.bean.Warehouse
import com.jaltero.formatDecimal
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.newcore.R
import com.jaltero.toMultiUnit
import com.jaltero.util.ImageUtil
import com.squareup.picasso.Picasso
import java.math.BigDecimal

/**
 * One view type only: every position is a task card built from mDataList, with its product rows
 * inflated into the card's expansion container on each bind.
 */
class SalesReturnInAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The task list. Its position in the list must match each bean's index, and the child lists
     * must match each child's childIndex, because click callbacks and the update methods look
     * beans up by these numbers.
     */
    var mDataList: MutableList<CustomTaskBean<Record>> = mutableListOf()
    /**
     * Unit data keyed by item id, which updateMultiUnit uses to find a product's inventory
     * equivalent unit. It is null until setListData supplies one.
     */
    private var mUnitMap: LinkedHashMap<String, UnitMapBean>? = null
    /**
     * The label of the warehouse or batch row tapped last. The update methods write the picked
     * value here, so the picker result must arrive before any other row is tapped.
     */
    private var mSelectedView: TextView? = null


    /**
     * Callbacks to the host screen. The task and product indexes it receives are the ones the
     * update methods expect back.
     */
    interface OnSalesReturnInItemClickEventListener {
        /**
         * 选中仓库
         *
         * @param taskIndex
         * @param productIndex
         * @param isQualified    良品不良品标识 true 良品 false 不良品 用来做回调更新
         */
        fun onSelectWarehouse(taskIndex: Int, productIndex: Int, isQualified: Boolean)

        /**
         * 选中库存批次
         *
         * @param taskIndex
         * @param productIndex
         * @param isQualified    良品不良品标识 true 良品 false 不良品 用来做回调更新
         */
        fun onSelectBatch(taskIndex: Int, productIndex: Int, batchId: Long, isQualified: Boolean)

        /**
         * 确定处理 生成单据
         */
        fun onConfirmItem(position: Int, value: CustomTaskBean<Record>)

        /**
         * 单据详情
         */
        fun onJumpDetail(position: Int, value: CustomTaskBean<Record>)

        /***
         * 查看产品大图
         */
        fun onClickProductImage(url: String)
    }

    /**
     * With no listener set, the confirm button, the warehouse and batch rows and the product image
     * do nothing, and mSelectedView is not updated.
     */
    var mOnClickListener: OnSalesReturnInItemClickEventListener? = null

    /**
     * Appends to the current list rather than replacing it, then renumbers every task and child
     * from zero so their stored indexes match list positions again.
     */
    fun setListData(list: List<CustomTaskBean<Record>>?, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        // A null list leaves the data, the unit map and the display unchanged.
        list ?: return
        mDataList.addAll(list)
        mUnitMap = unitMap
        // Every append resets the open state, so only the first task is expanded afterwards even
        // if another one was open before.
        mDataList.forEachIndexed { index: Int, customTaskBean: CustomTaskBean<Record> ->
            customTaskBean.index = index
            // Example: with three tasks, index 0 is open and indexes 1 and 2 are closed.
            customTaskBean.isOpen = index == 0
            customTaskBean.childsList.forEachIndexed { indexChild: Int, taskChildBean: TaskChildBean<Record> ->
                taskChildBean.childIndex = indexChild
            }
        }
        // A full refresh is used because every index and open flag may have changed.
        notifyDataSetChanged()
    }

    /**
     * Empties the backing list only. The display changes the next time the adapter is notified.
     */
    fun clear() {
        mDataList.clear()
    }

    /**
     * 更新选中批次
     */
    fun updateSelectedBatch(taskIndex: Int, productIndex: Int, selectedBatch: CustomStockBatchItem?, isQualified: Boolean) {
        // Only upper bounds are checked. If an index is out of range, the data is left unchanged,
        // but the stored label is still updated below.
        if (taskIndex < mDataList.size) {
            val productList = mDataList[taskIndex].childsList
            if (productList != null && productIndex < productList.size) {
                if (isQualified) {
                    mDataList[taskIndex].childsList[productIndex].qualifiedBatch = selectedBatch
                } else {
                    mDataList[taskIndex].childsList[productIndex].unQualifiedBatch = selectedBatch
                }
            }
        }
        // Shows the chosen batch number on the row that started the pick. A null batch or a null
        // number leaves the label empty.
        mSelectedView?.text = selectedBatch?.stockBatchItem?.number
    }

    /**
     * 更新选中仓库
     */
    fun updateSelectedWarehouse(taskIndex: Int, productIndex: Int, selectedWarehouse: Warehouse, isQualified: Boolean) {
        // Same pattern as the batch update: the warehouse goes into the good or the defective slot
        // of the product, depending on isQualified.
        if (taskIndex < mDataList.size) {
            val productList = mDataList[taskIndex].childsList
            if (productIndex < productList.size) {
                if (isQualified) {
                    mDataList[taskIndex].childsList[productIndex].qualifiedWarehouse = selectedWarehouse
                } else {
                    mDataList[taskIndex].childsList[productIndex].unQualifiedWarehouse = selectedWarehouse
                }
            }
        }
        // The label reads "warehouse|location" when a location was picked and only the warehouse
        // name otherwise, the same format buildProductView uses for the good-goods warehouse.
        if (selectedWarehouse.selectedWarehouseLocation != null) {
            mSelectedView?.text = selectedWarehouse.name + "|" + selectedWarehouse.selectedWarehouseLocation!!.name
        } else {
            mSelectedView?.text = selectedWarehouse.name
        }
    }

    /**
     * Every holder this adapter creates is an ItemViewHolder, so the cast holds for any holder it
     * binds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ItemViewHolder).setItemData(position)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    /**
     * viewType is ignored because every card uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemViewHolder(parent)
    }

    /**
     * The click listeners are set once in init and read the holder's current index when they fire,
     * so a recycled holder always acts on the task it last bound.
     */
    inner class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_stock_task_sales_return_in, parent, false)
    ) {

        /**
         * This is -1 until the first bind. setItemData sets it before any listener in the card can
         * fire.
         */
        private var index: Int = -1

        init {
           // Accordion behaviour: tapping a title flips that task's open state and closes every
           // other task, so at most one card stays open after a tap.
           itemView.findViewById<RelativeLayout>(R.id.sales_return_in_item_title_layout).setOnClickListener {
                mDataList[index]!!.isOpen = !mDataList[index]!!.isOpen//点击的是哪个条目，就将哪个条目的状态栏修改
                //其它条目全部闭合
                mDataList.forEachIndexed { i: Int, customTaskBean: CustomTaskBean<Record> ->
                    if (i != index) {
                        customTaskBean.isOpen = false
                    }
                }
                // Rebinds every card so that any card that was closed gets its product rows
                // removed and the newly opened one builds them.
                notifyDataSetChanged()
            }
            // Submits the task this card shows. The index check guards against a list that has
            // shrunk since the bind.
            itemView.findViewById<TextView>(R.id.sales_return_in_item_btn_confirm).setOnClickListener {
                // 确认提交
                mOnClickListener?.let { listener ->
                    if (index < mDataList.size) {
                        val nowItem = mDataList[index]
                        // The copy is sent instead of nowItem so the filtered child list below
                        // does not replace the full list held in mDataList.
                        val realUploadPackage = nowItem.copy()
                        val realTaskBean = mutableListOf<TaskChildBean<Record>>()
                        // Keeps a product when either stored quantity is above zero, counting null
                        // as zero. For example, good 0 and defective 2 is kept, while both null is
                        // dropped. Only the child's stored quantities are read here, not the
                        // defaults that buildProductView displays.
                        nowItem.childsList.forEach { bean ->
                            if ((bean.qualifiedQuantity?.toDouble() ?: 0.0) > 0.0
                                || (bean.unQualifiedQuantity?.toDouble() ?: 0.0) > 0.0
                            ) {
                                realTaskBean.add(bean)
                            }
                        }
                        // The children keep their original childIndex values, so they may not be
                        // numbered 0..n-1 in the copy.
                        realUploadPackage.childsList = realTaskBean
                        listener.onConfirmItem(index, realUploadPackage)
                    }
                }
            }
        }

        /**
         * Rebinds the whole card, including the product rows, because a recycled holder may still
         * carry rows from another task.
         */
        fun setItemData(position: Int) {
            index = position
            val itemData = mDataList[position]
            if (itemData?.task?.order != null) {
                itemView.findViewById<TextView>(R.id.sales_return_in_item_code).text = itemData.task?.order?.number
                itemView.findViewById<TextView>(R.id.sales_return_in_item_info).text = itemData.task?.order?.name
            } else {
                itemView.findViewById<TextView>(R.id.sales_return_in_item_code).text = ""
                itemView.findViewById<TextView>(R.id.sales_return_in_item_info).text = ""
            }
            // Removes the previous rows before any new ones are added. Without this, rows would
            // pile up on every rebind.
            if (itemView.findViewById<LinearLayout>(R.id.sales_return_in_item_expansion_container).childCount > 0) {
                itemView.findViewById<LinearLayout>(R.id.sales_return_in_item_expansion_container).removeAllViews()
            }
            // 处理展开和收起状态
            if (itemData?.isOpen == true) {
                // Open state: an up arrow, with the container, the confirm button and both divider
                // views shown. Then one row is built for each child.
                itemView.findViewById<ImageView>(R.id.sales_return_in_item_img_expansion).setImageResource(R.mipmap.ic_blue_arrow_up)
                itemView.findViewById<LinearLayout>(R.id.sales_return_in_item_expansion_container).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.sales_return_in_item_btn_confirm).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.sales_return_in_item_title_layout_button_view).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.sales_return_in_item_button_view).visibility = View.VISIBLE
                //添加各产品的展开视图
                itemData.childsList.forEach { taskChildBean: TaskChildBean<Record> ->
                    buildProductView(itemData, taskChildBean)
                }
            } else {
                // Closed state: a down arrow, with the container, the button and the dividers
                // gone. No product rows are built, so closed cards hold no row views.
                itemView.findViewById<ImageView>(R.id.sales_return_in_item_img_expansion).setImageResource(R.mipmap.ic_grey_arrow_down)
                itemView.findViewById<LinearLayout>(R.id.sales_return_in_item_expansion_container).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.sales_return_in_item_btn_confirm).visibility = View.GONE
                itemView.findViewById<View>(R.id.sales_return_in_item_title_layout_button_view).visibility = View.GONE
                itemView.findViewById<View>(R.id.sales_return_in_item_button_view).visibility = View.GONE
            }
        }

        /**
         * Fills the two total labels (good and defective) from a quantity and a pair of ratios
         * passed to toMultiUnit. There are four cases, depending on whether the item has an
         * inventory equivalent unit and whether the product line has its own unit.
         */
        private fun updateMultiUnit(expansionView: View, production: Record, qualified: BigDecimal, unqualified: BigDecimal) {
            // A missing unit map or a missing id both give null here, which the empty check below
            // treats like an empty unit.
            val unitMapBean = mUnitMap?.get(production.item.id)
            // No inventory equivalent unit: the totals depend only on the line's own unit.
            if (unitMapBean.isInventoryUnitEmpty()) {
                // Neither unit exists, so there is nothing to convert. The totals and their icons
                // are hidden.
                if (production.unit.isUnitBeanEmpty()) {
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout_total_num).visibility = View.GONE
                    expansionView.findViewById<ImageView>(R.id.item_sales_return_in_qualified_number_layout_icon).visibility = View.GONE
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout_total_num).visibility = View.GONE
                    expansionView.findViewById<ImageView>(R.id.item_sales_return_in_unqualified_number_layout_icon).visibility = View.GONE
                } else {
                    // Only the line unit exists. Its baseToUnitRatio and unitToBaseRatio are
                    // passed in that order, and the result is labelled with the item's unit.
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout_total_num).visibility = View.VISIBLE
                    expansionView.findViewById<ImageView>(R.id.item_sales_return_in_qualified_number_layout_icon).visibility = View.VISIBLE
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout_total_num).visibility = View.VISIBLE
                    expansionView.findViewById<ImageView>(R.id.item_sales_return_in_unqualified_number_layout_icon).visibility = View.VISIBLE
                    val multiQualified = toMultiUnit(qualified, production.unit?.baseToUnitRatio, production.unit?.unitToBaseRatio)
                    val multiUnQualified = toMultiUnit(unqualified, production.unit?.baseToUnitRatio, production.unit?.unitToBaseRatio)
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout_total_num).text = "${formatDecimal(multiQualified)}${production.item.unit}"
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout_total_num).text = "${formatDecimal(multiUnQualified)}${production.item.unit}"
                }
            } else {
                // 存在拆箱单位
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout_total_num).visibility = View.VISIBLE
                expansionView.findViewById<ImageView>(R.id.item_sales_return_in_qualified_number_layout_icon).visibility = View.VISIBLE
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout_total_num).visibility = View.VISIBLE
                expansionView.findViewById<ImageView>(R.id.item_sales_return_in_unqualified_number_layout_icon).visibility = View.VISIBLE
                // This branch runs only when the lookup above found a non-empty inventory
                // equivalent, which the !! here rely on.
                val inventoryEquivalent = mUnitMap!![production.item.id]!!.inventoryEquivalent
                val unitName = inventoryEquivalent!!.unitName
                if (production.unit.isUnitBeanEmpty()) {
                    // Only the inventory unit exists. Its ratios are passed as unitToBaseRatio,
                    // then baseToUnitRatio, and the result is labelled with the inventory unit's
                    // name.
                    val multiQualified = toMultiUnit(qualified, inventoryEquivalent.unitToBaseRatio, inventoryEquivalent.baseToUnitRatio)
                    val multiUnQualified = toMultiUnit(unqualified, inventoryEquivalent.unitToBaseRatio, inventoryEquivalent.baseToUnitRatio)
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout_total_num).text = "${formatDecimal(multiQualified)}${unitName}"
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout_total_num).text = "${formatDecimal(multiUnQualified)}${unitName}"
                } else {
                    // Both units exist, so the ratios are chained by multiplying them. Example: a
                    // line baseToUnitRatio of 12 and an inventory unitToBaseRatio of 0.5 give a
                    // first ratio of 6. A null line ratio passes null through.
                    val multiQualified = toMultiUnit(qualified, production.unit?.baseToUnitRatio?.multiply(inventoryEquivalent.unitToBaseRatio), production.unit?.unitToBaseRatio?.multiply(inventoryEquivalent.baseToUnitRatio))
                    val multiUnQualified = toMultiUnit(unqualified, production.unit?.baseToUnitRatio?.multiply(inventoryEquivalent.unitToBaseRatio), production.unit?.unitToBaseRatio?.multiply(inventoryEquivalent.baseToUnitRatio))
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout_total_num).text = "${formatDecimal(multiQualified)}${unitName}"
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout_total_num).text = "${formatDecimal(multiUnQualified)}${unitName}"
                }
            }

        }

        /**
         * Builds one product row, wires its picker and image clicks, and appends it to this card's
         * container.
         */
        private fun buildProductView(itemData: CustomTaskBean<Record>, childData: TaskChildBean<Record>?) {
            // A null child or a child without soreData adds no row at all.
            val soreData = childData?.soreData ?: return
            // Inflated without a parent. The row is attached to the container at the end of this
            // method.
            val expansionView = LayoutInflater.from(context).inflate(R.layout.item_stock_task_sales_return_in_expansion, null)
            // 绑定监听
            // 良品仓库
            expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_qualified_depository_layout).setOnClickListener {
                // Sets mSelectedView before calling the listener, so the later
                // updateSelectedWarehouse call writes to this row's good-goods warehouse label.
                mOnClickListener?.let { listener ->
                    mSelectedView = expansionView.findViewById(R.id.item_sales_return_in_qualified_depository_name)
                    listener.onSelectWarehouse(index, childData.childIndex, true)
                }
            }
            // 良品批次
            expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_qualified_batch_layout).setOnClickListener {
                mOnClickListener?.let { listener ->
                    mSelectedView = expansionView.findViewById(R.id.item_sales_return_in_qualified_batch_rule)
                    // The batch pick passes the task's batchId, which must be non-null by the time
                    // a batch row is tapped.
                    listener.onSelectBatch(index, childData.childIndex, itemData.task!!.batchId!!, true)
                }
            }
            // 不良品仓库
            expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_unqualified_depository_layout).setOnClickListener {
                mOnClickListener?.let { listener ->
                    mSelectedView = expansionView.findViewById(R.id.item_sales_return_in_unqualified_depository_name)
                    listener.onSelectWarehouse(index, childData.childIndex, false)
                }
            }
            // 不良品批次
            expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_unqualified_batch_layout).setOnClickListener {
                mOnClickListener?.let { listener ->
                    mSelectedView = expansionView.findViewById(R.id.item_sales_return_in_unqualified_batch_rule)
                    listener.onSelectBatch(index, childData.childIndex, itemData.task!!.batchId!!, false)
                }
            }

            // The full image callback fires only when the item has a non-empty image URL. The
            // click itself has an effect only while the image is visible, which depends on the
            // config check below.
            expansionView.findViewById<ImageView>(R.id.item_sales_return_in_expansion_img).setOnClickListener {
                val imageUrl = soreData.item!!.imageUrl

                mOnClickListener?.let { listener ->
                    if (!TextUtils.isEmpty(imageUrl)) {
                        listener.onClickProductImage(imageUrl!!)
                    }
                }
            }
            // 设置展示
            expansionView.findViewById<TextView>(R.id.item_sales_return_in_expansion_code)
                .text = soreData.item!!.code
            expansionView.findViewById<TextView>(R.id.item_sales_return_in_expansion_title)
                .text = soreData.item!!.name
            // 标识加载
            val attribute = AppConstants.formatAttributes(soreData.item!!.attributes)
            // The tag is made INVISIBLE rather than GONE when there are no attributes, so it still
            // takes up its space in the row.
            if (attribute.isEmpty()) {
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_expansion_tag).visibility = View.INVISIBLE
            } else {
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_expansion_tag).visibility =
                    View.VISIBLE
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_expansion_tag).text =
                    attribute
            }
            // The image view is shown only when the config enables images. An empty URL shows the
            // local placeholder instead of loading from the network.
            if (SystemConfigHelper.showImageUrl) {
                expansionView.findViewById<ImageView>(R.id.item_sales_return_in_expansion_img).visibility =
                    View.VISIBLE
                if (!TextUtils.isEmpty(soreData.item!!.imageUrl)) {
                    // A thumbnail URL derived from the item's imageUrl is loaded, with the
                    // placeholder shown while it loads.
                    val imgUrlQiniu = ImageUtil.getQiniuThumbnail(soreData.item!!.imageUrl)
                    Picasso.with(context).load(imgUrlQiniu).placeholder(R.drawable.ic_placeholder_small)
                        .into(expansionView.findViewById<ImageView>(R.id.item_sales_return_in_expansion_img))
                } else {
                    expansionView.findViewById<ImageView>(R.id.item_sales_return_in_expansion_img)
                        .setImageResource(R.drawable.ic_placeholder_small)
                }
            } else {
                expansionView.findViewById<ImageView>(R.id.item_sales_return_in_expansion_img).visibility =
                    View.GONE
            }
            // 良品数量 默认为退货数量
            val qualifiedNum =
                if (childData.qualifiedQuantity == null) soreData.quantity ?: BigDecimal.ZERO else childData.qualifiedQuantity!!
            // Good quantity falls back to the return quantity, then to zero. Defective quantity
            // falls back to zero. Example: no stored values and a return of 5 give good 5 and
            // defective 0. Both unit labels prefer the line unit name over the item unit.
            expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout_unit).text =
                soreData.unit?.unitName ?: soreData!!.item!!.unit
            // 不良品数量 默认为零
            val unQualifiedNum =
                if (childData.unQualifiedQuantity == null) BigDecimal.ZERO else childData.unQualifiedQuantity
            expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout_unit).text =
                soreData.unit?.unitName ?: soreData!!.item!!.unit

            // The totals are computed from the same defaulted values that this row displays.
            updateMultiUnit(expansionView, soreData, qualifiedNum, unQualifiedNum!!)

            // type 为 0 时只显示良品数量，否则只显示不良品数量
            if (soreData.type == 0) {
                // type 0 shows only the good-goods block. Any other type shows only the defective
                // block. The block left hidden still has its totals set by updateMultiUnit.
                expansionView.findViewById<LinearLayout>(R.id.item_sales_return_in_qualified_layout).visibility = View.VISIBLE
                expansionView.findViewById<LinearLayout>(R.id.item_sales_return_in_unqualified_layout).visibility = View.GONE
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_number_layout).text =
                    qualifiedNum!!.ncFormatDecimal()
            } else {
                expansionView.findViewById<LinearLayout>(R.id.item_sales_return_in_qualified_layout).visibility = View.GONE
                expansionView.findViewById<LinearLayout>(R.id.item_sales_return_in_unqualified_layout).visibility = View.VISIBLE
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_number_layout).text =
                    unQualifiedNum.ncFormatDecimal()
            }
            // 默认仓库
            val qualifiedWarehouse =
            // 默认仓库, 若存在子项选中, 则取选中的, 否则从任务数据中取
                if (childData.qualifiedWarehouse == null) soreData.item!!.defaultWarehouse else childData.qualifiedWarehouse
            // The warehouse is the one the user picked, else the item's default. Its label has the
            // same "name|location" format as updateSelectedWarehouse, and a placeholder text when
            // there is none.
            if (qualifiedWarehouse != null) {
                if (qualifiedWarehouse.selectedWarehouseLocation != null) {
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_depository_name).text =
                        qualifiedWarehouse.name + "|" + qualifiedWarehouse.selectedWarehouseLocation!!.name
                } else {
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_depository_name).text =
                        qualifiedWarehouse.name
                }
            } else {
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_depository_name).text = "无"
            }

            // Uses the same fallback, but the defective-goods label shows only the warehouse name,
            // even when a location was picked.
            val unQualifiedWarehouse =
                if (childData.unQualifiedWarehouse == null) soreData.item!!.defaultWarehouse else childData.unQualifiedWarehouse
            // When a location was picked, this label differs from the one updateSelectedWarehouse
            // writes, which includes the location. A rebind switches it back to the name only.
            if (unQualifiedWarehouse != null) {
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_depository_name).text = unQualifiedWarehouse.name
            } else {
                expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_depository_name).text = "无"
            }
            // 良品不良品仓库均显示
            expansionView.findViewById<View>(R.id.item_sales_return_in_qualified_depository_line).visibility =
                View.VISIBLE
            expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_qualified_depository_layout).visibility =
                View.VISIBLE
            expansionView.findViewById<View>(R.id.item_sales_return_in_unqualified_depository_line).visibility =
                View.VISIBLE
            expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_unqualified_depository_layout).visibility =
                View.VISIBLE

            // Both batch rows appear only when inventory batches and custom batch numbers are both
            // enabled in the config.
            if (SystemConfigHelper.useInventoryBatch && SystemConfigHelper.customerizedBatchNumber) {
                expansionView.findViewById<View>(R.id.item_sales_return_in_qualified_batch_line).visibility =
                    View.VISIBLE
                expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_qualified_batch_layout).visibility =
                    View.VISIBLE
                expansionView.findViewById<View>(R.id.item_sales_return_in_unqualified_batch_line).visibility =
                    View.VISIBLE
                expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_unqualified_batch_layout).visibility =
                    View.VISIBLE
                // Batches have no default. The labels are empty until one is picked through
                // updateSelectedBatch.
                val qualifiedBatch: CustomStockBatchItem? = childData.qualifiedBatch
                val unQualifiedBatch: CustomStockBatchItem? = childData.unQualifiedBatch
                if (qualifiedBatch != null) {
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_batch_rule).text = qualifiedBatch.stockBatchItem?.number
                } else {
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_qualified_batch_rule).text = ""
                }
                if (unQualifiedBatch != null) {
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_batch_rule).text = unQualifiedBatch.stockBatchItem?.number
                } else {
                    expansionView.findViewById<TextView>(R.id.item_sales_return_in_unqualified_batch_rule).text = ""
                }
            } else {
                // 如果未开启库存批次或自定义批次号，则不显示相关View
                expansionView.findViewById<View>(R.id.item_sales_return_in_qualified_batch_line).visibility =
                    View.GONE
                expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_qualified_batch_layout).visibility =
                    View.GONE
                expansionView.findViewById<View>(R.id.item_sales_return_in_unqualified_batch_line).visibility =
                    View.GONE
                expansionView.findViewById<RelativeLayout>(R.id.item_sales_return_in_unqualified_batch_layout).visibility =
                    View.GONE
            }
            // Rows are added in child-list order, so their order on screen matches childIndex.
            itemView.findViewById<LinearLayout>(R.id.sales_return_in_item_expansion_container).addView(expansionView)
        }
    }

}
