/*
 * Binds each pending receive item into a row with a checkbox, a quantity editor and product
 * details, and allows selecting items from only one supplier at a time. The view holder writes the
 * editor's value back into the item's currentAppliedQuantity. The checkbox writes the
 * CheckableData selected flag, then recounts selections and reports the count to the callback. The
 * enabled flags are shared by all rows: the first checked item disables rows from other suppliers,
 * unchecking the last one re-enables every row, and the whole list is then redrawn so each row's
 * shade overlay matches its flag.
 */
package com.jaltero.modules.order.pendingreceive.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jaltero.helper.SystemConfigHelper
import com.jaltero.modules.order.pendingreceive.entities.PendingReceiveItem
import com.jaltero.ncbase.extensions.setFormatTime
import com.jaltero.ncbase.extensions.setNumberTextFollowConfig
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

/**
 * mCallback receives the new selected count after every checkbox change.
 */
class SelectReceiveItemAdapter(private val mCallback: SelectReceiveAdapterCallback) : CheckableSingleTypeAdapter<PendingReceiveItem>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleTypeViewHolder<CheckableData<PendingReceiveItem>> {
        return SelectReceiveItemViewHolder(R.layout.item_select_receive_item, parent)
    }

    /**
     * Declared inner so its checkbox listener can call the enclosing adapter's selectedItemCount,
     * disableItems and enableAllItems.
     */
    inner class SelectReceiveItemViewHolder(layoutId: Int, parent: ViewGroup) : SingleTypeViewHolder<CheckableData<PendingReceiveItem>>(layoutId, parent) {
        override fun update(checkableData: CheckableData<PendingReceiveItem>) {
            val backend = checkableData.backend
            // A disabled row shows the shadeView overlay, and an enabled row hides it with GONE.
            itemView.findViewById<View>(R.id.shadeView).visibility = if (checkableData.enabled) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.orderIdAndName).text = itemView.resources.getString(R.string.a_line_b, backend.orderNumber, backend.supplierName)
            itemView.findViewById<TextView>(R.id.productCodeAndName).text = itemView.resources.getString(R.string.a_line_b, backend.product.code, backend.product.name)
            itemView.findViewById<TextView>(R.id.productAttrs).setAttrsText(backend.product.attributes)
            if (SystemConfigHelper.showImageUrl) {
                itemView.findViewById<ImageView>(R.id.productIv).setImage(backend.product.imageUrl)
            } else {
                itemView.findViewById<ImageView>(R.id.productIv).setImageResource(R.mipmap.ic_placeholder_big)
            }
            itemView.findViewById<TextView>(R.id.orderQuantity).setNumberTextFollowConfig(backend.purchaseQuantity)
            itemView.findViewById<TextView>(R.id.requestQuantity).setNumberTextFollowConfig(backend.appliedQuantity)
            val unit = backend.product.unit
            val purchaseUnit = backend.product.purchaseUnit
            // Prefer the purchase unit name when one is set
            val requestQuantityUnit =
                    if (purchaseUnit == null || purchaseUnit.unitName == null || purchaseUnit.unitName!!.isEmpty()) unit else purchaseUnit.unitName!!
            itemView.findViewById<TextView>(R.id.requestQuantityUnit).text = requestQuantityUnit
            // The order quantity is labelled with the same unit chosen for the requested quantity,
            // so both figures read in one unit.
            itemView.findViewById<TextView>(R.id.orderQuantityUnit).text = requestQuantityUnit
            itemView.findViewById<TextView>(R.id.receiverDate).setFormatTime(backend.deadLine)
            // The number of decimal places for the editor comes from
            // SystemConfigHelper.lengthOfQuantity.
            itemView.findViewById<NCNumberView>(R.id.ncNumberView).setDoubleScale(SystemConfigHelper.lengthOfQuantity)
            // Rows are recycled, so the listener left from the previous binding is cleared before
            // the value is assigned; otherwise that assignment could write into the earlier item.
            itemView.findViewById<NCNumberView>(R.id.ncNumberView).setOnChangeListener(null)
            itemView.findViewById<NCNumberView>(R.id.ncNumberView).number = ncFormatDecimal(backend.currentAppliedQuantity).toDouble()
            // Each edit is converted through ncFormatDouble into a BigDecimal on the item, so the
            // entered value is still shown when the row is bound again.
            itemView.findViewById<NCNumberView>(R.id.ncNumberView).setOnChangeListener { number -> backend.currentAppliedQuantity = BigDecimal(ncFormatDouble(number)) }
            // Uses the same clear-then-set order as the number editor, so restoring isChecked does
            // not run the previous row's selection logic.
            itemView.findViewById<NCCheckBox>(R.id.checkBox).setOnCheckedChangeListener(null)
            itemView.findViewById<NCCheckBox>(R.id.checkBox).isChecked = checkableData.selected
            itemView.findViewById<NCCheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
                checkableData.selected = isChecked
                // The count is taken after selected is updated, so it includes this change;
                // checking the first box gives 1.
                val selectedItemCount = selectedItemCount()
                // The first selection locks the list to its supplier; clearing the last one unlocks it
                if (isChecked && selectedItemCount == 1) {
                    disableItems(checkableData)
                } else if (!isChecked && selectedItemCount == 0) {
                    enableAllItems()
                }
                mCallback.onSelectedCountChanged(selectedItemCount)
            }
        }
    }

    /**
     * Sets enabled to true on every item, including items that were never disabled.
     */
    private fun enableAllItems() {
        for (i in 0 until itemCount) {
            val item = getItem(i)
            item.enabled = true
        }
        // The notify is skipped while the RecyclerView is computing layout; in that case only the
        // flags change until the rows are bound again.
        if (!mRecyclerView!!.isComputingLayout) {
            notifyDataSetChanged()
        }
    }

    // Disables every item whose supplier differs from the selected item's supplier
    private fun disableItems(selectedItem: CheckableData<PendingReceiveItem>) {
        // Nothing is set to true here. For example, if the selected supplierId is 5 and the items
        // have supplierIds 5, 7 and 5, only the second item is disabled.
        for (i in 0 until itemCount) {
            val item = getItem(i)
            if (selectedItem.backend.supplierId != item.backend.supplierId) {
                item.enabled = false
            }
        }
        // A full redraw refreshes the shade overlay on every row, not just the one that was
        // toggled.
        if (!mRecyclerView!!.isComputingLayout) {
            notifyDataSetChanged()
        }
    }
}
