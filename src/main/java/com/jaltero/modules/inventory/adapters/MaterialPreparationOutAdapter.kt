/*
 * Drives a grouped RecyclerView of material-preparation outbound tasks, where each CustomTaskBean
 * is a header row and its TaskChildBean records are child rows shown only while that group is
 * expanded. getProductCount and getCountOfGroup rebuild the header offsets and child lists from
 * dataList and the expansion flags, and the holders read them back to map an adapter position to a
 * group and child. Child rows edit the outbound quantity, warehouse and batch in place on the
 * TaskChildBean, using activities started through RxFragmentActivityResult. They also show stock,
 * either from the record's own warehouseQty in WIP mode or from a per-warehouse cache with a
 * fallback request to the listener. setOnPurchaseInAdapterActionListener must be called before
 * rows are bound or clicked, because binding and clicks call the lateinit listener.
 */
package com.jaltero.modules.inventory.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.natewickstrom.rxactivityresult.support.v4.RxFragmentActivityResult
import com.jaltero.AppConstants
import com.jaltero.bean.Warehouse
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.SelectBatchActivity
import com.jaltero.modules.inventory.SelectWarehouseActivity
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.SelectItem
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.interfaces.MaterialPrepareOptListener
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.view.LabelsView
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ImageUtil
import com.squareup.picasso.Picasso
import java.math.BigDecimal

/**
 * Description:备料出库分组列表适配器
 */
class MaterialPreparationOutAdapter(private val context: FragmentActivity,
                                    private val fragment: Fragment) : BaseAdapter<CustomTaskBean<Record>, TaskChildBean<Record>, RecyclerView.ViewHolder>() {

    /**
     * Chooses the stock path for child rows (fetchInventoryWip or fetchInventory) and whether the
     * "not qualified" tip is shown; set through setWipType.
     */
    internal var mIsWip = false


    /**
     * Header rows use the task item layout; the header holder reads its task from dataList at bind
     * time.
     */
    override fun createGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inventory_task_item, parent, false)
        return GroupHolder(view)
    }

    /**
     * Child rows reuse the purchase-in item layout and hide or relabel the parts outbound does not
     * use while binding.
     */
    override fun createChildViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inventory_purchasein_item, parent, false)
        return ProductionHolder(view)
    }

    /**
     * Built for the view type 4 rows that onBindViewHolder sends to EmptyViewHolder.
     */
    override fun createEmptyHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inventory_no_task_layout, parent, false)
        return EmptyViewHolder(view)
    }

    /**
     * Holds the no-task layout; update() binds nothing because the layout is static.
     */
    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun update() {

        }
    }

    /**
     * Dispatches on row kind and casts the holder to match, so the view types produced by the base
     * class must line up with the create methods above.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // View type 4 is the empty placeholder and is checked before the header test.
        if (getItemViewType(position) == 4) {
            (holder as MaterialPreparationOutAdapter.EmptyViewHolder).update()
            return
        }
        if (isHeaderView(position)) {
            (holder as GroupHolder).updateGroupHolder(position)
        } else {
            (holder as ProductionHolder).updateProductionHolder(position)
        }

    }

    /**
     * Binds a task header and toggles its group open or closed, keeping at most one group
     * expanded.
     */
    inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set only in updateGroupHolder, so the tip click assumes the holder has been bound at
         * least once.
         */
        private lateinit var headerItem: CustomTaskBean<Record>

        init {
            // Passes the group's index, which getProductCount and addAll keep equal to its
            // position in dataList.
            itemView.findViewById<RelativeLayout>(R.id.ivTip).setOnClickListener {
                onAdapterActionListener.onTipClick(headerItem.index)
            }
        }

        fun updateGroupHolder(position: Int) {
            // Skips binding when the mapped group index is past the end of dataList, leaving the
            // views as they were.
            if (dataList.size <= getGroupRealCount(position)) return
            headerItem = dataList[getGroupRealCount(position)]
            itemView.setOnClickListener(null)
            // The procedure name is written only for groups that have child records.
            if (headerItem.childsList.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tvSupplierName).text = headerItem.task?.bill?.procedureName
            }
            itemView.findViewById<TextView>(R.id.tvTaskNum).text = headerItem.task?.bill?.number
            // The group index is kept in the tag so the shared click listener knows which group
            // was tapped.
            itemView.tag = getGroupRealCount(position)
            // Works as an accordion: it reads the tapped group's old state, clears every stored
            // flag, then stores the opposite of the old state. Example: group 2 open and group 1
            // tapped gives 1 true and 2 false; tapping group 2 again leaves every group closed.
            itemView.setOnClickListener { v ->
                val key = v.tag as Int
                val isExpand = mBooleanMap.get(key)
                val keys = mBooleanMap.size()
                for (i in 0..keys) {
                    try {
                        mBooleanMap.put(mBooleanMap.keyAt(i), false)
                    } catch (e: Exception) {
                    }

                }
                mBooleanMap.put(key, !isExpand)
                // A full refresh is needed because collapsing and expanding change the row counts
                // and header offsets computed in getProductCount.
                notifyDataSetChanged()
            }
            // The arrow icon and the background strip show the group's expansion flag.
            val position = itemView.tag as Int
            if (!mBooleanMap.get(position)) {
                itemView.findViewById<ImageView>(R.id.ivArror).setImageResource(R.mipmap.ic_grey_arrow_down)
                itemView.findViewById<View>(R.id.bg_view_1).setVisibility(View.GONE)
            } else {
                itemView.findViewById<ImageView>(R.id.ivArror).setImageResource(R.mipmap.ic_blue_arrow_up)
                itemView.findViewById<View>(R.id.bg_view_1).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Binds one record row: quantity editor, warehouse and batch pickers, unit conversion, tags
     * and stock. Picker results are written straight into childBean, so they persist in the
     * adapter's data.
     */
    inner class ProductionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Replaced on every bind; the pickers and stock methods act on whichever record the holder
         * currently shows.
         */
        internal var childBean: TaskChildBean<Record>? = null
        /**
         * The owning group, used for its index in listener calls.
         */
        private var mTask: CustomTaskBean<Record>? = null
        private var selectItem: SelectItem? = null

        init {
            // Quantity decimals follow the system quantity precision.
            itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
            // childBean is still null when the holder is built, so this max resolves to 0.0; the
            // real limit is set per row in updateProductionHolder.
            itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).setMax(childBean?.qualifiedQuantity?.toDouble()
                    ?: 0.0)
            itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).setNumberChangedListener(MaterialPreparationOutAdapterProductionHolderClosure(this,this@MaterialPreparationOutAdapter,itemView))


            // Stores the row's group as the adapter's selectedTask before reporting the group
            // index, with a null second argument, to the listener.
            itemView.findViewById<TextView>(R.id.btIntoType).setOnClickListener{
                mTask?.run {
                    selectedTask = this
                    onAdapterActionListener.onOutBtnClick(index,null)
                }
            }

            itemView.findViewById<LinearLayout>(R.id.selectQualifiedWarehouse).setOnClickListener(){
                // Request code 12 marks the warehouse picker; the subscriber checks both the code
                // and RESULT_OK before using the result.
                RxFragmentActivityResult.getInstance(itemView.context).from(fragment).startActivityForResult(SelectWarehouseActivity.newIntent(itemView.context, true), 12).subscribe { result ->
                    if (result.requestCode == 12 && result.resultCode == Activity.RESULT_OK) {
                        // The picked warehouse (possibly null) replaces the record's
                        // qualifiedWarehouse before the label is updated.
                        val warehouse = result.data.getParcelableExtra<Warehouse>("warehouse")
                        childBean?.qualifiedWarehouse = warehouse
                        // A chosen location is shown as "warehouse|location"; a null result shows
                        // the placeholder text instead.
                        if (warehouse != null) {
                            if (warehouse.selectedWarehouseLocation != null) {
                                itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = warehouse.name + "|" + warehouse.selectedWarehouseLocation?.name
                            } else {
                                itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = warehouse.name
                            }
                            // Asks the listener for stock of the item in the new warehouse and
                            // location, passing the group and child indexes and the stock TextView
                            // so the result can be placed on this row.
                            onAdapterActionListener.fetchInventory(childBean?.soreData?.item?.rootItemId
                                    , warehouse.id, mTask?.index, childBean?.childIndex
                                    , itemView.findViewById(R.id.tvInventoryNum)
                                    , warehouse.selectedWarehouseLocation?.id
                                    ,childBean?.soreData?.id
                                    ,childBean?.soreData?.item?.id
                            )
                        } else
                            itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = "无"
                    }
                }
            }

            itemView.findViewById<TextView>(R.id.tvQualifiedBatch).setOnClickListener {
                // Request code 11 marks the batch picker and follows the same code and RESULT_OK
                // check.
                RxFragmentActivityResult.getInstance(itemView.context).from(fragment).startActivityForResult(SelectBatchActivity.newIntent(itemView.context), 11).subscribe { result ->
                    if (result.requestCode == 11 && result.resultCode == Activity.RESULT_OK) {
                        // The result, or null, overwrites the record's batchItem; null puts the
                        // select-batch prompt back on the label.
                        val customStockBatchItem: CustomStockBatchItem? = result.data.getParcelableExtra<CustomStockBatchItem>("selectItem")
                        childBean?.batchItem = customStockBatchItem
                        if (customStockBatchItem != null) {
                            itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = customStockBatchItem.stockBatchItem.number
                        } else {
                            itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = "请选择批次"
                        }
                    }
                }
            }
        }

        /**
         * WIP stock check that uses the record's own warehouseQty without any request; childBean
         * must be non-null.
         */
        internal fun fetchInventoryWip() {
            itemView.findViewById<TextView>(R.id.tvInventoryNum).setVisibility(View.VISIBLE)

            var msg = ""
            val task = childBean!!
            val divder = task.qualifiedQuantity
            val subtract = task.warehouseQty
            // A positive compare means the outbound quantity is larger than stock, e.g. 10 against
            // 8, so the text turns red and gets the shortage message; equal or smaller uses grey.
            if (DataFormatUtil.compareBigDecimal(divder, subtract) > 0) {
                itemView.findViewById<TextView>(R.id.tvInventoryNum).setTextColor(Color.RED)
                msg = "库存数量不足"
            } else {
                itemView.findViewById<TextView>(R.id.tvInventoryNum).setTextColor(Color.parseColor("#999999"))
            }
            // Shows stock in the item's unit, followed by the message, which is empty when stock
            // is enough.
            itemView.findViewById<TextView>(R.id.tvInventoryNum).text = ncFormatDecimal(task.warehouseQty) + task.soreData?.item?.unit + " " + msg
        }


        /**
         * Shows stock from the record's per-warehouse cache, inventoryNumbers, keyed by warehouse
         * id.
         */
        internal fun fetchInventory() {
            val task = childBean
            // 本地没有该仓库的库存数时向外部请求
            if (task == null || task.qualifiedWarehouse?.id == null || task.inventoryNumbers[task.qualifiedWarehouse?.id] == null) {
                // Taken when there is no record, no warehouse id, or no cached entry for that
                // warehouse; the listener is asked instead, and unlike the picker path no item id
                // is passed.
                onAdapterActionListener.fetchInventory(childBean?.soreData?.item?.rootItemId
                        , childBean?.qualifiedWarehouse?.id, mTask?.index, childBean?.childIndex
                        , itemView.findViewById(R.id.tvInventoryNum)
                        , childBean?.qualifiedWarehouse?.selectedWarehouseLocation?.id
                        ,childBean?.soreData?.id
                        ,null
                )
            } else {
                // Cache hit: the cached amount is compared with the outbound quantity as in the
                // WIP path.
                itemView.findViewById<TextView>(R.id.tvInventoryNum).setVisibility(View.VISIBLE)
                var msg = ""
                val task = task!!
                val divder = task.qualifiedQuantity
                val inventoryNumbers = task.inventoryNumbers
                val subtract = inventoryNumbers[task.qualifiedWarehouse?.id]
                if (DataFormatUtil.compareBigDecimal(divder, subtract) > 0) {
                    itemView.findViewById<TextView>(R.id.tvInventoryNum).setTextColor(Color.RED)
                    msg = "库存数量不足"
                } else {
                    itemView.findViewById<TextView>(R.id.tvInventoryNum).setTextColor(Color.parseColor("#999999"))
                }
                // The cached amount is rounded to the configured quantity precision before the
                // unit and message are appended.
                itemView.findViewById<TextView>(R.id.tvInventoryNum).text = DataFormatUtil.formatDecimal(inventoryNumbers[task.qualifiedWarehouse?.id], SystemConfigHelper.lengthOfQuantity) + task.soreData?.item?.unit + " " + msg
            }
        }

        /**
         * Maps an adapter position to its record through the base-class lookup tables, then binds
         * every part of the row.
         */
        fun updateProductionHolder(position: Int) {
            val groupOfPerson = getPersonOfGroup(position)
            val childsList = mContentMap[groupOfPerson]
            val index = mHeaderIndex[groupOfPerson]
            // The header takes the first slot of its group, so the child index is the offset from
            // the header minus one. Example: header at 5 and position 7 give offset 2 and child 1.
            val positionInGroup = position - index
            val childPosition = positionInGroup - 1
            childBean = childsList?.get(childPosition)

            // In WIP mode the tip is shown only for records that are not qualified; this
            // dereferences childBean, so the lookup must have found a record.
            if (mIsWip) itemView.findViewById<TextView>(R.id.tv_tip_1).visibility = if (childBean!!.qualified) View.GONE else View.VISIBLE

            // The row is bound only when both the group and the record's soreData are present;
            // otherwise the recycled views keep their earlier content.
            mTask = dataList[groupOfPerson]
            if (mTask != null) {
                if (childBean != null && childBean!!.soreData != null) {
                    val inventoryRequest = childBean!!.soreData
                    val item = inventoryRequest!!.item

                    // Product images are shown only when the system setting allows them, with a
                    // thumbnail URL loaded through Picasso and a placeholder for a missing URL.
                    if (SystemConfigHelper.showImageUrl) {
                        itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon).setVisibility(View.VISIBLE)
                        val url = item?.imageUrl
                        if (url != null && url.length > 0) {
                            val thumbnail = ImageUtil.getQiniuThumbnail(url)
                            Picasso.with(context).load(thumbnail).placeholder(R.drawable.ic_placeholder_small).into(itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon))
                        } else {
                            itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon).setImageResource(R.drawable.ic_placeholder_small)
                        }
                    } else
                        itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon).setVisibility(View.GONE)
                    val id = item?.id
                    // With batch management off, the batch row and its divider are hidden. With it
                    // on, the label shows the chosen batch number or the FIFO default text.
                    if (!SystemConfigHelper.useInventoryBatch) {         // 不启用批次管理
                        itemView.findViewById<LinearLayout>(R.id.selectedBatchLayout).visibility = View.GONE
                        itemView.findViewById<View>(R.id.devideLineAboveSelectBatch).visibility = View.GONE
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.selectedBatchLayout).visibility = View.VISIBLE
                        itemView.findViewById<View>(R.id.devideLineAboveSelectBatch).visibility = View.VISIBLE
                        // The batch label is shown even when no batch is chosen, using the default
                        // text in that case.
                        itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = if (childBean!!.batchItem?.stockBatchItem?.number == null) "默认先进先出" else childBean!!.batchItem?.stockBatchItem?.number
                    }
                    itemView.findViewById<TextView>(R.id.tvQualifiedBatch).isClickable = true
                    val strAtt = item?.attributes
                    val fomatAtt = AppConstants.formatAttributes(strAtt)
                    if (TextUtils.isEmpty(fomatAtt)) {
                        itemView.findViewById<TextView>(R.id.productionArrt).visibility = View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.productionArrt).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.productionArrt).text = fomatAtt
                    }
                    // showBtn is true only for the last record of a group (set in addAll), so the
                    // operation bar appears once per group.
                    if (childBean!!.showBtn) {
                        itemView.findViewById<LinearLayout>(R.id.operatLayout).visibility = View.VISIBLE
                        itemView.findViewById<View>(R.id.lineDevide).visibility = View.VISIBLE
                    } else {
                        itemView.findViewById<LinearLayout>(R.id.operatLayout).visibility = View.GONE
                        itemView.findViewById<View>(R.id.lineDevide).visibility = View.GONE
                    }
                    val totalQualifiedNum = childBean!!.qualifiedQuantity?.toDouble()?:0.0
                    // The current quantity is set before the limit, and that limit is the
                    // requested quantity from soreData, not the 0.0 used at construction.
                    itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).setNumber(totalQualifiedNum)
                    itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).setMax(childBean!!.soreData?.quantity?.toDouble() ?: 0.0)

                    itemView.findViewById<LinearLayout>(R.id.selectQualifiedWarehouse).isEnabled = true
                    itemView.findViewById<LinearLayout>(R.id.selectQualifiedWarehouse).visibility = View.VISIBLE
                    if (childBean!!.qualifiedWarehouse != null) {
                        val warehouse = childBean!!.qualifiedWarehouse
                        // A warehouse with a location shows "name|location". One without a
                        // location but with bins enabled has its batch cleared and the batch label
                        // locked to the default text until a location is chosen.
                        if (warehouse!!.selectedWarehouseLocation != null) {
                            itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = warehouse.name + "|" + warehouse.selectedWarehouseLocation?.name
                        } else {
                            if (warehouse.isWarehouseBinOpened) {
                                childBean!!.batchItem = null
                                itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = if (childBean!!.batchItem?.stockBatchItem?.number == null) "默认先进先出" else childBean!!.batchItem?.stockBatchItem?.number
                                itemView.findViewById<TextView>(R.id.tvQualifiedBatch).isClickable = false
                            }
                            itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = warehouse.name
                        }
                        selectItem?.qualified_warehouse = warehouse
                        selectItem?.qualifiedWarehouseLocations = warehouse.warehouseLocations
                    } else {
                        itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = "无"
                    }

                    itemView.findViewById<ImageView>(R.id.ivSelectWarehouseArror).visibility = View.VISIBLE

                    itemView.findViewById<TextView>(R.id.tvproductionName).text = item?.name.toString()
                    itemView.findViewById<TextView>(R.id.tvProductionCode).text = item?.code



                    // The secondary unit is shown only when the unit map has a non-empty entry for
                    // this item id.
                    if (mUnitMap[id] != null && !isInventoryUnitEmpty(mUnitMap[id]!!)) {
                        itemView.findViewById<LinearLayout>(R.id.qualifiedMultiUnitLayout).visibility = View.VISIBLE
                        val unitMapBean = mUnitMap[id]
                        // Converts quantity as quantity × unitToBaseRatio ÷ baseToUnitRatio,
                        // rounded half-down to the quantity precision. Example: 12 × 1 ÷ 6 gives 2
                        // in the named unit.
                        itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = DataFormatUtil.formatDecimal(BigDecimal.valueOf(totalQualifiedNum).multiply(unitMapBean!!.inventoryEquivalent?.unitToBaseRatio).divide(unitMapBean.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_DOWN), SystemConfigHelper.lengthOfQuantity) + unitMapBean.inventoryEquivalent?.unitName
                    } else {
                        // INVISIBLE rather than GONE keeps the row height the same whether or not
                        // a secondary unit exists.
                        itemView.findViewById<LinearLayout>(R.id.qualifiedMultiUnitLayout).visibility = View.INVISIBLE
                    }
                    // The shared layout is switched to outbound use: a confirm-outbound button,
                    // the editable quantity shown, and the stock label and delete button hidden.
                    itemView.findViewById<TextView>(R.id.btIntoType).text = "确认出库"
                    itemView.findViewById<TextView>(R.id.tvQulifiedStockNum).visibility = View.GONE
                    itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tvQulifiedUnit).text = item?.unit
                    itemView.findViewById<TextView>(R.id.btDelete).visibility = View.GONE
                    itemView.findViewById<View>(R.id.btnDevideLine).visibility = View.GONE
                    val tagsList = childBean!!.soreData?.tags
                    // Tags are drawn by name, with an empty string for a tag with a null name.
                    if (tagsList != null && tagsList.isNotEmpty()) {
                        itemView.findViewById<LabelsView>(R.id.tagsLayout).visibility = View.VISIBLE
                        itemView.findViewById<LabelsView>(R.id.tagsLayout).setLabels(tagsList) { _, _, data -> data?.name ?: ""}

                    } else {
                        itemView.findViewById<LabelsView>(R.id.tagsLayout).visibility = View.GONE
                    }
                    itemView.findViewById<TextView>(R.id.tvInventoryNum).visibility = View.VISIBLE
                    // Stock is refreshed on every bind, which in non-WIP mode can call the
                    // listener whenever the cache has no entry.
                    if (mIsWip) fetchInventoryWip() else fetchInventory()
                }
            }
        }
    }


    // 当前点击的任务
    private var selectedTask: CustomTaskBean<Record>? = null
    var productionId: String? = null
    // 产品ID和对应单位
    var mUnitMap = LinkedHashMap<String, UnitMapBean>()
    /**
     * Must be set through setOnPurchaseInAdapterActionListener before binding, since child binds
     * and clicks use it.
     */
    private lateinit var onAdapterActionListener: MaterialPrepareOptListener


    /**
     * Rebuilds mHeaderIndex and mContentMap from scratch and returns only the visible child count,
     * not headers. Example: three groups where only group 0 is open with 3 records give header
     * offsets 0, 4 and 5 and a return of 3.
     */
    override fun getProductCount(): Int {
        mHeaderIndex.clear()
        mContentMap.clear()

        var totalItemCount = 0
        var nextGroupFirstIndex = 0
        // Also reassigns each group's index so it matches its list position after any change to
        // dataList.
        for (groupIndex in 0 until dataList.size) {
            dataList[groupIndex].index = groupIndex
            // Each header after the first sits one slot past the previous header plus that group's
            // visible children.
            if (groupIndex != 0) {
                nextGroupFirstIndex += 1
            }
            mHeaderIndex.add(nextGroupFirstIndex)
            nextGroupFirstIndex += getCountOfGroup(groupIndex)
            totalItemCount += getCountOfGroup(groupIndex)
            // Only groups with visible children get an entry, so collapsed groups have no child
            // list in mContentMap.
            if (getCountOfGroup(groupIndex) > 0)
                mContentMap.put(groupIndex, dataList[groupIndex].childsList)
        }
        return totalItemCount
    }

    /**
     * A collapsed group counts as having no children, which is how collapsing removes its rows.
     */
    override fun getCountOfGroup(groupIndex: Int): Int {
        val temp = dataList[groupIndex].childsList.size
        return if (!mBooleanMap.get(groupIndex)) 0 else temp
    }

    /**
     * Appends groups, opens the first group, and renumbers every group and record so indexes match
     * list positions.
     */
    @SuppressLint("UseSparseArrays")
    fun addAll(items: List<CustomTaskBean<Record>>, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        // Items are appended, so the loop below renumbers earlier groups as well as the new ones.
        dataList.addAll(items)
        if (dataList.isNotEmpty()) {
            // Only group 0's flag is set here; other groups keep whatever flags they already had.
            mBooleanMap.put(0, true)
        }
        // A null unit map keeps the current one; a non-null one replaces it.
        unitMap?.apply {
            mUnitMap = unitMap
        }
        for ((groupIndex, customTaskBean) in dataList.withIndex()) {
            //设置分组索引
            customTaskBean.index = groupIndex
            for ((index, childBean) in customTaskBean.childsList.withIndex()) {
                // Only the last record of each group gets the operation bar; childIndex is the
                // record's position inside its group.
                childBean.showBtn = index == customTaskBean.childsList.size-1
                childBean.childIndex = index
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Empties the group list only: expansion flags and the unit map stay, and the adapter is not
     * notified.
     */
    fun clear() {
        dataList.clear()
    }

    /**
     * Binds the listener that the holders call for clicks and stock requests.
     */
    fun setOnPurchaseInAdapterActionListener(l: MaterialPrepareOptListener) {
        this.onAdapterActionListener = l
    }

    /**
     * Switches the stock path and the not-qualified tip for rows bound from now on.
     */
    fun setWipType(isWip: Boolean) {
        mIsWip = isWip
    }

}
