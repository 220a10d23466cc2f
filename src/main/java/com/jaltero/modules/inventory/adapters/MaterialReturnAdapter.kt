/*
 * Drives a RecyclerView that shows task groups as collapsible headers, each followed by rows for
 * its items with quantity, converted unit amount, warehouse and an optional batch. Callers load
 * data through addAll, which numbers tasks and children and opens the first group. getProductCount
 * then rebuilds the header positions and visible child lists that onBindViewHolder uses to turn an
 * adapter position into a group and child. Warehouse and batch taps open picker screens through
 * the hosting fragment and write the result into the bound child bean. Header taps rewrite the
 * shared expansion flags so at most the tapped group stays open, and operate and tip taps go to
 * the OnActionsListener, which must be set before any click.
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
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.natewickstrom.rxactivityresult.support.v4.RxFragmentActivityResult
import com.jaltero.AppConstants
import com.jaltero.bean.Item
import com.jaltero.bean.Warehouse
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.SelectBatchActivity
import com.jaltero.modules.inventory.SelectWarehouseActivity
import com.jaltero.modules.inventory.entities.CustomStockBatchItem
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ImageUtil
import com.squareup.picasso.Picasso
import java.math.BigDecimal

/**
 * Child rows are display-only: whenever a row is fully bound, its editable number view is hidden
 * and quantities appear as formatted text. The fragment is passed to RxFragmentActivityResult so
 * picker results come back through it.
 */
class MaterialReturnAdapter(private val context: Context, val fragment:Fragment) : BaseAdapter<CustomTaskBean<Record>, TaskChildBean<Record>, RecyclerView.ViewHolder>() {

    /**
     * Set through setOnPurchaseInAdapterActionListener; because the property is lateinit, an
     * operate or tip tap before that throws.
     */
    private lateinit var onAdapterActionListener: OnActionsListener

    /**
     * Unit equivalents keyed by item id. addAll replaces this map only when a non-null map is
     * passed, so otherwise the earlier entries stay.
     */
    var mUnitMap = LinkedHashMap<String, UnitMapBean>()

    override fun createGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.inventory_task_item, parent, false)
        return GroupHolder(itemView)
    }

    override fun createChildViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inventory_purchasein_item, parent, false)
        return ProductionHolder(view)
    }

    override fun createEmptyHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.inventory_no_task_layout, parent, false)
        return EmptyViewHolder(itemView)
    }

    /**
     * The empty check comes first so the placeholder holder is never cast to a group or child
     * holder; any position that is not a header is treated as a child.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // view type 4 is the empty placeholder
        if (getItemViewType(position) == 4) {
            val viewHolder = holder as EmptyViewHolder
            viewHolder.update()
        } else if (isHeaderView(position)) {
            val viewHolder = holder as GroupHolder
            viewHolder.updateGroupHolder(position)
        } else {
            val viewHolder = holder as ProductionHolder
            viewHolder.updateProductionHolder(position)
        }
    }

    /**
     * Rebuilds mHeaderIndex and mContentMap and returns only the number of visible child rows, not
     * counting headers. Each group after the first adds one slot for its own header. Example:
     * group 0 open with 2 children and group 1 closed with 3 gives headers at 0 and 3, group 0
     * children at positions 1 and 2, and a result of 2.
     */
    override fun getProductCount(): Int {
        mHeaderIndex.clear()
        mContentMap.clear()
        val size = dataList.size
        var index = 0
        var sum = 0
        for (i in 0 until size) {
            if (i != 0) {
                sum++
            }
            mHeaderIndex.add(sum)
            sum += getCountOfGroup(i)
            index += getCountOfGroup(i)
            // Only open groups with children get an entry, so closed groups have none after the
            // clear above.
            if (getCountOfGroup(i) > 0) {
                mContentMap[i] = dataList[i].childsList
            }
        }
        return index
    }

    /**
     * A group contributes its children only while its flag in mBooleanMap is true; an index beyond
     * dataList gives 0 instead of throwing.
     */
    override fun getCountOfGroup(groupIndex: Int): Int {
        var count = 0
        if (dataList.size > groupIndex) {
            val size = dataList[groupIndex].childsList.size
            if (mBooleanMap[groupIndex]) {
                count = size
            }
        }
        return count
    }

    /**
     * Appends rather than replaces, then renumbers every task and child in dataList, so indices
     * stay consistent across repeated calls.
     */
    fun addAll(items: List<CustomTaskBean<Record>>, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        dataList.addAll(items)
        if (dataList.isNotEmpty()) {
            // Opens the first group so something is expanded after loading; other groups keep
            // whatever flag they already had.
            mBooleanMap.put(0, true)
        }
        unitMap?.let {
            mUnitMap = it
        }
        dataList.forEachIndexed { taskIndex, customTaskBean ->
            customTaskBean.index = taskIndex
            customTaskBean.childsList.forEachIndexed { childIndex, it ->
                it.showBtn = childIndex == customTaskBean.childsList.size - 1
                it.childIndex = childIndex
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Only empties dataList; expansion flags and mUnitMap are kept, and no refresh is triggered
     * here.
     */
    fun clear() {
        dataList.clear()
    }


    fun setOnPurchaseInAdapterActionListener(l: OnActionsListener) {
        onAdapterActionListener = l
    }

    /**
     * Binds one item row. childBean and mTask always refer to the row bound last, and the picker
     * callbacks write into that childBean.
     */
    inner class ProductionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var childBean: TaskChildBean<Record>? = null

        init {

            // Configured once per holder, even though updateProductionHolder hides this view on
            // each full bind.
            itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
            itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).setNumberChangedListener(MaterialReturnAdapterProductionHolderClosure(this, this@MaterialReturnAdapter, itemView))

            // Passes the task index assigned in addAll, or null if the holder has not been bound
            // to a task yet.
            itemView.findViewById<TextView>(R.id.btIntoType).setOnClickListener {
                onAdapterActionListener.onOperateBtnClick(mTask?.index)
            }

            itemView.findViewById<LinearLayout>(R.id.selectQualifiedWarehouse).setOnClickListener {
                // Request code 12 marks the warehouse picker. The result is applied only when that
                // code comes back with RESULT_OK, so a cancelled pick leaves the previous choice.
                RxFragmentActivityResult.getInstance(itemView.context)
                        .from(fragment)
                        .startActivityForResult(SelectWarehouseActivity.newIntent(itemView.context, true), 12)
                        .subscribe { result ->
                            if (result.requestCode == 12 && result.resultCode == Activity.RESULT_OK) {
                                //记录选择的仓库
                                val warehouse: Warehouse? = result.data.getParcelableExtra("warehouse")
                                // A null warehouse clears the stored choice and the label shows
                                // the fixed fallback text. Otherwise the label is the name, plus
                                // "|" and the location name when a location is selected.
                                childBean?.qualifiedWarehouse = warehouse
                                if (warehouse != null) {
                                    if (warehouse.selectedWarehouseLocation != null) {
                                        itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = (warehouse.name + "|" + warehouse.selectedWarehouseLocation.name)
                                    } else {
                                        itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = warehouse.name
                                    }
                                } else {
                                    itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = "无"
                                }
                            }
                        }
            }
            // Same flow as the warehouse picker but with request code 11; the chosen batch is
            // stored on the bound child and its number is shown.
            itemView.findViewById<LinearLayout>(R.id.selectedBatchLayout).setOnClickListener {
                RxFragmentActivityResult.getInstance(itemView.context)
                        .from(fragment)
                        .startActivityForResult(SelectBatchActivity.newIntent(itemView.context), 11)
                        .subscribe { result ->
                            if (result.requestCode == 11 && result.resultCode == Activity.RESULT_OK) {
                                //记录选择的批次
                                val batchItem: CustomStockBatchItem? = result.data.getParcelableExtra("selectItem")
                                childBean?.batchItem = batchItem
                                if (batchItem != null) {
                                    itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = batchItem.stockBatchItem.number

                                } else {
                                    itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = "请选择批次"
                                }
                            }

                        }
            }

        }

        private var mTask: CustomTaskBean<Record>? = null

        /**
         * Maps the adapter position back to a child through the header offsets from
         * getProductCount. Example: with the group header at 3, position 5 gives mPosition 2 and
         * child index 1, since the first slot after the offset is the header itself.
         */
        fun updateProductionHolder(position: Int) {
            val group = getPersonOfGroup(position)
            val value: MutableList<TaskChildBean<Record>>? = mContentMap[group] as MutableList<TaskChildBean<Record>>?
            val mPosition = position - mHeaderIndex[group]
            childBean = value?.get(mPosition - 1)
            mTask = dataList[group]
            // Rows with no task, no child or no item data are left as they were last drawn.
            if (mTask == null || childBean == null) {
                return
            }
            val data: Item? = childBean?.soreData?.item
            if (data == null) {
                return
            }
            // Pictures depend on a system setting. When it is on, a thumbnail URL is built from
            // the item image, and the small placeholder shows while loading or when there is no
            // image.
            if (SystemConfigHelper.showImageUrl) {
                itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon).visibility = View.VISIBLE
                if (data.imageUrl != null && !data.imageUrl.isNullOrEmpty()) {
                    val qiniuImageUrl = ImageUtil.getQiniuThumbnail(data.imageUrl)
                    Picasso.with(context).load(qiniuImageUrl).placeholder(R.drawable.ic_placeholder_small).into(itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon))
                } else {
                    itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon).setImageResource(R.drawable.ic_placeholder_small)
                }
            } else {
                itemView.findViewById<ImageView>(R.id.ivInventoryProductionIcon).visibility = View.GONE
            }
            // The batch row appears only when inventory batches and custom batch numbers are both
            // enabled.
            if (SystemConfigHelper.useInventoryBatch && SystemConfigHelper.customerizedBatchNumber) {
                itemView.findViewById<LinearLayout>(R.id.selectedBatchLayout).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.devideLineAboveSelectBatch).visibility = View.VISIBLE
                childBean?.batchItem?.let {
                    itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = it.stockBatchItem.number
                } ?: kotlin.run {
                    itemView.findViewById<TextView>(R.id.tvQualifiedBatch).text = "选择批次"
                }
            } else {
                itemView.findViewById<LinearLayout>(R.id.selectedBatchLayout).visibility = View.GONE
                itemView.findViewById<View>(R.id.devideLineAboveSelectBatch).visibility = View.GONE
            }
            val attrStr = AppConstants.formatAttributes(data.attributes)
            if (TextUtils.isEmpty(attrStr)) {
                itemView.findViewById<TextView>(R.id.productionArrt).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.productionArrt).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.productionArrt).text = attrStr
            }

            itemView.findViewById<TextView>(R.id.tvQulifiedStockNum).text = DataFormatUtil.formatDecimal(childBean?.qualifiedQuantity, SystemConfigHelper.lengthOfQuantity)

            itemView.findViewById<LinearLayout>(R.id.selectQualifiedWarehouse).isEnabled = true
            itemView.findViewById<LinearLayout>(R.id.selectQualifiedWarehouse).visibility = View.VISIBLE
            // Uses the same label format as the warehouse picker callback, so a rebound row shows
            // what the picker set.
            if (childBean?.qualifiedWarehouse != null) {
                if (childBean?.qualifiedWarehouse?.selectedWarehouseLocation != null) {
                    itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = (childBean?.qualifiedWarehouse?.name + "|" + childBean?.qualifiedWarehouse?.selectedWarehouseLocation?.name)
                } else {
                    itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = childBean?.qualifiedWarehouse?.name
                }
            } else {
                itemView.findViewById<TextView>(R.id.tvQulifiedWarehouse).text = "无"
            }
            itemView.findViewById<ImageView>(R.id.ivSelectWarehouseArror).visibility = View.VISIBLE

            itemView.findViewById<TextView>(R.id.tvproductionName).text = data.name.toString()
            itemView.findViewById<TextView>(R.id.tvProductionCode).text = data.code

            // With no entry for this item, or an empty inventory unit, the converted amount is
            // hidden with INVISIBLE, which keeps its space in the layout.
            val equivilants = mUnitMap[data.id]

            if (equivilants == null || isInventoryUnitEmpty(equivilants )) {
                itemView.findViewById<LinearLayout>(R.id.qualifiedMultiUnitLayout).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.qualifiedMultiUnitLayout).visibility = View.VISIBLE
                // Converted amount = qualified quantity × unitToBaseRatio ÷ baseToUnitRatio,
                // rounded half-down to lengthOfQuantity places, with the unit name appended.
                // Example: 10 × 1 ÷ 4 at 2 places gives 2.50 followed by the unit name.
                itemView.findViewById<TextView>(R.id.tvQulifiedNum).text = StringBuilder().append(DataFormatUtil.formatDecimal(childBean?.qualifiedQuantity?.multiply(equivilants.inventoryEquivalent?.unitToBaseRatio)?.divide(equivilants.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, BigDecimal.ROUND_HALF_DOWN), SystemConfigHelper.lengthOfQuantity) + equivilants.inventoryEquivalent?.unitName).toString()
            }

            // The operate buttons and their divider appear only under the last child of a task, as
            // marked in addAll.
            if (childBean?.showBtn == true) {
                itemView.findViewById<LinearLayout>(R.id.operatLayout).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.lineDevide).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.operatLayout).visibility = View.GONE
                itemView.findViewById<View>(R.id.lineDevide).visibility = View.GONE
            }

            itemView.findViewById<TextView>(R.id.btIntoType).text  = "确认入库"
            itemView.findViewById<TextView>(R.id.tvQulifiedStockNum).visibility = View.VISIBLE
            // The quantity shows as plain text; the number editor and the delete button stay
            // hidden.
            itemView.findViewById<NCNumberView>(R.id.qualifiedNumLayout).visibility = View.GONE

            itemView.findViewById<TextView>(R.id.tvQulifiedUnit).text = data.unit

            itemView.findViewById<TextView>(R.id.btDelete).visibility = View.GONE
            itemView.findViewById<View>(R.id.btnDevideLine).visibility = View.GONE

        }
    }

    /**
     * Header row for one task. The group index is kept in the view tag, so the click listener
     * reads the group bound at click time rather than a captured position.
     */
    inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set on the first bind. The tip listener reads it, so a tip tap before binding would
         * throw.
         */
        private lateinit var headerItem: CustomTaskBean<Record>
        fun updateGroupHolder(position: Int) {
            // Skips a position that maps past the end of dataList.
            if (dataList.size <= getGroupRealCount(position)) {
                return
            }
            headerItem = dataList[getGroupRealCount(position)]
            // Drops the listener from a previous bind before a new one is attached.
            itemView.setOnClickListener(null)
            if (headerItem.childsList.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tvSupplierName).text = headerItem.task?.bill?.procedureName
            }

            itemView.findViewById<TextView>(R.id.tvTaskNum).text = headerItem.task?.bill?.number
            itemView.tag = getGroupRealCount(position)
            // Reads the tapped group's flag, sets every stored flag to false, then stores the
            // opposite of the value read. Tapping an open group closes it, and tapping a closed
            // one opens it alone. notifyDataSetChanged makes getProductCount rebuild the
            // positions.
            itemView.setOnClickListener({ v ->
                val position = v.tag as Int
                val isOpen = mBooleanMap.get(position)
                val size = mBooleanMap.size()
                for (i in 0..size) {
                    try {
                        mBooleanMap.put(mBooleanMap.keyAt(i), false)
                    } catch (e: Exception) {
                    }

                }
                mBooleanMap.put(position, !isOpen)
                notifyDataSetChanged()
            })
            // The arrow icon and background band show whether this group is open.
            if (!mBooleanMap.get(itemView.tag as Int)) {
                itemView.findViewById<ImageView>(R.id.ivArror).setImageResource(R.mipmap.ic_grey_arrow_down)
                itemView.findViewById<View>(R.id.bg_view_1).visibility = View.GONE
            } else {
                itemView.findViewById<ImageView>(R.id.ivArror).setImageResource(R.mipmap.ic_blue_arrow_up)
                itemView.findViewById<View>(R.id.bg_view_1).visibility = View.VISIBLE
            }
        }

        init {
            // Reports this header's task to the listener.
            itemView.findViewById<RelativeLayout>(R.id.ivTip).setOnClickListener {
                onAdapterActionListener.onTipClick(headerItem)
            }
        }
    }


    /**
     * Callbacks from row and header buttons to the hosting screen.
     */
    interface OnActionsListener {

        /**
         * selectedIndex is the task index set in addAll.
         */
        fun onOperateBtnClick(selectedIndex: Int?)

        fun onTipClick(task: CustomTaskBean<Record>)

        fun onDeleteBtnClick(batchId: Long)
    }


    /**
     * Holder for the empty-list layout; it needs no data, so update does nothing.
     */
    inner class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun update() {}
    }

}
