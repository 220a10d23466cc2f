/*
 * Shows one product header row and then one row per warehouse inventory entry, where the user
 * spreads the product's needed count over warehouses or their batches. Each row either shows a
 * number input for the entry's allocCount or one appended checkbox row per batch. setData fills
 * the shared product and inventoryInfos fields. The filter methods then set each entry's
 * visibility flag and zero out hidden entries. After filtering, the total allocated is reported
 * through mCallback alongside the product's needCount.
 */
package com.jaltero.modules.inventory.salesout.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.salesout.EditMaterialPrepareBillFragment
import com.jaltero.modules.inventory.salesout.entities.Warehouse
import com.jaltero.modules.inventory.salesout.entities.WarehouseBin
import com.jaltero.modules.inventory.salesout.workers.EditMaterialPrepareBillProductItem
import com.jaltero.modules.inventory.salesout.workers.EditMaterialPrepareBillWarehouseItem
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.addAppendChildren
import com.jaltero.ncui.extensions.findAppendedChild
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.ncui.tabfilter.DoubleListFilterResult
import com.jaltero.newcore.R
import java.math.BigDecimal

/**
 * Position 0 is always the header; positions 1 to n map to inventoryInfos at index position minus
 * one.
 */
class EditMaterialPrepareBillAdapter(val mCallback: EditMaterialPrepareBillFragment.Callback) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Header data; setItemsVisibility and the batch rows dereference it and its needCount with a
     * non-null assertion, so it must be set first.
     */
    var product: EditMaterialPrepareBillProductItem? = null
    var inventoryInfos: List<EditMaterialPrepareBillWarehouseItem>? = null
    /**
     * Assigned in onAttachedToRecyclerView; reading it before the adapter is attached throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var recyclerView: RecyclerView

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The view type is the layout resource id returned by getItemViewType, so the same id
        // picks the holder here.
        return if (viewType == R.layout.item_edit_material_prepare_bill_header) {
            HeaderViewHolder(parent)
        } else {
            ItemViewHolder(parent)
        }
    }

    /**
     * A product plus three inventory entries gives 1 + 3 = 4 rows.
     */
    override fun getItemCount(): Int {
        var c = 0
        c = if (product != null) 1 else 0
        if (inventoryInfos != null) {
            c += inventoryInfos!!.size
        }
        return c
    }

    /**
     * For example, position 2 binds inventoryInfos[1].
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) {
            (holder as HeaderViewHolder).update(product)
        } else {
            (holder as ItemViewHolder).update(inventoryInfos?.get(position - 1))
        }

    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return R.layout.item_edit_material_prepare_bill_header
        }
        return R.layout.item_edit_material_prepare_bill
    }

    /**
     * A null pair leaves the current content untouched; otherwise both fields are replaced and the
     * whole list is redrawn.
     */
    fun setData(data: Pair<EditMaterialPrepareBillProductItem, List<EditMaterialPrepareBillWarehouseItem>>?) {
        data ?: return
        product = data.first
        inventoryInfos = data.second
        notifyDataSetChanged()
    }

    /**
     * Collects indices of entries matching any filter result. An entry without a bin matches on
     * warehouse id alone. An entry with a bin also needs its bin id among secondLevels. An index
     * can be added twice, which setItemsVisibility tolerates because it only checks contains.
     */
    fun setItemsVisibilityWithWarehouseBin(result: List<DoubleListFilterResult<Warehouse, WarehouseBin>>?) {
        result ?: return
        val visibilityItems = mutableListOf<Int>()
        result.forEach { warehouse ->
            inventoryInfos?.forEachIndexed { index, it ->
                val warehouseId = it.inventoryInfo.warehouse.id
                val warehouseBin = it.inventoryInfo.warehouseBin
                if (warehouseBin == null) {
                    if (warehouse.firstLevel.id == warehouseId) {
                        visibilityItems.add(index)
                        // The label leaves the lambda for the current filter result, so after the
                        // first bin-less match, later entries are not checked against that result.
                        return@forEach
                    }
                } else {
                    if (warehouse.firstLevel.id == warehouseId) {
                        if (warehouse.secondLevels != null && warehouse.secondLevels!!.any { it.id == warehouseBin.id }) {
                            visibilityItems.add(index)
                        }
                    }
                }
            }
        }
        // If nothing matched, the list is empty and every entry is hidden and cleared.
        setItemsVisibility(visibilityItems)
    }

    /**
     * A null list changes nothing; an empty list hides every entry.
     */
    fun setItemsVisibility(visibilityItemPos: List<Int>?) {
        visibilityItemPos ?: return
        // If any entry carries batches, the total is taken from batch allocations rather than
        // entry allocCount.
        var hasBatches = false
        inventoryInfos?.forEachIndexed { index, it ->
            if (it.batchsAlloc != null) {
                hasBatches = true
            }
            if (!visibilityItemPos.contains(index)) {
                //不在visibleItems里的，全部置为未选状态
                inventoryInfos!![index].visibility = false
                it.allocCount = BigDecimal(0.0)
                it.batchsAlloc?.forEach {
                    it.select = false
                    it.batchAllocCount = BigDecimal(0.0)
                }
                return@forEachIndexed
            }

            inventoryInfos!![index].visibility = true
        }
        // For example, visible entries with allocCount 2 and 3 and no batches give allocSum 5.
        var allocSum = BigDecimal(0.0)

        if (hasBatches) {
            allocSum = checkAllocatedSumWithBatch()
        } else {
            allocSum = checkAllocatedSum()
        }

        // Throws if product or its needCount is null.
        mCallback.allocSumChanged(allocSum.toDouble(), product!!.needCount!!.toDouble())
        notifyDataSetChanged()
    }

    /**
     * Indices whose visibility is true, in list order; passing them back to setItemsVisibility
     * restores the same view.
     */
    fun collectVisibleItemPos(): List<Int> {
        val visibleItemPos = mutableListOf<Int>()
        inventoryInfos?.forEachIndexed { index, it ->
            if (it.visibility) {
                visibleItemPos.add(index)
            }
        }
        return visibleItemPos
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    inner class HeaderViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_edit_material_prepare_bill_header, parent, false)) {


        fun update(item: EditMaterialPrepareBillProductItem?) {
            val ctx = itemView.context
            val res = ctx.resources
            itemView.findViewById<TextView>(R.id.productInfo).text = res.getString(R.string.product_id_and_name, item?.product?.code, item?.product?.name)
            // The need count comes from the adapter's product field, not from the item argument.
            itemView.findViewById<TextView>(R.id.needCount).text = res.getString(R.string.need_count, ncFormatDecimal(product?.needCount))

        }


    }

    inner class ItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_edit_material_prepare_bill, parent, false)) {
        /**
         * Lets listener objects built with this holder reach the enclosing adapter.
         */
        val adapter: EditMaterialPrepareBillAdapter get() = this@EditMaterialPrepareBillAdapter

        fun update(item: EditMaterialPrepareBillWarehouseItem?) {
//            这里会把onChangeListener赋值成null, 避免numberView的setNumber()触发ncNumberView的onChangeListener调用事件分配方法
            itemView.findViewById<NCNumberView>(R.id.numberView).setOnChangeListener(null)
            // A null entry is treated as a programming error and throws.
            item ?: throw NullPointerException()

            // Hidden entries keep their adapter position so indices still line up with
            // inventoryInfos; they are only shrunk to zero size.
            if (!item.visibility) {
                val layoutParams = itemView.layoutParams
                layoutParams.height = 0
                layoutParams.width = 0
                itemView.layoutParams = layoutParams
                return
            } else {
                // A recycled holder may have been shrunk by a hidden entry, so its size is
                // restored on every visible bind.
                val layoutParams = itemView.layoutParams
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT
                itemView.layoutParams = layoutParams
            }

            val inventoryInfo = item.inventoryInfo
            val res = itemView.context.resources
            if (inventoryInfo.warehouse.warehouseBin != null) {
                itemView.findViewById<TextView>(R.id.warehouseInfo).text = "${inventoryInfo.warehouse.name}|${inventoryInfo.warehouse.warehouseBin?.name}"

            } else {
                itemView.findViewById<TextView>(R.id.warehouseInfo).text = inventoryInfo.warehouse.name

            }
            // The block ends with return, so the run branch below only executes when batchsAlloc
            // is null.
            item.batchsAlloc?.apply {
//                numberView GONE
                itemView.findViewById<NCNumberView>(R.id.numberView).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.stockCount).visibility = View.GONE

                (itemView as ConstraintLayout).addAppendChildren(R.layout.item_edit_batch, (item.batchsAlloc ?: throw NullPointerException()).size)
//                1. 找对应的ItemView
//                2. 配置 批号batchNumber和总量|可用量allocAndNeed
//                3. 设置隶属的listener
                for (i in 0 until item.batchsAlloc!!.size) {
                    val batch = item.batchsAlloc!![i]
                    val batchItemView = (itemView as ConstraintLayout).findAppendedChild<View>(i) ?: throw NullPointerException()
                    batchItemView.findViewById<TextView>(R.id.batchNumber).text = batch.batchInventoryInfo.batchNumber
                    batchItemView.findViewById<TextView>(R.id.allocAndNeed).text = res.getString(R.string.alloc_and_total, ncFormatDecimal(batch.batchAllocCount), ncFormatDecimal(batch.batchInventoryInfo.inventoryQuantity))
                    // The listener is cleared before isChecked is set, so restoring the saved
                    // state does not fire it.
                    batchItemView.findViewById<NCCheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
                    batchItemView.findViewById<NCCheckBox>(R.id.checkBox).isChecked = batch.select
                    val checkBoxNeedClickable = product ?: throw NullPointerException()
                    // True when batch allocations across all entries exactly meet needCount;
                    // compareTo ignores scale, so 5.0 equals 5.00.
                    val enableSelectBoxWithBatch = (checkBoxNeedClickable.needCount?.compareTo(checkAllocatedSumWithBatch()) == 0)
                    // Once the need is met, unchecked boxes lock, while checked ones stay
                    // clickable so they can be released. For example, need 5 with batches summing
                    // to 5 locks every unchecked box.
                    batchItemView.findViewById<NCCheckBox>(R.id.checkBox).isClickable = (batch.select || !enableSelectBoxWithBatch)
                    batchItemView.setOnClickListener(EditMaterialPrepareBillAdapterItemViewHolderUpdateClosure(batchItemView))
//                    TODO  CheckBox是可以触发onclick和oncheck两个事件的,点击CheckBox需要屏蔽掉一个事件, 现在的做法是禁用checkbox触发夫布居安的onclick事件
                    batchItemView.isEnabled = (batchItemView.findViewById<NCCheckBox>(R.id.checkBox).isClickable)
                    // Attached last so none of the state set above triggers it.
                    batchItemView.findViewById<NCCheckBox>(R.id.checkBox).setOnCheckedChangeListener(EditMaterialPrepareBillAdapterItemViewHolderUpdateClosure2(this@ItemViewHolder, batch, batchItemView, res))
                }

                return
            } ?: run {
//                numberView VISIBLE
                itemView.findViewById<NCNumberView>(R.id.numberView).visibility = View.VISIBLE
                // The input ranges from 0 up to the entry's inventoryQuantity and starts at its
                // current allocCount.
                itemView.findViewById<NCNumberView>(R.id.numberView).setMin(0.0)
                itemView.findViewById<NCNumberView>(R.id.numberView).setDoubleScale(SystemConfigHelper.lengthOfQuantity)
                itemView.findViewById<NCNumberView>(R.id.numberView).setMax(ncFormatDecimal(inventoryInfo.inventoryQuantity).toDouble())
                itemView.findViewById<NCNumberView>(R.id.numberView).setNumber(ncFormatDecimal(item.allocCount).toDouble())
                // Set only after setNumber, because the listener was cleared at the start of
                // update.
                itemView.findViewById<NCNumberView>(R.id.numberView).setOnChangeListener(EditMaterialPrepareBillAdapterItemViewHolderUpdateClosure3(this@ItemViewHolder, item))
                itemView.findViewById<TextView>(R.id.stockCount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.stockCount).text = res.getString(R.string.inventory_available2, ncFormatDecimal(inventoryInfo.inventoryQuantity))

            }

        }

    }

    /**
     * Sums batchAllocCount over every entry, hidden ones included; hidden entries contribute 0
     * once setItemsVisibility has cleared them.
     */
    internal fun checkAllocatedSumWithBatch(): BigDecimal {
        var allocCount = BigDecimal(0.0)
        inventoryInfos?.forEach {
            it.batchsAlloc?.forEach {
                allocCount += it.batchAllocCount
            }
        }
        return allocCount
    }

    /**
     * Sums allocCount over every entry; an absent list gives 0.
     */
    internal fun checkAllocatedSum(): BigDecimal {
        var allocCount = BigDecimal(0.0)
        inventoryInfos?.forEach {
            allocCount += it.allocCount
        }
        return allocCount
    }
}
