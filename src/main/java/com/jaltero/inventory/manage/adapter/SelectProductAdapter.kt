/*
 * Shows ProductInventoryInfo rows as checkable items and reports the number of checked rows to a
 * SelectProductFragment.Callback. Each bind fills the row from the item's backend data, including
 * stock quantity, unit and a warning banner, then rewires the checkbox. With operationType 0, the
 * default, checking a row first calls selectAllItems(false), so the selection is limited to one
 * row.
 */
package com.jaltero.inventory.manage.adapter

import android.view.View
import android.view.ViewGroup
import com.jaltero.ncui.extensions.setImage
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.ProductInventoryInfo
import com.jaltero.inventory.manage.ui.SelectProductFragment
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.CheckableSingleTypeAdapter
import com.jaltero.ncui.adapters.SingleTypeAdapter
import com.jaltero.ncui.extensions.expandTouchArea
import com.jaltero.ncui.extensions.setAttrsText
import kotlinx.android.synthetic.main.item_product_inventory_edit.view.*
import java.math.BigDecimal

class SelectProductAdapter(private val callback: SelectProductFragment.Callback, private val operationType: Int = 0) : CheckableSingleTypeAdapter<ProductInventoryInfo>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleTypeAdapter<CheckableData<ProductInventoryInfo>>.SingleTypeViewHolder<CheckableData<ProductInventoryInfo>> {
        return SelectProductViewHolder(R.layout.item_product_inventory_edit, parent)
    }

    inner class SelectProductViewHolder constructor(layout: Int, parent: ViewGroup)
        : SingleTypeViewHolder<CheckableData<ProductInventoryInfo>>(layout, parent) {

        override fun update(item: CheckableData<ProductInventoryInfo>) {
            with(item) {
                val res = itemView.resources
                val pi = backend.let {
                    it.product
                }
                itemView.image.setImage(pi.imageUrl)
                itemView.productCodeAndName.text = res.getString(R.string.product_code_name,
                        pi.code, pi.name)

                // This label is shown only when unqualified stock is above zero, and a null
                // quantity counts as zero.
                itemView.badLabel.visibility = if ((backend.unQualifiedQuantity
                                ?: BigDecimal.ZERO) > BigDecimal.ZERO) View.VISIBLE else View.GONE
                itemView.dullLabel.visibility = if (backend.isOverStock) View.VISIBLE else View.GONE
                itemView.productCategory.text = pi.category
                itemView.productSpec.setAttrsText(pi.attributes)

                // Without an inventoryUnit, the row shows qualified plus unqualified quantity,
                // reading a null unqualified value as zero, so 5 and null give 5. With an
                // inventoryUnit, its own two quantities are added instead, and the unit name
                // follows the same choice.
                itemView.inventoryQuantity.text = if (backend.inventoryUnit == null) {
                    ncFormatDecimal(backend.qualifiedQuantity?.add(backend.unQualifiedQuantity ?: BigDecimal.ZERO))
                } else {
                    ncFormatDecimal(backend.inventoryUnit?.qualifiedQuantity?.add(backend.inventoryUnit?.unQualifiedQuantity))
                }
                itemView.inventoryUnitName.text = if (backend.inventoryUnit == null) backend.product.unit else backend.inventoryUnit?.unitName
                // The banner is hidden first because holders are reused, so a row without either
                // flag must not keep a previous row's banner.
                itemView.tips.visibility = View.GONE
                itemView.tipsText.visibility = View.GONE
                if (backend.lowerSafetyQuantity) {
                    itemView.tips.visibility = View.VISIBLE
                    itemView.tips.setBackgroundColor(res.getColor(R.color.tips_lower_safety_quantity))

                    itemView.tipsText.visibility = View.VISIBLE
                    itemView.tipsText.text = res.getString(R.string.lower_safety_quantity)
                    itemView.tipsText.setTextColor(res.getColor(R.color.lower_safety_quantity))
                }

                // This runs after the safety check, so when both flags are set the upper-limit
                // text and colors replace the lower-limit ones.
                if (backend.higherLargestQuantity) {
                    itemView.tips.visibility = View.VISIBLE
                    itemView.tipsText.visibility = View.VISIBLE
                    itemView.tipsText.text = res.getString(R.string.higher_largest_quantity)
                    itemView.tips.setBackgroundColor(res.getColor(R.color.tips_higher_largest_quantity))
                    itemView.tipsText.setTextColor(res.getColor(R.color.higher_largest_quantity))
                }

                itemView.checkBox.expandTouchArea(50, 50, 50, 50)
                // The listener is removed before isChecked is set, so restoring the state of a
                // reused holder does not fire the listener and change the selection or the count.
                itemView.checkBox.setOnCheckedChangeListener(null)
                itemView.checkBox.isChecked = selected
                itemView.checkBox.setOnCheckedChangeListener { _, isChecked ->
                    // operation type 0 allows only a single selected item
                    if (operationType == 0) selectAllItems(false)

                    // The new state is stored on the item after any clearing, and the callback
                    // then receives the count from collectSelectedItems.
                    selected = isChecked
                    callback.updateSelectedTotal(collectSelectedItems().size)
                }
            }
        }
    }
}
