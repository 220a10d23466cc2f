/*
 * Shows a list of Group entries as single-choice rows, marking the row whose id equals
 * selectGroupId with a tick and the selected state. setData replaces the list, and a throttled
 * click on a row stores that group's id, passes the group to onSelectListener and redraws every
 * row. resetSelect clears the choice, and getSelectGroup looks the stored id up in the current
 * list.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.Group
import com.jaltero.newcore.R
import java.util.concurrent.TimeUnit

class BillGroupAdapter(val context: Context) : RecyclerView.Adapter<BillGroupAdapter.BillGroupViewHolder>() {
    internal val listData = arrayListOf<Group>()
    var onSelectListener: ((Group) -> Unit)? = null
    /**
     * Starts at 0 rather than null; null means nothing is chosen. setData does not reset it, so a
     * reloaded list re-marks a group with the same id.
     */
    var selectGroupId: Long? = 0

    /**
     * Linear scan that returns null when no id is stored or the id is not in listData.
     */
    fun getSelectGroup(): Group? {
        selectGroupId?.let { id ->
            for (group in listData) {
                if (group.id == id) return group
            }
        }
        return null
    }

    fun setData(list: List<Group>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    fun resetSelect() {
        selectGroupId = null
        notifyDataSetChanged()
    }

    inner class BillGroupViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selection_info, parent, false)) {
        /**
         * Rewritten on every bind because holders are reused, so the click handler reads the group
         * this holder shows now.
         */
        internal var itemPosition: Int = 0

        init {
            // Ignore repeated clicks within one second
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                selectGroupId = listData[itemPosition].id
                onSelectListener?.invoke(listData[itemPosition])
                // Redraws every row so the previously ticked row loses its tick as well.
                notifyDataSetChanged()
            }
        }

        fun update(position: Int) {
            itemPosition = position
            val group = listData[position]
            val titleView = itemView.findViewById<TextView>(R.id.item_title)
            titleView.text = group.groupName
            if (selectGroupId != null && selectGroupId == group.id) {
                itemView.isSelected = true
                val checkView = itemView.findViewById<ImageView>(R.id.item_tick)
                checkView.visibility = View.VISIBLE
            } else {
                itemView.isSelected = false
                val checkView = itemView.findViewById<ImageView>(R.id.item_tick)
                checkView.visibility = View.GONE
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BillGroupViewHolder {
        return BillGroupViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: BillGroupViewHolder, position: Int) {
        holder.update(position)
    }
}
