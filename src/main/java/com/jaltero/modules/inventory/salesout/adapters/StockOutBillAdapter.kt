/*
 * Renders stock-out bills as list rows, each showing a customer, order number, delivery bill
 * number and a nested tree of products, warehouses and batches. The tree is built at bind time by
 * inflating child layouts. The holder's update clears the row container, then for each record
 * inflates a product child. It fills that child with warehouse children taken from either the
 * record's warehouses or its stockBatches, and gives each warehouse one batch child per detail. A
 * batch shows its quantity with the sale unit name and, when a sale or inventory unit is set, a
 * second quantity passed through toMultiUnit. Parents are filled before being attached, and the
 * product child is added to the row container last.
 */
package com.jaltero.modules.inventory.salesout.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltero.modules.inventory.salesout.entities.StockOutBillItem
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.ncui.adapters.SingleTypeAdapter
import com.jaltero.newcore.R
import com.jaltero.toMultiUnit

/**
 * Adapter for a single row type; onCreateViewHolder is the only override here and the holder does
 * all the binding.
 */
class StockOutBillAdapter : SingleTypeAdapter<StockOutBillItem>() {

    /**
     * Inner holder bound to the row layout passed from onCreateViewHolder; update rebuilds the
     * whole nested product tree on each bind.
     */
    inner class StockOutBillViewHolder(layoutId: Int, parent: ViewGroup) :
            SingleTypeViewHolder<StockOutBillItem>(layoutId, parent) {
        /**
         * Looks up every view with findViewById on each bind instead of caching, so the cost grows
         * with the number of records, warehouses and batches in the item.
         */
        override fun update(item: StockOutBillItem) {
            val context = this.itemView.context
            val resources = context.resources

            // Customer Name
            val customerName = this.itemView.findViewById<TextView>(R.id.customerName)
            customerName.text = item.customerName

            // Order Number
            val orderNumber = this.itemView.findViewById<TextView>(R.id.orderNumber)
            // The order number is inserted into a formatted string resource rather than shown
            // bare; the delivery number below follows the same pattern.
            orderNumber.text = resources.getString(R.string.order_number_with_dsp, item.orderNumber)

            // Delivery Bill Number
            val deliveryBillNumber = this.itemView.findViewById<TextView>(R.id.deliveryBillNumber)
            deliveryBillNumber.text =
                    resources.getString(R.string.delivery_bill_number_with_dsp, item.deliveryNumber)

            // container list
            val container = this.itemView.findViewById<LinearLayout>(R.id.container)
            // It's a view holder, need to clean the child view.
            container.removeAllViews()

            // Product list
            for (stockOutRecord in item.records) {
                // Inflated with a null parent, so the root layout_ attributes of the child layout
                // are not applied; the later addView attaches it with the container's default
                // params.
                val productListChild = LayoutInflater.from(itemView.context)
                        .inflate(R.layout.item_stock_out_bill_product_child, null)

                // Product code name
                val productCodeName = productListChild.findViewById<TextView>(R.id.productCodeName)
                productCodeName.text = resources.getString(R.string.product_code_name,
                        stockOutRecord.itemCode, stockOutRecord.itemName)

                // Warehouses take precedence: stockBatches are read only when warehouses is null
                // or empty, and a record with neither gets a product child with no warehouse rows.
                if (!stockOutRecord.warehouses.isNullOrEmpty()) {
                    // The !! holds because isNullOrEmpty returned false just above, which means
                    // the list is non-null.
                    for (warehouseDetail in stockOutRecord.warehouses!!) {
                        val warehouseListChild = LayoutInflater.from(itemView.context)
                                .inflate(R.layout.item_stock_out_bill_warehouse_child, null)

                        // Warehouse info
                        val warehouseBinName = warehouseDetail.warehouseBinName
                        val warehouseInfo =
                                warehouseListChild.findViewById<TextView>(R.id.warehouseInfo)
                        // With no bin name the warehouse name shows alone; otherwise the two are
                        // joined by a bar, e.g. warehouse "A" and bin "B1" give "A|B1".
                        if (warehouseBinName.isNullOrEmpty()) {
                            warehouseInfo.text = warehouseDetail.warehouseName
                        } else {
                            warehouseInfo.text =
                                    warehouseDetail.warehouseName + "|" + warehouseDetail.warehouseBinName
                        }

                        // Batch container
                        for (batchDetail in warehouseDetail.details) {
                            val batchChild = LayoutInflater.from(itemView.context)
                                    .inflate(R.layout.item_stock_out_batch_child, null)

                            // hide batch number
                            val batchNumberHidden = batchChild.findViewById<TextView>(R.id.batchNumber)
                            // In this branch the batch number is hidden but kept INVISIBLE rather
                            // than GONE, so it still takes its space and rows line up with those
                            // from the stockBatches branch.
                            batchNumberHidden.visibility = View.INVISIBLE

                            // sale Quantity
                            val saleUnitName = batchDetail.saleUnit?.let {
                                it.unitName ?: ""
                            } ?: run {
                                batchDetail.baseUnitName
                            }
                            // 根据显示的单位来显示
                            val saleQuantity = batchChild.findViewById<TextView>(R.id.saleQuantity)
                            saleQuantity.text = resources.getString(
                                    R.string.delivery_number_with_dsp,
                                    batchDetail.quantity.toString(), saleUnitName)

                            // 如果下单单位和库存单位都为空，则没必要显示库存数量
                            if (batchDetail.saleUnit.isUnitBeanEmpty() &&
                                    batchDetail.inventoryUnit.isUnitBeanEmpty()) {
                                // When both units are empty, the inventory quantity view is hidden
                                // and its text is never set.
                                val inventoryQuantity = batchChild.findViewById<TextView>(R.id.inventoryQuantity)
                                inventoryQuantity.visibility = View.INVISIBLE
                            } else {
                                // inventory quantity
                                // 按下单单位换算后的数量，记为sourceBaseQuantity
                                var sourceBaseQuantity = batchDetail.quantity
                                // Without a sale unit the quantity passes through unchanged as
                                // sourceBaseQuantity; the !! on toMultiUnit means a null result
                                // throws and aborts the whole bind.
                                if (!batchDetail.saleUnit.isUnitBeanEmpty()) {
                                    sourceBaseQuantity = toMultiUnit(
                                            batchDetail.quantity,
                                            batchDetail.saleUnit!!.baseToUnitRatio,
                                            batchDetail.saleUnit!!.unitToBaseRatio)!!
                                }

                                var inventoryQuantity = sourceBaseQuantity
                                // The ratio arguments are passed in the reverse order from the
                                // sale unit call above, so swapping either pair changes the
                                // displayed number; with no inventory unit the quantity stays
                                // sourceBaseQuantity and the base unit name is used.
                                val inventoryUnitName = if (!batchDetail.inventoryUnit.isUnitBeanEmpty()) {
                                    inventoryQuantity = toMultiUnit(
                                            sourceBaseQuantity,
                                            batchDetail.inventoryUnit!!.unitToBaseRatio,
                                            batchDetail.inventoryUnit!!.baseToUnitRatio)!!
                                    batchDetail.inventoryUnit.let {
                                        it!!.unitName ?: ""
                                    }
                                } else {
                                    batchDetail.baseUnitName
                                }

                                // Hidden only when nothing differs: a quantity of 5 shown as "box"
                                // that converts back to 5 with an inventory unit name of "box"
                                // would just repeat the sale line.
                                if (inventoryQuantity == batchDetail.quantity &&
                                        saleUnitName == inventoryUnitName) {
                                    val inventoryQuantityText =
                                            batchChild.findViewById<TextView>(R.id.inventoryQuantity)
                                    inventoryQuantityText.visibility = View.INVISIBLE
                                } else {
                                    val inventoryQuantityText = batchChild
                                            .findViewById<TextView>(R.id.inventoryQuantity)
                                    // Set explicitly in both branches so the visibility never
                                    // depends on the default in the batch layout.
                                    inventoryQuantityText.visibility = View.VISIBLE
                                }

                                val inventoryQuantityText =
                                        batchChild.findViewById<TextView>(R.id.inventoryQuantity)
                                // The text is filled even when the view was just hidden, so
                                // toggling visibility alone is enough to reveal a correct value.
                                inventoryQuantityText.text = resources.getString(
                                        R.string.delivery_number, inventoryQuantity.toString(), inventoryUnitName)
                            }
                            // Each batch child goes into its own warehouse child's
                            // batch_container, which then goes into the product child, so the
                            // nesting depth matches the data.
                            warehouseListChild.findViewById<LinearLayout>(R.id.batch_container)
                                    .addView(batchChild)
                        }
                        productListChild.findViewById<LinearLayout>(R.id.warehouse_container)
                                .addView(warehouseListChild)
                    }
                } else if (stockOutRecord.stockBatches != null) {
                    // Fallback path for records that carry stockBatches instead of warehouses; it
                    // builds the same warehouse and batch structure from batchDetails.
                    for (stockBatch in stockOutRecord.stockBatches!!) {
                        val warehouseListChild = LayoutInflater.from(itemView.context)
                                .inflate(R.layout.item_stock_out_bill_warehouse_child, null)

                        // Warehouse info
                        val warehouseBinName = stockBatch.warehouseBinName
                        val warehouseInfo =
                                warehouseListChild.findViewById<TextView>(R.id.warehouseInfo)
                        // Same name and bin joining rule as the warehouses branch.
                        if (warehouseBinName.isNullOrEmpty()) {
                            warehouseInfo.text = stockBatch.warehouseName
                        } else {
                            warehouseInfo.text =
                                    stockBatch.warehouseName + "|" + stockBatch.warehouseBinName
                        }

                        // Batch container
                        for (batchDetail in stockBatch.batchDetails) {
                            val batchChild = LayoutInflater.from(itemView.context)
                                    .inflate(R.layout.item_stock_out_batch_child, null)

                            // sale Quantity
                            val saleUnitName = batchDetail.saleUnit?.let {
                                it.unitName ?: ""
                            } ?: run {
                                batchDetail.baseUnitName
                            }
                            // 根据显示的单位来显示
                            val saleQuantity = batchChild.findViewById<TextView>(R.id.saleQuantity)
                            saleQuantity.text = resources.getString(
                                    R.string.delivery_number_with_dsp,
                                    batchDetail.quantity.toString(), saleUnitName)

                            // 如果下单单位和库存单位都为空，则没必要显示库存数量
                            if (batchDetail.saleUnit.isUnitBeanEmpty() &&
                                    batchDetail.inventoryUnit.isUnitBeanEmpty()) {
                                // Both units empty: the second quantity stays hidden and unset, as
                                // in the other branch.
                                val inventoryQuantity = batchChild.findViewById<TextView>(R.id.inventoryQuantity)
                                inventoryQuantity.visibility = View.INVISIBLE
                            } else {
                                // inventory quantity
                                // 按下单单位换算后的数量，记为sourceBaseQuantity
                                var sourceBaseQuantity = batchDetail.quantity
                                if (!batchDetail.saleUnit.isUnitBeanEmpty()) {
                                    // The conversion chain matches the warehouses branch step for
                                    // step; a change to one branch has to be copied to the other
                                    // to keep both displays consistent.
                                    sourceBaseQuantity = toMultiUnit(
                                            batchDetail.quantity,
                                            batchDetail.saleUnit!!.baseToUnitRatio,
                                            batchDetail.saleUnit!!.unitToBaseRatio)!!
                                }

                                var inventoryQuantity = sourceBaseQuantity
                                val inventoryUnitName = if (!batchDetail.inventoryUnit.isUnitBeanEmpty()) {
                                    inventoryQuantity = toMultiUnit(
                                            sourceBaseQuantity,
                                            batchDetail.inventoryUnit!!.unitToBaseRatio,
                                            batchDetail.inventoryUnit!!.baseToUnitRatio)!!
                                    batchDetail.inventoryUnit.let {
                                        it!!.unitName ?: ""
                                    }
                                } else {
                                    batchDetail.baseUnitName
                                }

                                // Same redundancy check: the second line is hidden when the
                                // converted quantity and the unit name both match the sale line.
                                if (inventoryQuantity == batchDetail.quantity &&
                                        saleUnitName == inventoryUnitName) {
                                    val inventoryQuantityText =
                                            batchChild.findViewById<TextView>(R.id.inventoryQuantity)
                                    inventoryQuantityText.visibility = View.INVISIBLE
                                } else {
                                    val inventoryQuantityText = batchChild
                                            .findViewById<TextView>(R.id.inventoryQuantity)
                                    inventoryQuantityText.visibility = View.VISIBLE
                                }

                                val inventoryQuantityText =
                                        batchChild.findViewById<TextView>(R.id.inventoryQuantity)
                                inventoryQuantityText.text = resources.getString(
                                        R.string.delivery_number, inventoryQuantity.toString(), inventoryUnitName)
                            }

                            // batch number
                            val batchNumber = batchChild.findViewById<TextView>(R.id.batchNumber)
                            // Unlike the warehouses branch, the batch number stays visible here
                            // and shows the detail's batchNumber.
                            batchNumber.text = batchDetail.batchNumber

                            warehouseListChild.findViewById<LinearLayout>(R.id.batch_container)
                                    .addView(batchChild)
                        }
                        // The warehouse child is attached only after all its batch children are
                        // added.
                        productListChild.findViewById<LinearLayout>(R.id.warehouse_container)
                                .addView(warehouseListChild)
                    }
                }

                // The product child joins the row container only after its whole subtree is built;
                // the earlier removeAllViews prevents stacking children from an earlier bind.
                container.addView(productListChild)
            }
        }
    }

    /**
     * Every view type maps to the same holder and row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : SingleTypeViewHolder<StockOutBillItem> {
        return StockOutBillViewHolder(R.layout.item_stock_out_bill, parent)
    }
}
