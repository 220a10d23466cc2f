/*
 * Binds each selectable task to a list row for choosing products to ship out. Each row shows the
 * product, how many orders it appears in and its available stock. A number input, capped at the
 * total quantity of the task's records, writes its value back into the task. That value is
 * converted to the inventory unit through the callback's unit converter, which drives the
 * converted-quantity label and the low-stock tip. The checkbox writes the row's selection back
 * into the CheckableData wrapper, so selection lives in the data rather than in the recycled view.
 */
package com.jaltero.modules.inventory.salesout.adapters

import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.view.ViewGroup
import com.jaltero.modules.inventory.salesout.SelectProductListFragment
import com.jaltero.modules.inventory.salesout.entities.Task
import com.jaltero.ncbase.extensions.setVisibilityFollowConfig
import com.jaltero.ncbase.systemconfig.SystemConfigHelper
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncbase.utils.ncFormatDouble
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.CheckableSingleTypeAdapter
import com.jaltero.ncui.base.NCCheckBox
import com.jaltero.ncui.extensions.setAttrsText
import com.jaltero.ncui.extensions.setImage
import com.jaltero.ncui.input.NCNumberView
import com.jaltero.newcore.R
import java.math.BigDecimal

class SalesOutProductViewAdapter(
        val callback: SelectProductListFragment.Callback
) : CheckableSingleTypeAdapter<Task>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleTypeViewHolder<CheckableData<Task>> {
        return SalesOutProductViewHolder(R.layout.item_sales_out_product_view, parent)
    }

    inner class SalesOutProductViewHolder(layoutResId: Int, parent: ViewGroup)
        : SingleTypeViewHolder<CheckableData<Task>>(layoutResId, parent) {

        override fun update(item: CheckableData<Task>) {
            val ctx = itemView.context
            val res = ctx.resources
            val backend = item.backend
            itemView.findViewById<ImageView>(R.id.icon).setVisibilityFollowConfig()
            itemView.findViewById<ImageView>(R.id.icon).setImage(backend.item.imageUrl)
            // Resolved once per bind and captured by the change listener below, so later edits
            // reuse this unit name.
            val inventoryUnitName = callback.unitConverter.queryProductInventoryUnit(item.backend.item)
            itemView.findViewById<TextView>(R.id.productCode).text = backend.item.code
            itemView.findViewById<TextView>(R.id.productName).text = backend.item.name
            itemView.findViewById<TextView>(R.id.productDsp).setAttrsText(backend.item.attributes)
            itemView.findViewById<ImageView>(R.id.viewMore).setOnClickListener {
                callback.viewOrderDetail(it as ImageView, backend.orders)
            }

            itemView.findViewById<NCNumberView>(R.id.numberView).setDoubleScale(SystemConfigHelper.lengthOfQuantity)
            itemView.findViewById<NCNumberView>(R.id.numberView).setOnChangeListener {
                backend.count = it.ncFormatDouble().toBigDecimal()
                // Only the first record's unit is used for conversion; first() throws
                // NoSuchElementException if records is empty.
                val record = backend.records.first()
                val inventoryQuantity = callback.unitConverter.saleToInventoryUnit(record.item.id, backend.count, record.unit)
                // A null unit and a unitId of 0 are both treated as having no separate sale unit,
                // which hides the converted label.
                if ((record.unit?.unitId ?: 0L) != 0L) {
                    itemView.findViewById<ImageView>(R.id.unitSwitch).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.multiUnit).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.multiUnit).text = inventoryQuantity.ncFormatDecimal() + inventoryUnitName
                } else {
                    itemView.findViewById<ImageView>(R.id.unitSwitch).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.multiUnit).visibility = View.GONE
                }
                // The comparison is made in inventory units, and an exact match counts as enough
                // stock. For example, with 10 in stock, a converted 10 hides the tip and 10.5
                // shows it.
                if (inventoryQuantity <= backend.inventory.inventoryQuantity) {
                    itemView.findViewById<TextView>(R.id.lowStocksTip).visibility = View.GONE
                } else {
                    itemView.findViewById<TextView>(R.id.lowStocksTip).visibility = View.VISIBLE
                }
            }

            // Attached before isChecked is assigned, so the assignment below writes the item's own
            // value back to it.
            itemView.findViewById<NCCheckBox>(R.id.checkBox).setOnCheckedChangeListener { buttonView, isChecked ->
                item.selected = isChecked
            }

            itemView.findViewById<NCCheckBox>(R.id.checkBox).isChecked = item.selected
            itemView.findViewById<TextView>(R.id.productInOrder).text = itemView.resources.getString(R.string.product_in_orders, backend.orders.size)
            itemView.findViewById<TextView>(R.id.stockCount).text = Html.fromHtml(res.getString(R.string.inventory_available, backend.inventory.inventoryQuantity.ncFormatDecimal(), inventoryUnitName))

            itemView.findViewById<NCNumberView>(R.id.numberView).min = 0.toDouble()
            // Null record quantities count as zero, so quantities of 3, null and 2 cap the input
            // at 5.
            itemView.findViewById<NCNumberView>(R.id.numberView).max = backend.records.sumOf { it.quantity ?: BigDecimal.ZERO }.ncFormatDecimal().toDouble()
            itemView.findViewById<NCNumberView>(R.id.numberView).number = backend.count.ncFormatDecimal().toDouble()

            // Show the count converted to the inventory unit when the record has its own unit
            val record = backend.records.first()
            if ((record.unit?.unitId ?: 0L) != 0L) {
                val inventoryQuantity = callback.unitConverter.saleToInventoryUnit(record.item.id, backend.count, record.unit)
                itemView.findViewById<ImageView>(R.id.unitSwitch).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.multiUnit).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.multiUnit).text = inventoryQuantity.ncFormatDecimal() + inventoryUnitName
            } else {
                itemView.findViewById<ImageView>(R.id.unitSwitch).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.multiUnit).visibility = View.GONE
            }

        }
    }

}
