/*
 * Lists operation log entries, each showing the operator, a formatted time and a styled summary of
 * its sub-entries. append adds entries to the end and announces only the inserted range, while
 * replace swaps out the whole list and refreshes everything. A null list is ignored by append but
 * empties the adapter in replace. The summary is built by appending each sub-entry's type,
 * description and properties through the project's append extension on SpannableStringBuilder.
 */
package com.jaltero.modules.order.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.ViewGroup
import com.jaltero.extensions.append
import com.jaltero.modules.order.entities.OperationLogBean
import com.jaltero.newcore.R
import com.jaltero.util.formatMMddHHmm
import kotlinx.android.synthetic.main.item_operation_log.view.*

class OperationLogAdapter(val ctx: Context):RecyclerView.Adapter<OperationLogAdapter.OperationLogViewHolder>(){

    private val operationLogs = mutableListOf<OperationLogBean>()

    // Inserts at the old size, so a list of 3 with 5 new entries reports range 3..7.
    fun append(newList: List<OperationLogBean>?) {
        newList?.let {
            val positionStart = operationLogs.size
            operationLogs.addAll(it)
            notifyItemRangeInserted(positionStart,it.size)
        }
    }

    fun replace(newList: List<OperationLogBean>?) {
        operationLogs.clear()
        newList?.let {
            operationLogs.addAll(it)
        }

        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OperationLogViewHolder {
        return OperationLogViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return operationLogs.size
    }

    override fun onBindViewHolder(holder: OperationLogViewHolder, position: Int) {
        val operationLog = operationLogs[position]
        holder.update(operationLog)
    }

    inner class OperationLogViewHolder(val parent: ViewGroup): RecyclerView.ViewHolder( LayoutInflater.from(ctx).inflate(R.layout.item_operation_log, parent, false)){
        fun update(log: OperationLogBean){
            itemView.operator.text = log.operator
            itemView.operationTime.text = formatMMddHHmm(log.operationTime)

            val sb = SpannableStringBuilder()

            for(operationLog in log.operationLogs){
                var description = operationLog.desc
                // Keeps the first 29 characters and adds "...", so a 40-character description
                // becomes 32 characters.
                if(description.length>30){
                    description = description.replaceRange(29,description.length,"...")
                }
                sb.append(operationLog.type,description,operationLog.properties)

            }

            // Keeps the first 179 characters and adds "...", so any summary of 180 or more
            // characters ends up 182 characters long.
            if(sb.length >= 180){
                sb.replace(179,sb.length,"...")
            }
            itemView.operationDetail.text = sb
        }
    }
}
