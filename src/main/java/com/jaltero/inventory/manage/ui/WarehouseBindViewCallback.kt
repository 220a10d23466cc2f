package com.jaltero.inventory.manage.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.inventory.R
import com.jaltero.inventory.manage.model.WarehouseLocation
import com.jaltero.inventory.manage.model.WarehouseModel
import com.jaltero.ncui.adapters.CheckableAdapter
import com.jaltero.ncui.adapters.CheckableData
import com.jaltero.ncui.adapters.SimpleAdapter

/**
 * 选择仓库左侧的仓库项：点击选中仓库，右侧列出其库位（可搜索）以供选择
 */
internal class WarehouseBindViewCallback(private val activity: SelectWarehouseActivity) : SimpleAdapter.BindViewCallback<WarehouseModel> {

    override fun bindView(itemView: View, item: WarehouseModel) {
        val name = itemView.findViewById<TextView>(R.id.warehouseName)
        name.text = item.pojo?.name
        name.setTextColor(ContextCompat.getColor(activity, if (item.isChecked) R.color.blue else R.color.black_text))
        // Opaque white when checked, transparent otherwise. Both branches are set because views
        // are reused.
        itemView.setBackgroundColor(if (item.isChecked) 0xFFFFFFFF.toInt() else 0)

        itemView.setOnClickListener {
            // Uncheck the previous warehouse first, so only one is ever checked.
            activity.mSelectedWarehouse?.isChecked = false
            activity.mSelectedWarehouse = item
            item.isChecked = true
            // Switching warehouses drops the chosen bin.
            activity.mSelectedWarehouseLocation = null
            activity.findViewById<RecyclerView>(R.id.leftList).adapter?.notifyDataSetChanged()

            val bins = item.pojo?.warehouseBins
            val hasBins = !bins.isNullOrEmpty()
            // Search is shown only when the warehouse has bins. Otherwise its name is shown alone.
            activity.findViewById<View>(R.id.searchContainer).visibility = if (hasBins) View.VISIBLE else View.GONE
            val selectedName = activity.findViewById<TextView>(R.id.warehouseName)
            selectedName.visibility = if (hasBins) View.GONE else View.VISIBLE
            selectedName.text = item.pojo?.name

            val rightList = activity.findViewById<RecyclerView>(R.id.rightList)
            val adapter = CheckableAdapter<WarehouseLocation>(R.layout.md_inventory_item_warehouse_location,
                object : SimpleAdapter.BindViewCallback<CheckableData<WarehouseLocation>> {
                    override fun bindView(itemView: View, item: CheckableData<WarehouseLocation>) {
                        itemView.visibility = if (item.visible) View.VISIBLE else View.GONE
                        // Filtered rows get height 0 as well as GONE so they take no space in the
                        // list.
                        itemView.layoutParams.height = if (item.visible) activity.resources.getDimensionPixelOffset(R.dimen.button_height) else 0
                        itemView.findViewById<TextView>(R.id.warehouseLocationName).text = item.backend.name
                        itemView.findViewById<ImageView>(R.id.selectedIv).visibility = if (item.selected) View.VISIBLE else View.GONE
                        itemView.setOnClickListener {
                            // Only one bin stays selected at a time.
                            activity.mSelectedWarehouseLocation?.selected = false
                            activity.mSelectedWarehouseLocation = item
                            item.selected = true
                            rightList.adapter?.notifyDataSetChanged()
                        }
                    }
                })
            // The watcher gets the new adapter so that search filters only this warehouse's bins.
            activity.mTextWatcher.updateAdapter(adapter)
            adapter.submitUnWrapperList(false, bins)
            rightList.adapter = adapter
        }
    }
}
