/*
 * Handles a tap on a left-list row. It resets the select-all checkbox, shows either the empty
 * placeholder or the search area, and makes the tapped item the selected one. It then sets up the
 * right side. For items with forbidSecondLevel, the right list is hidden and the checkbox records
 * item.selectFirstLevel. For the rest, the item's second-level entries go into the right adapter
 * and the checkbox selects or clears them all.
 */
package com.jaltero.ncui.tabfilter2.filterview.filters

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jaltero.ncui.R
import com.jaltero.ncui.base.NCCheckBox

internal class FirstLevelClickListener<T : Any, S : Any>(
    val callback: DoubleListFilterSpecialInlinedApplyLambda4<T, S>,
    val item: FirstLevelItem<T, S>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // 清除
        callback.rootView.findViewById<NCCheckBox>(R.id.selectAllCb)
            .setOnCheckedChangeListener(null)
        // The listener is detached just above. Without that, this reset would fire the previous
        // listener, clearing every right-list selection or setting the old item's selectFirstLevel
        // to false.
        callback.rootView.findViewById<NCCheckBox>(R.id.selectAllCb).isChecked = false
        when {
            // Null and empty lists both show the placeholder, and the steps below still run.
            item.secondLevelItems == null || item.secondLevelItems.isEmpty() -> {
                // 空界面
                callback.rootView.findViewById<LinearLayout>(R.id.searchContainer).visibility =
                    View.GONE
                callback.rootView.findViewById<ImageView>(R.id.noWarehouseLocation).visibility =
                    View.VISIBLE
            }
            else -> {
                callback.rootView.findViewById<ImageView>(R.id.noWarehouseLocation).visibility =
                    View.GONE
                callback.rootView.findViewById<LinearLayout>(R.id.searchContainer).visibility =
                    View.VISIBLE
                callback.rootView.findViewById<TextView>(R.id.selectAllTv).text =
                    "全选"
            }
        }

        // 刷新状态
        if (callback.filter.mSelectedFirstLevelItem != null) callback.filter.mSelectedFirstLevelItem!!.selected =
            false
        // The previous item is cleared just above, so the old and new rows are not highlighted
        // together.
        callback.filter.mSelectedFirstLevelItem = item
        callback.filter.mSelectedFirstLevelItem!!.selected = true
        // Redraws the left list so the binder recolors both the old and the new selected rows.
        callback.rootView.findViewById<RecyclerView>(R.id.leftList).adapter?.notifyDataSetChanged()
        if (item.forbidSecondLevel) {
            callback.rootView.findViewById<TextView>(R.id.selectAllTv).text =
                callback.filter.mFirstLevelCallback(item.first)
            callback.rootView.findViewById<NCCheckBox>(R.id.selectAllCb)
                .setOnCheckedChangeListener(SelectFirstLevelChangeListener(this))
            // The listener is attached before this, so a true selectFirstLevel changes the box
            // from false and the listener writes the same value back.
            callback.rootView.findViewById<NCCheckBox>(R.id.selectAllCb).isChecked =
                item.selectFirstLevel
            // INVISIBLE keeps the list's space in the layout, which GONE would not.
            callback.rootView.findViewById<RecyclerView>(R.id.rightList).visibility = View.INVISIBLE
            // The button toggles the checkbox, which updates selectFirstLevel through the listener
            // above.
            callback.rootView.findViewById<Button>(R.id.btnSelect)
                .setOnClickListener(SelectAllClickListener(this))
        } else {
            callback.rootView.findViewById<RecyclerView>(R.id.rightList).visibility = View.VISIBLE
            callback.rootView.findViewById<TextView>(R.id.selectAllTv).text =
                callback.rootView.resources.getString(R.string.all_select)
            callback.filter.mRightAdapter.submitList(item.secondLevelItems)
            // Points the search watcher at the adapter, so later queries filter this item's
            // second-level list.
            callback.filter.mTextWatcher.updateAdapter(callback.filter.mRightAdapter)
            // Attached after the reset, so a newly tapped item starts unchecked and checking it
            // selects every right-list item.
            callback.rootView.findViewById<NCCheckBox>(R.id.selectAllCb)
                .setOnCheckedChangeListener(SelectAllCheckedChangeListener(this))
        }
    }
}
