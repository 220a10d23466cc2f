/*
 * Shows a list of Staff as single-select rows and remembers the choice by id. setData replaces the
 * rows and redraws them. A tap stores the row's id in selectStaffId and redraws every row. Binding
 * then highlights the row whose id matches and copies it into selectStaff.
 */
package com.jaltero.modules.order.adapters

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.Staff
import com.jaltero.newcore.R

import java.util.concurrent.TimeUnit

class OrderStaffAdapter(val context: Context) : RecyclerView.Adapter<OrderStaffAdapter.OrderStaffViewHolder>() {
    private val listData = arrayListOf<Staff>()
    /**
     * Null means no row is highlighted. It can be set before setData to preselect a staff member
     * by id.
     */
    var selectStaffId : Long? = null
    var selectStaff : Staff? = null

    fun setData(list: List<Staff>) {
        listData.clear()
        listData.addAll(list)
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderStaffViewHolder {
        return OrderStaffViewHolder(parent)
    }

    override fun getItemCount(): Int = listData.size

    override fun onBindViewHolder(holder: OrderStaffViewHolder, position: Int) {
        holder.update(position = position)
    }

    inner class  OrderStaffViewHolder (parent: ViewGroup):
            RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_select_view,parent,false)){
        var itemValue :Staff?=null
        init {
            // throttleFirst handles only the first tap in each one-second window, so quick repeat
            // taps do not trigger extra redraws.
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                selectStaffId = itemValue!!.id
                notifyDataSetChanged()
            }
        }
        fun update (position: Int) {
            itemValue = listData[position]
            val titleText = itemView.findViewById<TextView>(R.id.title_text)
            titleText.text = listData[position].name
            // selectStaff is only updated here, so it reflects the selection only after the
            // matching row has been bound.
            if(selectStaffId!=null && selectStaffId == itemValue!!.id) {
                selectStaff = itemValue
                itemView.isSelected = true
            } else {
                itemView.isSelected = false
            }
        }
    }
}
