/*
 * Handles a click on a child record's warehouse field. It stores which view the chosen warehouse
 * name belongs to, then asks the adapter's listener to start warehouse selection.
 */
package com.jaltero.modules.inventory.adapters

import android.view.View

import com.jaltero.modules.inventory.entities.Record
import com.jaltero.modules.inventory.entities.TaskChildBean
import com.jaltero.newcore.R

import io.reactivex.functions.Consumer

internal class PurchaseInspectInAdapterItemViewHolderBuildProductViewClosure2(
        private val holder: PurchaseInspectInAdapter.ItemViewHolder,
        private val expansionView: View,
        private val childData: TaskChildBean<Record>,
        private val production: Record
) : Consumer<Any> {

    override fun accept(any: Any) {
        if (holder.adapter.mOnClickListener != null) {
            // This is stored on the shared adapter before the listener runs, so the
            // onSelectWarehouse handler can already reach the target name view through the
            // adapter.
            holder.adapter.mSelectedView =
                    expansionView.findViewById(R.id.item_purchase_inspect_in_qualified_depository_name)
            // The call passes the parent row index and the child index. The flag is true only for
            // records of type 0.
            holder.adapter.mOnClickListener!!.onSelectWarehouse(
                    holder.index,
                    childData.childIndex,
                    production.type == 0)
        }
    }
}
