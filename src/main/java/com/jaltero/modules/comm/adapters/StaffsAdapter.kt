/*
 * Lists Staff entries by name in an index-sectioned list, reports taps to a listener, and
 * highlights the staff member whose id matches selectStaffId. Items reach the IndexSectionAdapter
 * base through clear and addData, and each one is wrapped by getIndexItem. The holder stores the
 * bound Staff so its click handler can pass it on.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.Staff
import com.jaltero.newcore.R
import com.jaltero.widgets.IndexSection.IndexSectionAdapter

class StaffsAdapter(context: Context) : IndexSectionAdapter<Staff, StaffsAdapter.StaffViewHolder>(context) {
    var selectStaffId: Long? = null
    var listener: OnAdapterItemActionListener? = null

    fun setData(list: List<Staff>?) {
        // A null list is ignored and the current items stay. A non-null list, even an empty one,
        // replaces them.
        if (list != null) {
            clear()
            addData(list)
        }
    }

    override fun getIndexItem(v: Staff): IndexItem {
        val item = IndexItem()
        // A null name becomes an empty name, and the Staff itself is kept as the value.
        item.name = v.name ?: ""
        item.value = v
        return item
    }

    override fun onCreateItemViewHolder(parent: ViewGroup): StaffViewHolder {
        return StaffViewHolder(parent)
    }

    override fun onBindItemViewHolder(holder: StaffViewHolder, data: Staff) {
        holder.update(data)
    }

    inner class StaffViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.title_text_view, parent, false)) {

        var itemValue: Staff? = null

        init {
            // Unlike the machine adapters, clicks here are not throttled, so every tap reaches the
            // listener.
            RxView.clicks(itemView).subscribe {
                listener?.onItemClick(itemValue!!)
            }
        }

        fun update(value: Staff) {
            itemValue = value
            itemView.findViewById<TextView>(R.id.title_text).text = value.name
            // A row is selected only when selectStaffId is set and equals the staff id. For
            // example, selectStaffId 7 highlights only the staff member with id 7.
            itemView.findViewById<TextView>(R.id.title_text).isSelected = selectStaffId?.let {
                it == value.id
            } ?: false
        }
    }

    interface OnAdapterItemActionListener {
        fun onItemClick(value: Staff)
    }
}
