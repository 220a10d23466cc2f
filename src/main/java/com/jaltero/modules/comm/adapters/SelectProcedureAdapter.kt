package com.jaltero.modules.comm.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jaltero.modules.comm.entities.MachineProcedure
import com.jaltero.newcore.R

/**
 * 工序多选列表：点击一行选中或取消，已选的工序在 selectProcedures 中
 */
class SelectProcedureAdapter(val context: Context) : RecyclerView.Adapter<SelectProcedureAdapter.SelectProcedureViewHolder>() {
    /**
     * Selection is matched by id, not equality, so any procedure with the same id counts as
     * selected.
     */
    val selectProcedures = mutableListOf<MachineProcedure>()
    private val mListData = mutableListOf<MachineProcedure>()

    fun addData(list: List<MachineProcedure>) {
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        // Keeps selectProcedures and does not redraw, so the next addData shows the new rows.
        mListData.clear()
    }

    private fun isSelected(procedure: MachineProcedure) = selectProcedures.any { it.id == procedure.id }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectProcedureViewHolder {
        return SelectProcedureViewHolder(parent)
    }

    override fun getItemCount(): Int = mListData.size

    override fun onBindViewHolder(holder: SelectProcedureViewHolder, position: Int) {
        holder.update(position)
    }

    inner class SelectProcedureViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_selection_info, parent, false)) {
        /**
         * Set in update(), which runs before the row can be clicked.
         */
        private lateinit var itemValue: MachineProcedure

        init {
            itemView.setOnClickListener {
                if (isSelected(itemValue)) {
                    // Removes every entry with this id, so duplicates go together.
                    selectProcedures.removeAll { it.id == itemValue.id }
                } else {
                    selectProcedures.add(itemValue)
                }
                // Only this row is redrawn.
                notifyItemChanged(bindingAdapterPosition)
            }
        }

        fun update(position: Int) {
            itemValue = mListData[position]
            itemView.findViewById<TextView>(R.id.item_title).text = itemValue.procedureName
            val selected = isSelected(itemValue)
            itemView.isSelected = selected
            itemView.findViewById<ImageView>(R.id.item_tick).visibility = if (selected) View.VISIBLE else View.GONE
        }
    }
}
