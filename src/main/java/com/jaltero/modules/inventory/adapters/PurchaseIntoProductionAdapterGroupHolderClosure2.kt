/*
 * Handles a click on a row's checkbox. It copies the checkbox state into the CustomTaskBean stored
 * in the checkbox tag. It then resets isCanCheck on every item so that selections stay within one
 * order, and redraws the list.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View
import android.widget.CheckBox

import com.jaltero.modules.inventory.entities.CustomTaskBean
import com.jaltero.modules.inventory.entities.Record
import com.jaltero.newcore.R

internal class PurchaseIntoProductionAdapterGroupHolderClosure2(private val holder: PurchaseIntoProductionAdapter.GroupHolder, private val itemView: View) : View.OnClickListener {
    override fun onClick(view: View?) {
        // A checkbox whose tag is not a CustomTaskBean is ignored, and nothing is redrawn.
        if (itemView.findViewById<CheckBox>(R.id.checkbox).tag != null && itemView.findViewById<CheckBox>(R.id.checkbox).tag is CustomTaskBean<*>) {
            val purchaseTaskList = itemView.findViewById<CheckBox>(R.id.checkbox).tag as CustomTaskBean<Record>
            if (itemView.findViewById<CheckBox>(R.id.checkbox).isChecked) {
                purchaseTaskList.isChecked = true
                // only tasks of the same order stay selectable
                holder.adapter.dataList.forEach {
                    // An item stays checkable only when both order names are non-null and equal,
                    // so items without an order name are locked.
                    it.isCanCheck = it.task?.order?.name?.equals(purchaseTaskList.task?.order?.name) ?: false
                }
            } else {
                purchaseTaskList.isChecked = false
                // The restriction is lifted only when the last checked item is unchecked.
                if (holder.adapter.dataList.none { it.isChecked }) {
                    holder.adapter.dataList.forEach {
                        it.isCanCheck = true
                    }
                }
            }
            // A full redraw is needed because isCanCheck may have changed on rows other than the
            // one clicked.
            holder.adapter.notifyDataSetChanged()
        }
    }
}
