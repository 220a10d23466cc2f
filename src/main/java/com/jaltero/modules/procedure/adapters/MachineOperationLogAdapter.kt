/*
 * Shows machine operation log entries in a RecyclerView, one row per MachineDetailLog with its
 * operator, time and log text. The adapter keeps its own list, filled by setData or addData, and
 * each view holder reads its row from that list by position when it is bound.
 */
package com.jaltero.modules.procedure.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.jaltero.modules.procedure.entities.MachineDetailLog
import com.jaltero.newcore.R

class MachineOperationLogAdapter(val context: Context) : RecyclerView.Adapter<MachineOperationLogAdapter.MachineOperationLogAdapterViewHolder>() {
    private val mListData = mutableListOf<MachineDetailLog>()

    /**
     * Replaces the contents with the given list's items; null leaves the current rows untouched.
     */
    fun setData(list: List<MachineDetailLog>?) {
        list ?: return
        mListData.clear()
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<MachineDetailLog>) {
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Sends no change notification; the next setData or addData call refreshes the whole list.
     */
    fun clear() {
        mListData.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MachineOperationLogAdapterViewHolder {
        return MachineOperationLogAdapterViewHolder(parent)
    }

    override fun getItemCount(): Int = mListData.size

    override fun onBindViewHolder(holder: MachineOperationLogAdapterViewHolder, position: Int) {
        holder.update(position)
    }

    inner class MachineOperationLogAdapterViewHolder(parent: ViewGroup) : androidx.recyclerview.widget.RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.machine_operation_log_item, parent, false)) {
        private lateinit var itemValue: MachineDetailLog

        /**
         * Looks up the three TextViews on every bind instead of caching them.
         */
        fun update(position: Int) {
            itemValue = mListData[position]

            val nameView = itemView.findViewById<TextView>(R.id.tvName)
            nameView.text = itemValue.operator

            val timeView = itemView.findViewById<TextView>(R.id.tvTime)
            timeView.text = itemValue.operationTime

            val logView = itemView.findViewById<TextView>(R.id.tvLog)
            logView.text = itemValue.operationLog
        }
    }
}
