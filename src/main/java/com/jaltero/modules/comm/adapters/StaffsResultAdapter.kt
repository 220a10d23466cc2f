/*
 * Shows staff as single-text rows in a RecyclerView, marks the row whose id matches selectStaffId
 * as selected, and passes row clicks to listener. setData replaces the list and rebinds every row.
 * Each holder's click subscription is made once when the holder is created, so update must store
 * the bound Staff in itemValue for the click to report the right item.
 */
package com.jaltero.modules.comm.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.Staff
import com.jaltero.newcore.R

import kotlinx.android.synthetic.main.title_text_view.view.*

import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate")
class StaffsResultAdapter(val context: Context) : RecyclerView.Adapter<StaffsResultAdapter.ResultViewHolder>() {
    /**
     * Only read in update, so a new value shows on rows as they are next bound.
     */
    var selectStaffId: Long? = null
    var listener: StaffsAdapter.OnAdapterItemActionListener? = null
    private val listData: ArrayList<Staff> = ArrayList()

    /**
     * A null list is ignored and keeps the current rows, while an empty list clears them.
     */
    fun setData(list: List<Staff>?) {
        if (list == null) {
            return
        }
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResultViewHolder {
        return ResultViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: ResultViewHolder, position: Int) {
        holder.update(position)
    }

    inner class ResultViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.title_text_view, parent, false)) {
        var itemValue: Staff? = null

        init {
            // throttleFirst lets the first click through and drops the others for one second, so a
            // double tap fires onItemClick once.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                listener?.onItemClick(itemValue!!)
            }
        }

        fun update(position: Int) {
            itemValue = listData[position]
            itemView.title_text.text = listData[position].name
            // A null selectStaffId selects nothing; with selectStaffId 5, only the staff with id 5
            // is selected.
            itemView.title_text.isSelected = selectStaffId != null && selectStaffId == itemValue!!.id
        }
    }
}
