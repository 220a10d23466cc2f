/*
 * Lists material-prepare bill entries as one card per warehouse, with a child row for each
 * product. Each row shows the need, the available stock and the allocated count. Products get
 * marked as prepared in two ways: by a long press when orderInventoryConfirm is off, or through
 * markConfirmedProduct. Both paths then ask checkCompleteMaterialPrepare whether every product is
 * marked and pass the answer to callback.completeMaterialPrepare. The same config flag decides
 * whether the edit icon scans or edits.
 */
package com.jaltero.modules.inventory.salesout.adapters

import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.salesout.MaterialPrepareBillFragment
import com.jaltero.modules.inventory.salesout.workers.MaterialPrepareBillItem
import com.jaltero.ncbase.extensions.setNumberTextFollowConfig
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.SimpleDiffCallback
import com.jaltero.ncui.extensions.addAppendChildren
import com.jaltero.ncui.extensions.findAppendedChild
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.newcore.R
import java.math.BigDecimal

/**
 * Marks are changed in place on the items, and each change is followed by notifyItemChanged.
 */
class MaterialPrepareBillAdapter(val callback: MaterialPrepareBillFragment.Callback) : ListAdapter<MaterialPrepareBillItem, MaterialPrepareBillAdapter.MaterialPrepareBillViewHolder>(SimpleDiffCallback<MaterialPrepareBillItem>()) {
    override fun onBindViewHolder(holder: MaterialPrepareBillViewHolder, position: Int) {
        holder.update(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MaterialPrepareBillViewHolder {
        return MaterialPrepareBillViewHolder(parent)
    }

    /**
     * Marks the product only in the first card that matches warehouseId and contains productId,
     * and does nothing if none match. Completeness is checked after the mark is set, so marking
     * the last unmarked product reports true. Only that card is redrawn.
     */
    fun markConfirmedProduct(warehouseId: Long, productId: String) {
        for (i in 0 until itemCount) {
            val warehouseItem = getItem(i)
            if (warehouseItem.warehouse.id == warehouseId) {
                val product = warehouseItem.productList.find { it.product.id == productId }
                if (product != null) {
                    product.mark = true
                    callback.completeMaterialPrepare(checkCompleteMaterialPrepare(), true)
                    notifyItemChanged(i)
                    return
                }
            }
        }
    }

    /**
     * Returns true only when every product in every card is marked. An empty list, or cards with
     * no products, also gives true.
     */
    internal fun checkCompleteMaterialPrepare(): Boolean {
        for (i in 0 until itemCount) {
            val warehouseItem = getItem(i)
            for (product in warehouseItem.productList) {
                if (!product.mark) {
                    return false
                }
            }
        }
        return true
    }

    inner class MaterialPrepareBillViewHolder(parent: ViewGroup) :
            RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_material_prepare_bill, parent, false)) {

        fun update(billItem: MaterialPrepareBillItem) {
            val warehouse = billItem.warehouse
            val productList = billItem.productList
            val resources = itemView.context.resources
            // When a bin is set, the header shows the warehouse name and bin name joined by "|";
            // otherwise it shows just the warehouse name.
            if (warehouse.warehouseBin != null) {
                itemView.findViewById<TextView>(R.id.warehouseInfo)
                        .text = warehouse.name + "|" + warehouse.warehouseBin?.name
            } else {
                itemView.findViewById<TextView>(R.id.warehouseInfo)
                        .text = warehouse.name
            }
            (itemView as ConstraintLayout).addAppendChildren(R.layout.item_material_prepare_bill_child, productList.size)
            for (i in productList.indices) {
                val item = productList[i]
                val product = item.product
                val view = (itemView as ConstraintLayout).findAppendedChild<View>(i)!!
                // This listener toggles mark and recolours the row directly without notifying the
                // adapter, and it reports completeness with false.
                if (!SystemConfigHelper.orderInventoryConfirm) {
                    view.setOnLongClickListener {
                        item.mark = !item.mark
                        if (item.mark) {
                            view.setBackgroundColor(resources.getColor(R.color.mark_color))
                        } else {
                            view.setBackgroundColor(Color.WHITE)
                        }
                        callback.completeMaterialPrepare(checkCompleteMaterialPrepare(), false)
                        true
                    }
                }

                // The background is set from mark on every bind, so a reused row shows the current
                // state.
                if (item.mark) {
                    view.setBackgroundColor(resources.getColor(R.color.mark_color))
                } else {
                    view.setBackgroundColor(Color.WHITE)
                }
                view.findViewById<TextView>(R.id.productDetail)
                        .setAttrsText(product.attributes)
                view.findViewById<TextView>(R.id.productInfo).text = resources.getString(R.string.product_id_and_name, product.code, product.name)
                view.findViewById<TextView>(R.id.totalNeed)
                        .text = resources.getString(R.string.text_with_slash, item.needCount.ncFormatDecimal())
                // Available stock comes from the unitConverter using this row's
                // warehouseInventory, and is labelled with the product's inventory unit.
                val productUnitName = callback.unitConverter.queryProductInventoryUnit(item.product)
                val availableCount = callback.unitConverter.getProductInventoryQuantity(product.id, item.warehouseInventory, null)
                view.findViewById<TextView>(R.id.stockCount)
                        .text = Html.fromHtml(resources.getString(R.string.inventory_available, availableCount.ncFormatDecimal(), productUnitName))
                if (SystemConfigHelper.orderInventoryConfirm) {
                    view.findViewById<ImageView>(R.id.edit).setImageResource(R.mipmap.ic_scan_orange)
                } else {
                    view.findViewById<ImageView>(R.id.edit).setImageResource(R.mipmap.ic_edit_orange)
                }

                // The click listener below captures this var, so a scan receives the total as it
                // stands after the loop.
                var allocCount = BigDecimal(0.0)
                // Without batch allocations the row shows the item's own allocCount. Otherwise one
                // batch child is appended per entry and the total is the sum of batchAllocCount;
                // for example, batches of 2 and 3.5 show 5.5.
                if (item.batchsAlloc == null) {
                    allocCount = item.allocCount
                    view.findViewById<TextView>(R.id.chooseCount).setNumberTextFollowConfig(item.allocCount)
                } else {
                    (view as ConstraintLayout).addAppendChildren(R.layout.item_bacth_child, item.batchsAlloc!!.size)
                    for (batchIndex in 0 until item.batchsAlloc!!.size) {
                        val batchItem = item.batchsAlloc!![batchIndex]
                        allocCount += batchItem.batchAllocCount

                        val batchView = view.findAppendedChild<View>(batchIndex)!!
                        batchView.findViewById<TextView>(R.id.batchNumber).text = batchItem.batchInventoryInfo.batchNumber
                        batchView.findViewById<TextView>(R.id.batchAllocAndTotal)
                                .text = resources.getString(R.string.alloc_and_total, batchItem.batchAllocCount.ncFormatDecimal(), batchItem.batchInventoryInfo.inventoryQuantity.ncFormatDecimal())
                    }
                    view.findViewById<TextView>(R.id.chooseCount).setNumberTextFollowConfig(allocCount)
                }
                // With confirmation on, tapping starts a scan carrying this row's allocated total;
                // otherwise it opens editing for the product.
                view.findViewById<ImageView>(R.id.edit).setOnClickListener {
                    if (SystemConfigHelper.orderInventoryConfirm) {
                        callback.scanProduct(warehouse, product, allocCount.toDouble())
                    } else {
                        callback.editProduct(product)
                    }
                }
            }
        }
    }
}
