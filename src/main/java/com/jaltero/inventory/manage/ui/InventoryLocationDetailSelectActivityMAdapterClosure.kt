/*
 * Wires click handling for one row of a product selection list, reading selection mode from the
 * activity and writing selection state back to it. The adapter calls it for each item view,
 * passing a getter for the row's current item. Row clicks set or toggle the item's check flag and
 * the row checkbox, and the attributes icon opens a bubble with the product's attributes.
 */
package com.jaltero.inventory.manage.ui

import android.view.View
import android.widget.ImageView

import com.jaltero.inventory.R
import com.jaltero.inventory.manage.viewmodel.InventoryLocationViewModel
import com.jaltero.ncui.adapters.SimpleRecyclerAdapter
import com.jaltero.ncui.attrbubbleview.AttrBubbleView
import com.jaltero.ncui.base.NCCheckBox

class InventoryLocationDetailSelectActivityMAdapterClosure(val activity: InventoryLocationDetailSelectActivity) : (SimpleRecyclerAdapter<InventoryLocationViewModel.InventoryProductUI>, View, () -> InventoryLocationViewModel.InventoryProductUI?) -> Unit {
    override fun invoke(adapter: SimpleRecyclerAdapter<InventoryLocationViewModel.InventoryProductUI>, itemView: View, getItemValue: () -> InventoryLocationViewModel.InventoryProductUI?) {
        itemView.setOnClickListener {
            // The item is fetched when the click happens, so a recycled view acts on its current
            // item; a null item makes the click do nothing.
            getItemValue()?.also { item ->
                // Op type 0 is single selection: clicking a checked item does nothing
                if (activity.mOpType == 0) {
                    if (item.isChecked == false) {
                        item.isChecked = true
                        itemView.findViewById<NCCheckBox>(R.id.cbCheck).isChecked = true
                        activity.mSingleSelectId = item.product.itemId
                        // Rebinds every row after the single selection id changes.
                        adapter.notifyDataSetChanged()
                    }
                } else {
                    // Other modes flip the flag on every click and update only this row's
                    // checkbox, with no adapter refresh.
                    item.isChecked = !item.isChecked
                    itemView.findViewById<NCCheckBox>(R.id.cbCheck).isChecked = item.isChecked
                }
            }
        }

        itemView.findViewById<ImageView>(R.id.viewAttrsDetail).setOnClickListener {
            getItemValue()?.run {
                AttrBubbleView(itemView.context)
                        .show(itemView.findViewById<ImageView>(R.id.viewAttrsDetail), product.attributes)
            }
        }
    }
}
