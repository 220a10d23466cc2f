/*
 * Shows the quality-check items of a job booking as rows of a status icon and the standard's name.
 * setData replaces the whole list and refreshes it.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.modules.inventory.entities.JobBookingRecord
import com.jaltero.newcore.R

/**
 * 入库报工 质检条目展示
 *
 */
class InventoryJobBookingCheckItemAdapter(val context: Context) : RecyclerView.Adapter<InventoryJobBookingCheckItemAdapter.CheckItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckItemViewHolder {
        return CheckItemViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: CheckItemViewHolder, position: Int) {
        holder.update(position)
    }

    private val dataList = mutableListOf<JobBookingRecord>()

    fun setData(list: List<JobBookingRecord>) {
        // Copies the items, so later changes to the caller's list do not reach the adapter.
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    inner class CheckItemViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.item_qc_text, parent, false)) {
        fun update(position: Int) {
            val record = dataList[position]
            // Only executionType 0 gets the check icon; any other value, including unknown ones,
            // shows the unavailable icon.
            if (record.executionType == 0) {
                itemView.findViewById<ImageView>(R.id.item_icon).setImageResource(R.mipmap.ic_check_s)
            } else {
                itemView.findViewById<ImageView>(R.id.item_icon).setImageResource(R.mipmap.ic_unavailable)
            }
            itemView.findViewById<TextView>(R.id.item_text).text = record.qcStandardName
        }
    }
}
