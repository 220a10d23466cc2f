/*
 * Binds checkable sales-out tasks to list rows. Each row shows the order number and name, a
 * checkbox that writes back to the item's selected flag, and one appended child row per task
 * record. A child row shows the product, its available inventory and a quantity input bounded by
 * the record's quantity. Edits to the input update the record's count, convert it to the inventory
 * unit through the callback's unit converter, and refresh the low-stock tip and converted-quantity
 * label.
 */
package com.jaltero.modules.inventory.salesout.adapters

import androidx.constraintlayout.widget.ConstraintLayout
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.inventory.salesout.SelectProductListFragment
import com.jaltero.modules.inventory.salesout.entities.Task
import com.jaltero.modules.inventory.utils.isUnitBeanEmpty
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatDouble
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.CheckableSingleTypeAdapter
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.addAppendChildren
import com.jaltero.ncui.extensions.findAppendedChild
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R

/**
 * The callback is used only for its unit converter, which supplies inventory unit names and
 * sale-to-inventory conversions.
 */
class SalesOutTaskViewAdapter(val mCallback: SelectProductListFragment.Callback) :
        CheckableSingleTypeAdapter<Task>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleTypeViewHolder<CheckableData<Task>> {
        return SalesOutTaskViewHolder(R.layout.item_sales_out_task_view, parent)
    }

    inner class SalesOutTaskViewHolder(layoutResId: Int, parent: ViewGroup) : SingleTypeViewHolder<CheckableData<Task>>(layoutResId, parent) {
        override fun update(item: CheckableData<Task>) {
            val res = itemView.resources

            itemView.findViewById<TextView>(R.id.orderIdAndName).text = item.backend.order.number + "|" + item.backend.order.name

            // The listener is replaced before the checked state is set. A recycled row's old
            // listener would otherwise write this item's state into the previously bound item.
            itemView.findViewById<NCCheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
                item.selected = isChecked
            }
            itemView.findViewById<NCCheckBox>(R.id.checkBox).isChecked = item.selected

            (itemView as ConstraintLayout).addAppendChildren(R.layout.item_task_view_child, item.backend.records.size)

            for (i in 0 until item.backend.records.size) {
                val record = item.backend.records[i]
                val product = record.item

                // each appended child row is tagged with its record index
                val vv = (itemView as ConstraintLayout).findAppendedChild<ConstraintLayout>(i)!!
                vv.findViewById<TextView>(R.id.productInfo).text = res.getString(R.string.product_id_and_name, product.code, product.name)

                // The same inventory unit label serves the stock line and the converted-quantity
                // label below.
                val inventoryUnit = mCallback.unitConverter.queryProductInventoryUnit(product)
                vv.findViewById<TextView>(R.id.stockCount)
                        .text = Html.fromHtml(res.getString(R.string.inventory_available, ncFormatDecimal(record.inventory.inventoryQuantity, 2),
                        inventoryUnit))

                // Decimal places for the input come from system configuration, while the stored
                // count is formatted to two places.
                vv.findViewById<NCNumberView>(R.id.numberView).setDoubleScale(SystemConfigHelper.lengthOfQuantity)
                vv.findViewById<NCNumberView>(R.id.numberView).setOnChangeListener {
                    // The record's count is mutated in place, so the edited quantity lives on the
                    // task data rather than on the view.
                    record.count = ncFormatDouble(it, 2).toBigDecimal()

                    val salesInventoryQuantity = mCallback.unitConverter
                            .saleToInventoryUnit(record.item.id, record.count, record.unit)
                    // BigDecimal compareTo ignores scale, so 5.0 and 5.00 compare equal. The tip
                    // appears only when the converted quantity strictly exceeds what is in stock.
                    if (salesInventoryQuantity.compareTo(record.inventory.inventoryQuantity) > 0)
                        vv.findViewById<TextView>(R.id.lowStocksTip).visibility = View.VISIBLE
                    else
                        vv.findViewById<TextView>(R.id.lowStocksTip).visibility = View.GONE

                    // Without unit data there is no conversion to show, so both the converted
                    // label and the unit switch icon are hidden.
                    if (isUnitBeanEmpty(record.unit)) {
                        vv.findViewById<TextView>(R.id.multiUnit).visibility = View.GONE
                        vv.findViewById<ImageView>(R.id.unitSwitch).visibility = View.GONE
                    } else {
                        vv.findViewById<TextView>(R.id.multiUnit).visibility = View.VISIBLE
                        vv.findViewById<ImageView>(R.id.unitSwitch).visibility = View.VISIBLE
                        vv.findViewById<TextView>(R.id.multiUnit).text = ncFormatDecimal(salesInventoryQuantity, 2) + inventoryUnit
                    }
                }

                // The input ranges from zero up to the record's quantity, and it starts at that
                // maximum.
                vv.findViewById<NCNumberView>(R.id.numberView).min = 0.0
                vv.findViewById<NCNumberView>(R.id.numberView).max = ncFormatDecimal(record.quantity, 2).toDouble()
                vv.findViewById<NCNumberView>(R.id.numberView).number = ncFormatDecimal(record.quantity, 2).toDouble()
            }
        }

    }
}
