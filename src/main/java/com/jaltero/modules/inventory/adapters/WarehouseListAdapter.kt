/*
 * Shows Warehouse entries in a RecyclerView, one row per entry with its name, and passes a tapped
 * row's Warehouse to listener. Each holder subscribes to clicks once and update records the item
 * it currently shows, so a recycled row reports its latest item. listener must be set before any
 * tap.
 */
package com.jaltero.modules.inventory.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jakewharton.rxbinding2.view.RxView
import com.jaltero.bean.Warehouse
import com.jaltero.newcore.R

import java.util.concurrent.TimeUnit

class WarehouseListAdapter(val context: Context) :
    RecyclerView.Adapter<WarehouseListAdapter.BatchViewHolder>() {

    lateinit var listener: OnWarehouseClickListener

    private var listData: MutableList<Warehouse> = mutableListOf()

    /**
     * Keeps the caller's list by reference and sends no change notification, so the caller must
     * refresh the view.
     */
    fun setData(list: MutableList<Warehouse>) {
        listData = list
    }

    fun addAll(list: MutableList<Warehouse>) {
        listData.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Also empties a list given to setData, since it is shared; no notification is sent.
     */
    fun clear() {
        listData.clear()
    }

    interface OnWarehouseClickListener {
        fun onItemClick(value: Warehouse)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BatchViewHolder {
        return BatchViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    override fun onBindViewHolder(holder: BatchViewHolder, position: Int) {
        holder.update(position)
    }

    inner class BatchViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(R.layout.inventory_warehouse_recycler_item,
            parent,false)) {

        init {
            // Ignore repeated taps within one second
            RxView.clicks(itemView).throttleFirst(1, TimeUnit.SECONDS).subscribe {
                // A row tapped before its first bind has no item and is ignored.
                if (currentItem != null) {
                    listener.onItemClick(currentItem!!)
                }
            }
        }

        private var currentItem: Warehouse? = null

        fun update(position: Int) {
            val item = listData[position]
            this.currentItem = item
            itemView.findViewById<TextView>(R.id.tvWarehouseName).text = item.name
        }

    }

}
