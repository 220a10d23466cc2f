/*
 * Lists MachineItem entries by name in an index-sectioned list, reports taps to a listener, and
 * highlights the machine whose id matches selectMachineId. Items reach the IndexSectionAdapter
 * base through clear and addData, and each one is wrapped by getIndexItem. Binding receives the
 * MachineItem itself, which the holder keeps for its click handler.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.MachineItem
import com.jaltero.newcore.R
import com.jaltero.widgets.IndexSection.IndexSectionAdapter
import java.util.concurrent.TimeUnit

class MachineAdapter(context: Context) : IndexSectionAdapter<MachineItem, MachineAdapter.MachineViewHolder>(context) {
    var listener: OnAdapterItemActionListener? = null
    var selectMachineId: Long? = null

    fun setData(list: List<MachineItem>?) {
        // A null list is ignored and the current items stay. A non-null list, even an empty one,
        // replaces them.
        if (list != null) {
            clear()
            addData(list)
        }
    }

    /**
     * A null name becomes an empty name. The original item is kept as the value.
     */
    override fun getIndexItem(v: MachineItem): IndexItem {
        val item = IndexItem()
        item.name = v.name ?: ""
        item.value = v
        return item
    }

    override fun onCreateItemViewHolder(parent: ViewGroup) = MachineViewHolder(parent)

    override fun onBindItemViewHolder(holder: MachineViewHolder, data: MachineItem) {
        holder.update(data)
    }

    inner class MachineViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.title_text_view, parent, false)) {

        var itemValue: MachineItem? = null

        init {
            // throttleFirst passes the first click and drops further clicks within one second, so
            // a quick double tap calls onItemClick only once.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                listener?.onItemClick(itemValue!!)
            }
        }

        fun update(value: MachineItem) {
            itemValue = value
            itemView.findViewById<TextView>(R.id.title_text).text = value.name
            // A row is selected only when selectMachineId is set and equals the item id. For
            // example, with selectMachineId 5 only the machine with id 5 is highlighted, and with
            // null no row is highlighted.
            itemView.findViewById<TextView>(R.id.title_text).isSelected = selectMachineId?.let {
                it == value.id
            } ?: false
        }
    }

    interface OnAdapterItemActionListener {
        fun onItemClick(value: MachineItem)
    }
}
