package com.jaltero.inventory.manage.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.InventoryItem
import com.jaltero.inventory.manage.model.NormalInventoryInfo
import com.jaltero.ncbase.utils.ncFormatDecimal
import com.jaltero.ncui.list.expandable.ExpandableAdapter

//普通仓库：仓库(库位)分组，组下为各批次的库存；有锁定数量的批次可查看锁定记录
class CommonWarehouseAdapter : ExpandableAdapter<NormalInventoryInfo, InventoryItem, CommonWarehouseAdapter.SectionViewHolder, CommonWarehouseAdapter.ChildViewHolder>() {

    /**
     * Null until setOnLockDetailAction is called.
     */
    private var mLockDetailAction: ((section: NormalInventoryInfo, data: InventoryItem) -> Unit)? = null

    fun setOnLockDetailAction(action: (section: NormalInventoryInfo, data: InventoryItem) -> Unit) {
        mLockDetailAction = action
    }

    override fun onCreateSectionViewHolder(parent: ViewGroup, sectionViewType: Int): SectionViewHolder {
        return SectionViewHolder(parent)
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, childViewType: Int): ChildViewHolder {
        return ChildViewHolder(parent)
    }

    override fun onBindSectionViewHolder(holder: SectionViewHolder, sectionPosition: Int) {
        holder.update(sectionPosition)
    }

    override fun onBindChildViewHolder(holder: ChildViewHolder, sectionPosition: Int, childPosition: Int) {
        holder.update(sectionPosition, childPosition)
    }

    inner class SectionViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.inventory_item_detail_warehouse_section, parent, false)) {
        fun update(sectionPosition: Int) {
            val section = getSectionItem(sectionPosition)
            itemView.findViewById<TextView>(R.id.tvWarehouse).text = section.warehouseName
            val location = itemView.findViewById<TextView>(R.id.tvLocation)
            // Rows are recycled, so visibility is set on both branches. Null or blank bin names
            // hide the location, leaving only the warehouse name.
            if (section.warehouseBinName.isNullOrBlank()) {
                location.visibility = View.GONE
            } else {
                location.visibility = View.VISIBLE
                location.text = section.warehouseBinName
            }
        }
    }

    inner class ChildViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.inventory_item_detail_warehouse_child, parent, false)) {
        fun update(sectionPosition: Int, childPosition: Int) {
            val section = getSectionItem(sectionPosition)
            val child = getChildItem(sectionPosition, childPosition)
            // Text is set on every bind, since a recycled row still shows the previous child's
            // values.
            itemView.findViewById<TextView>(R.id.tvBatch).text = if (child.batchNumber.isNullOrBlank()) "无批次" else child.batchNumber
            // When inventoryUnit is present, its quantities and unit name replace the base ones.
            // Qualified and unqualified are summed, e.g. 8 and 2 show as 10 followed by the unit
            // name.
            itemView.findViewById<TextView>(R.id.tvQuantity).text = if (child.inventoryUnit == null) {
                "${(child.qualifiedQuantity + child.unQualifiedQuantity).ncFormatDecimal()}${child.unitName}"
            } else {
                "${(child.inventoryUnit.qualifiedQuantity + child.inventoryUnit.unQualifiedQuantity).ncFormatDecimal()}${child.inventoryUnit.unitName ?: ""}"
            }
            val lock = itemView.findViewById<TextView>(R.id.tvLockQuantity)
            val lockQuantity = child.lockQualifiedQuantity
            // A missing, zero or negative locked quantity hides the label. Its click listener is
            // cleared too, so a recycled row cannot fire the action for a previous child.
            if (lockQuantity == null || lockQuantity.signum() <= 0) {
                lock.visibility = View.GONE
                lock.setOnClickListener(null)
            } else {
                lock.visibility = View.VISIBLE
                lock.text = "锁定 ${lockQuantity.ncFormatDecimal()}"
                // The action is read at click time, so one set after binding still applies; with
                // none set, the click does nothing.
                lock.setOnClickListener { mLockDetailAction?.invoke(section, child) }
            }
        }
    }
}
