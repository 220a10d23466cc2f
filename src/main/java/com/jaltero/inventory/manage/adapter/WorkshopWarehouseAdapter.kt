/*
 * Shows workshop stock as an expandable list, with each warehouse as a section header and each
 * inventory record under it as a child row. ExpandableAdapter calls the create and bind overrides,
 * which hand off to the inner holders. The holders read their data back through getSectionItem and
 * getChildItem, so they must be inner classes tied to this adapter instance.
 */
package com.jaltero.inventory.manage.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.InventoryItem
import com.jaltero.inventory.manage.model.WorkshopInventoryInfo
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.list.expandable.ExpandableAdapter

class WorkshopWarehouseAdapter : ExpandableAdapter<WorkshopInventoryInfo, InventoryItem, WorkshopWarehouseAdapter.WorkSectionViewHolder, WorkshopWarehouseAdapter.WorkChildViewHolder>() {
    /**
     * The section and child view types are ignored, so a single holder type serves each level.
     */
    override fun onCreateSectionViewHolder(parent: ViewGroup, sectionViewType: Int): WorkSectionViewHolder {
        return WorkSectionViewHolder(parent)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, childViewType: Int): WorkChildViewHolder {
        return WorkChildViewHolder(parent)
    }

    override fun onBindSectionViewHolder(holder: WorkSectionViewHolder, sectionPosition: Int) {
        holder.update(sectionPosition)
    }

    override fun onBindChildViewHolder(holder: WorkChildViewHolder, sectionPosition: Int, childPosition: Int) {
        holder.update(sectionPosition, childPosition)
    }

    /**
     * The location field is hidden once when the holder is created, not on each bind, so every
     * section header in this adapter shows only the warehouse name.
     */
    inner class WorkSectionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.inventory_item_detail_warehouse_section, parent, false)) {
        init {
            itemView.findViewById<TextView>(R.id.tvLocation).visibility = View.GONE
        }

        fun update(sectionPosition: Int) {
            val section = getSectionItem(sectionPosition)
            itemView.findViewById<TextView>(R.id.tvWarehouse).text = section.warehouseName
        }
    }

    inner class WorkChildViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.inventory_item_workshop_warehouse_child, parent, false)) {
        fun update(sectionPosition: Int, childPosition: Int) {
            val child = getChildItem(sectionPosition, childPosition)
            // When productOccupy is true the row is labelled 按单 (by order); when it is false it is
            // labelled 调拨 (transfer).
            itemView.findViewById<TextView>(R.id.orderType).text = if (child.productOccupy) "按单" else "调拨"
            itemView.findViewById<TextView>(R.id.billNumber).text = child.billNumber
            itemView.findViewById<TextView>(R.id.procedureName).text = child.procedureName
            // When inventoryUnit is set, its qualified and unqualified quantities replace the
            // item's own. For example, qualified 3 and unqualified 2 display the formatted sum of
            // 5.
            if (child.inventoryUnit == null) {
                itemView.findViewById<TextView>(R.id.totalQuantity).text = (child.unQualifiedQuantity + child.qualifiedQuantity).ncFormatDecimal()
            } else {
                itemView.findViewById<TextView>(R.id.totalQuantity).text = (child.inventoryUnit.qualifiedQuantity + child.inventoryUnit.unQualifiedQuantity).ncFormatDecimal()
            }
        }
    }
}
