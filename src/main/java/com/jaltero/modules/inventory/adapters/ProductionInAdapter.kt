/*
 * Shows production put-away tasks as an expandable list, with one header row per task and one row
 * per child item under an expanded header. The adapter reads the group list and the expansion
 * flags held by BaseAdapter. getProductCount rebuilds the header positions and the per-group child
 * lists, and the bind methods use those to map a flat position back to a group and a child. addAll
 * loads the data and opens the first group, and clicking a header collapses every group before
 * toggling the one clicked. Child rows show quantities converted through the unit map, and clicks
 * on a child row go to closure objects built with the holder and the adapter.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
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
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.AppConstants
import com.jaltero.formatRelativeTime
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.ProductionInFragment
import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.modules.inventory.entities.UnitMapBean
import com.jaltero.modules.inventory.utils.isInventoryUnitEmpty
import com.jaltero.modules.inventory.utils.isProductionUnitEmpty
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.ncui.utils.DelayClick
import com.jaltero.newcore.R
import com.jaltero.util.DataFormatUtil
import com.jaltero.util.ImageUtil
import com.squareup.picasso.Picasso
import org.jetbrains.anko.find
import java.util.LinkedHashMap

class ProductionInAdapter(internal val context: Context, val fragment: Fragment) :
    BaseAdapter<CustomTaskBean<Record>, TaskChildBean<Record>, RecyclerView.ViewHolder>() {

    //所选仓库及所选批次ID
    var warehouseId: Long? = null
    var batchId: Long? = null

    /**
     * Set through setAdapterType. It must be set before any child row is bound, because reading a
     * lateinit property before it is assigned throws.
     */
    private lateinit var mType: ProductionInFragment.INTYPE

    fun setAdapterType(product: ProductionInFragment.INTYPE) {
        mType = product
    }

    /**
     * Inflated without a parent on first access, and the same instance is returned after that.
     */
    val root: LinearLayout by lazy {
        LayoutInflater.from(context).inflate(R.layout.bottom_dialog, null) as LinearLayout
    }


    /**
     * Callbacks take nullable indices, and onTipClick takes the bill id of the group whose tip
     * icon was tapped.
     */
    interface OnProductionInActionListener {
        fun onProductInBtnClick(groupIndex: Int?, childIndex: Int?)
        fun onProcedureDetailClick(groupIndex: Int?)
        fun onTipClick(billId: Long?)
    }

    internal var productionInListener: OnProductionInActionListener? = null

    fun setOnAdapterActionListener(listener: OnProductionInActionListener) {
        this.productionInListener = listener
    }

    /**
     * unit-map
     */
    var mUnitMap: LinkedHashMap<String, UnitMapBean> = LinkedHashMap()

    override fun createGroupViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return GroupHolder(LayoutInflater.from(context).inflate(R.layout.inventory_task_item, parent, false))
    }

    override fun createChildViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ProductionHolder(LayoutInflater.from(context).inflate(R.layout.inventory_productionin_item, parent, false))
    }

    override fun createEmptyHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return EmptyViewHolder(LayoutInflater.from(context).inflate(R.layout.inventory_no_task_layout, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // View type 4 is bound as the empty placeholder, and every other position is treated as
        // either a group header or a child row.
        if (getItemViewType(position) == 4) {
            val goodsHolder = holder as EmptyViewHolder
            goodsHolder.update()
        } else {
            if (isHeaderView(position)) {
                (holder as GroupHolder).updateGroupHolder(position)
            } else {
                (holder as ProductionHolder).updateProductionHolder(position)
            }
        }
    }

    /**
     * Rebuilds the header positions and child lists from scratch and returns only the number of
     * visible child rows. Example: group 0 is expanded with 2 children and groups 1 and 2 are
     * collapsed. Group 0 records header 0 and headCount becomes 2, group 1 records 3, and group 2
     * records 4. The result is 2, with the children at positions 1 and 2.
     */
    override fun getProductCount(): Int {
        mHeaderIndex.clear()
        mContentMap.clear()
        var count = 0
        var headCount = 0
        var i = 0
        while (i < dataList.size) {
            //1、记录下当前Header的位置
            if (i != 0) {
                headCount++
            }
            mHeaderIndex.add(headCount)
            headCount += getCountOfGroup(i)

            //2、获取Body的总数
            count += getCountOfGroup(i)

            //3、这里是为了保存每个Detail对应的数据。
            if (getCountOfGroup(i) > 0 && dataList.size > i) {
                mContentMap[i] = dataList[i].childsList
            }
            i++
        }
        return count
    }

    /**
     * A collapsed group reports 0 children, so its rows take no positions even though its child
     * list stays full.
     */
    override fun getCountOfGroup(groupIndex: Int): Int {
        val count = dataList[groupIndex].childsList.size
        return if (!mBooleanMap[groupIndex]) {
            0
        } else count
    }

    /**
     * Appends the new groups and resets expansion so that only group 0 is open, even if other
     * groups were open before. The unit map is replaced only when a non-null map is passed. Every
     * group and child is then renumbered, so indices stay consistent across repeated calls.
     */
    fun addAll(items: List<CustomTaskBean<Record>>, unitMap: LinkedHashMap<String, UnitMapBean>?) {
        dataList.addAll(items)
        if (dataList.size != 0) {
            //设置全部状态都是Collapse，并显示第一个
            for (i in 0..mBooleanMap.size()) {
                try {
                    mBooleanMap.put(mBooleanMap.keyAt(i), false)
                } catch (e: Exception) {
                }

            }
            mBooleanMap.put(0, true)
        }
        if (unitMap != null) {
            this.mUnitMap = unitMap
        }
        for ((i, it) in dataList.withIndex()) {
            it.index = i
            for ((j, childItem) in it.childsList.withIndex()) {
                // Only the last child of each group gets showBtn, and childIndex records the
                // child's position within its group.
                childItem.showBtn = j == it.childsList.size - 1
                childItem.childIndex = j
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Empties only the group list, leaving the expansion flags and unit map untouched. It does not
     * call notifyDataSetChanged, so the screen changes only when a later notify runs.
     */
    fun clear() {
        dataList.clear()
    }

    inner class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun update() {

        }
    }

    inner class GroupHolder(view: View) : RecyclerView.ViewHolder(view) {
        private lateinit var headerItem: CustomTaskBean<Record>

        /**
         * headerItem is read when the tip is clicked, so the callback gets the bill of the group
         * most recently bound to this holder.
         */
        init {
            //点击提示图标，回调单据ID
            itemView.find<RelativeLayout>(R.id.ivTip).setOnClickListener {
                productionInListener?.onTipClick(headerItem.task?.bill?.id)
            }
        }

        /**
         * The status text follows a priority. An unqualified task shows the stock-check label,
         * then an inspected task shows the check label. Otherwise the first child's qualified flag
         * decides between a blank black label and a red unqualified label, and a group with no
         * children also gets a blank black label.
         */
        fun updateGroupHolder(position: Int) {
            headerItem = dataList[getGroupRealCount(position)]
            if (headerItem.task?.unqualified == true) {
                itemView.find<TextView>(R.id.tvSupplierName).text = context.getString(R.string.product_check_stock)
                itemView.find<TextView>(R.id.tvSupplierName).setTextColor(Color.RED)
            } else if (headerItem.task?.inspect == true) {
                itemView.find<TextView>(R.id.tvSupplierName).text = context.getString(R.string.product_check)
                itemView.find<TextView>(R.id.tvSupplierName).setTextColor(Color.RED)
            } else {
                if (headerItem.childsList.isNotEmpty()) {
                    if (headerItem.childsList[0].soreData?.qualified == true) {
                        itemView.find<TextView>(R.id.tvSupplierName).text = ""
                        itemView.find<TextView>(R.id.tvSupplierName).setTextColor(Color.BLACK)
                    } else {
                        itemView.find<TextView>(R.id.tvSupplierName).text = "不合格"
                        itemView.find<TextView>(R.id.tvSupplierName).setTextColor(Color.RED)
                    }
                } else {
                    itemView.find<TextView>(R.id.tvSupplierName).setTextColor(Color.BLACK)
                    itemView.find<TextView>(R.id.tvSupplierName).text = ""
                }
            }

            // The old click listener is cleared before the group index is stored in the tag, so
            // the new listener reads the index of the group now bound.
            itemView.setOnClickListener(null)
            itemView.find<TextView>(R.id.tvTaskNum).text = headerItem.task?.bill?.number
            itemView.tag = getGroupRealCount(position)

            val groupRealCount = itemView.tag as Int
            //展开折叠的图标图标
            if (!mBooleanMap[groupRealCount]) {
                itemView.find<ImageView>(R.id.ivArror).setImageResource(R.mipmap.ic_grey_arrow_down)
                itemView.find<View>(R.id.bg_view_1).visibility = View.GONE
            } else {
                itemView.find<ImageView>(R.id.ivArror).setImageResource(R.mipmap.ic_blue_arrow_up)
                itemView.find<View>(R.id.bg_view_1).visibility = View.VISIBLE
            }

            //展开折叠底部线
            itemView.find<View>(R.id.bg_view_1).setBackgroundColor(Color.parseColor("#FAFAFA"))
            // Records the clicked group's current state, collapses all groups, and then sets the
            // clicked one to the opposite state. Opening a group therefore closes any other, and
            // clicking an open group leaves all groups closed.
            itemView.setOnClickListener {
                val groupRealCount = itemView.tag as Int
                val isExpand = mBooleanMap[groupRealCount]
                for (i in 0..mBooleanMap.size()) {
                    try {
                        mBooleanMap.put(mBooleanMap.keyAt(i), false)
                    } catch (e: Exception) {
                    }

                }
                mBooleanMap.put(groupRealCount, !isExpand)
                notifyDataSetChanged()
            }
        }
    }

    inner class ProductionHolder(view: View) : RecyclerView.ViewHolder(view) {

        var childBean: TaskChildBean<Record>? = null
        internal var mTask: CustomTaskBean<Record>? = null

        init {
            itemView.find<NCNumberView>(R.id.qualifiedNumLayout).setDecimalLimit(SystemConfigHelper.lengthOfQuantity)
            // The number change and the click handling for this row go to closure objects given
            // this holder and the adapter. They can reach the current childBean and mTask through
            // the holder.
            itemView.find<NCNumberView>(R.id.qualifiedNumLayout).setNumberChangedListener(ProductionInAdapterProductionHolderClosure(this, this@ProductionInAdapter))
            DelayClick(itemView.find<LinearLayout>(R.id.selectQualifiedWarehouse)).onClick(ProductionInAdapterProductionHolderClosure2(this, this@ProductionInAdapter))
            DelayClick(itemView.find<LinearLayout>(R.id.selectedBatchLayout)).onClick(ProductionInAdapterProductionHolderClosure3(this, this@ProductionInAdapter))
            DelayClick(itemView.find<TextView>(R.id.btIntoType)).onClick(ProductionInAdapterProductionHolderClosure4(this@ProductionInAdapter, this))
            DelayClick(itemView.find<LinearLayout>(R.id.noteLayout)).onClick(ProductionInAdapterProductionHolderClosure5(this@ProductionInAdapter, this))
        }

        /**
         * Maps the flat position to a group and a child, then fills the row from that child's
         * data. Example: with the header of group 0 at position 0, position 2 gives child index 2
         * - 0 - 1 = 1.
         */
        fun updateProductionHolder(position: Int) {
            if (mType == ProductionInFragment.INTYPE.WIP) {
                itemView.find<LinearLayout>(R.id.noteLayout).visibility = View.GONE
            }
            val parentI = getPersonOfGroup(position)
            val itemsList = mContentMap[parentI]
            val i = position - mHeaderIndex[parentI] - 1
            childBean = itemsList?.get(i)
            // childBean is assigned before this check, so it may already point at a child with no
            // soreData. In that case the row keeps whatever the recycled view showed before.
            if (dataList.size <= parentI || childBean?.soreData == null) {
                return
            }
            mTask = dataList[parentI]
            // The product image is shown only when the system config enables images. Items without
            // an image URL get the placeholder, and items with one load a thumbnail through
            // Picasso.
            if (SystemConfigHelper.showImageUrl) {
                itemView.find<ImageView>(R.id.ivInventoryProductionIcon).visibility = View.VISIBLE
                val imageUrl = childBean?.soreData?.item?.imageUrl
                if (!imageUrl.isNullOrEmpty()) {
                    val url = ImageUtil.getQiniuThumbnail(imageUrl)
                    Picasso.with(context)
                            .load(url)
                            .placeholder(R.drawable.ic_placeholder_small)
                            .into(itemView.find<ImageView>(R.id.ivInventoryProductionIcon))
                } else {
                    itemView.find<ImageView>(R.id.ivInventoryProductionIcon).setImageResource(R.drawable.ic_placeholder_small)
                }
            } else {
                itemView.find<ImageView>(R.id.ivInventoryProductionIcon).visibility = View.GONE
            }
            itemView.find<TextView>(R.id.tvCreateTime).text = formatRelativeTime(mTask?.task?.createTime?.toLongOrNull())
            itemView.find<TextView>(R.id.btIntoType).visibility = View.VISIBLE
            itemView.find<TextView>(R.id.tvproductionName).text = childBean?.soreData?.item?.name.toString()
            itemView.find<TextView>(R.id.tvProductionCode).text = childBean?.soreData?.item?.code
            // The stock number shows the raw qualified quantity, and the editable number view is
            // hidden, so this row displays quantities and is not edited here.
            itemView.find<TextView>(R.id.tvQulifiedStockNum).text = DataFormatUtil.formatDecimal(childBean?.qualifiedQuantity, SystemConfigHelper.lengthOfQuantity)
            itemView.find<TextView>(R.id.tvQulifiedStockNum).visibility = View.VISIBLE
            itemView.find<NCNumberView>(R.id.qualifiedNumLayout).visibility = View.GONE

            // There are three display cases. With no inventory unit but a production unit, the
            // quantity is converted to production units. With neither unit, the row shows the
            // item's own unit and hides the multi-unit layout. With an inventory unit, the
            // quantity goes through inventory conversion, after production conversion when a
            // production unit exists.
            if (isInventoryUnitEmpty(mUnitMap[childBean?.soreData?.item?.id])) {
                // 库存单位为空，继续判断生产单位是否为空
                if (!isProductionUnitEmpty(mUnitMap[childBean?.soreData?.item?.id])) {
                    // 有生产单位，按生产单位换算显示
                    val unitMapBean = mUnitMap[childBean?.soreData?.item?.id]!!

                    // Divided at lengthOfQuantity decimal places. Example: quantity 10,
                    // baseToUnitRatio 1 and unitToBaseRatio 12 give about 0.83 at two places. The
                    // converted number is followed by the item's unit, while the unit label shows
                    // the production unit name.
                    itemView.find<TextView>(R.id.tvQulifiedNum).text = "${DataFormatUtil.formatDecimal(childBean?.qualifiedQuantity?.multiply(unitMapBean.productionEquivalent?.baseToUnitRatio)?.divide(unitMapBean.productionEquivalent?.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, 4), SystemConfigHelper.lengthOfQuantity)}${childBean?.soreData?.item?.unit}"
                    itemView.find<LinearLayout>(R.id.qualifiedMultiUnitLayout).visibility = View.VISIBLE
                    itemView.find<TextView>(R.id.tvQulifiedUnit).text = unitMapBean.productionEquivalent?.unitName
                } else {
                    itemView.find<LinearLayout>(R.id.qualifiedMultiUnitLayout).visibility = View.INVISIBLE
                    itemView.find<TextView>(R.id.tvQulifiedUnit).text = childBean?.soreData?.item?.unit

                }
            } else {
                //存在库存单位
                val unitMapBean = mUnitMap[childBean?.soreData?.item?.id]!!
                itemView.find<LinearLayout>(R.id.qualifiedMultiUnitLayout).visibility = View.VISIBLE
                if (!isProductionUnitEmpty(mUnitMap[childBean?.soreData?.item?.id])) {

                    // Applies the production conversion first and then the inventory one: quantity
                    // times production baseToUnitRatio, divided by production unitToBaseRatio,
                    // then divided by inventory baseToUnitRatio and multiplied by inventory
                    // unitToBaseRatio.
                    itemView.find<TextView>(R.id.tvQulifiedNum).text = "${DataFormatUtil.formatDecimal(childBean?.qualifiedQuantity?.multiply(unitMapBean.productionEquivalent?.baseToUnitRatio)?.divide(unitMapBean.productionEquivalent?.unitToBaseRatio, SystemConfigHelper.lengthOfQuantity, 4)?.divide(unitMapBean.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, 4)?.multiply(unitMapBean.inventoryEquivalent?.unitToBaseRatio), SystemConfigHelper.lengthOfQuantity)}${unitMapBean.inventoryEquivalent?.unitName}"
                    itemView.find<TextView>(R.id.tvQulifiedUnit).text = unitMapBean.productionEquivalent?.unitName
                } else {
                    // Without a production unit, only the inventory conversion is applied, and the
                    // unit label falls back to the item's own unit.
                    itemView.find<TextView>(R.id.tvQulifiedNum).text = "${DataFormatUtil.formatDecimal(childBean?.qualifiedQuantity?.divide(unitMapBean.inventoryEquivalent?.baseToUnitRatio, SystemConfigHelper.lengthOfQuantity, 4)?.multiply(unitMapBean.inventoryEquivalent?.unitToBaseRatio), SystemConfigHelper.lengthOfQuantity)}${unitMapBean.inventoryEquivalent?.unitName}"
                    itemView.find<TextView>(R.id.tvQulifiedUnit).text = childBean?.soreData?.item?.unit

                }
            }

            val isIQC = mTask?.task?.inspect == true
            val isUnQualified = mTask?.task?.unqualified == true
            val isQualified = childBean?.soreData?.qualified == true

            // Inspected and unqualified tasks always get the inspection button text. Otherwise a
            // qualified item's button depends on productionInventoryConfirm: false shows the
            // confirm label and true shows the scan label. A defective item always shows the
            // confirm label. The tab label separates qualified and defective quantities in both
            // cases.
            if (isIQC || isUnQualified) {
                itemView.find<TextView>(R.id.btIntoType).text = "检验入库"
                if (isQualified) {
                    itemView.find<TextView>(R.id.tvProTab).text = "合格品数量"
                } else {
                    itemView.find<TextView>(R.id.tvProTab).text = "次品数量"
                }
            } else {
                if (isQualified) {
                    if (!SystemConfigHelper.productionInventoryConfirm) {
                        itemView.find<TextView>(R.id.btIntoType).text = "确认入库"
                    } else {
                        itemView.find<TextView>(R.id.btIntoType).text = "扫码入库"
                    }
                    itemView.find<TextView>(R.id.tvProTab).text = "合格品数量"
                } else {
                    itemView.find<TextView>(R.id.btIntoType).text = "确认入库"
                    itemView.find<TextView>(R.id.tvProTab).text = "次品数量"
                }
            }

            itemView.find<LinearLayout>(R.id.selectQualifiedWarehouse).isEnabled = true
            itemView.find<LinearLayout>(R.id.selectQualifiedWarehouse).visibility = View.VISIBLE


            // The warehouse text shows "name|location" when a location is selected, the name alone
            // when none is selected, and a fixed none label when no warehouse is set.
            val qualifiedWarehouse = childBean?.qualifiedWarehouse
            if (qualifiedWarehouse != null) {
                if (qualifiedWarehouse.selectedWarehouseLocation != null) {
                    itemView.find<TextView>(R.id.tvQulifiedWarehouse).text = "${qualifiedWarehouse.name}|${qualifiedWarehouse.selectedWarehouseLocation?.name}"
                } else {
                    itemView.find<TextView>(R.id.tvQulifiedWarehouse).text = qualifiedWarehouse.name.toString()
                }
            } else itemView.find<TextView>(R.id.tvQulifiedWarehouse).text = "无"


            val attributes = childBean?.soreData?.item?.attributes
            val attributeFormatInfo = AppConstants.formatAttributes(attributes)
            // The attribute line is hidden when the formatted attributes are empty, so rows
            // without attributes leave no blank gap.
            if (TextUtils.isEmpty(attributeFormatInfo)) {
                itemView.find<TextView>(R.id.productionArrt).visibility = View.GONE
            } else {
                itemView.find<TextView>(R.id.productionArrt).visibility = View.VISIBLE
                itemView.find<TextView>(R.id.productionArrt).text = attributeFormatInfo
            }
            itemView.find<TextView>(R.id.btDelete).visibility = View.GONE
            itemView.find<View>(R.id.btnDevideLine).visibility = View.GONE

            //出现batch
            if (SystemConfigHelper.useInventoryBatch && SystemConfigHelper.customerizedBatchNumber) {

                itemView.find<LinearLayout>(R.id.selectedBatchLayout).visibility = View.VISIBLE
                val customBatch = childBean?.batchItem
                if (customBatch != null) {
                    itemView.find<TextView>(R.id.tvQualifiedBatch).text = customBatch.stockBatchItem.number

                } else {
                    itemView.find<TextView>(R.id.tvQualifiedBatch).text = "请选择批次"

                }
            } else {
                itemView.find<LinearLayout>(R.id.selectedBatchLayout).visibility = View.GONE
            }
        }

    }

}
