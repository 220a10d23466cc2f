/*
 * A RecyclerView adapter over a list of untyped items, inflating opt_item_add_delivery for each
 * row. setData replaces the list, addData appends to it, and clear empties it. The item count
 * always equals the list size.
 */
package com.minovia.orderprocurement.procurement.ui.adapter

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.minovia.orderprocurement.R

class AddDeliveryAdapter(val context: Context) : RecyclerView.Adapter<AddDeliveryAdapter.AddDeliveryAdapterViewHolder>() {

    private val mListData = mutableListOf<Any>()

    fun setData(list: List<Any>?) {
        // A null list returns early and leaves the current data untouched.
        list ?: return
        mListData.clear()
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(list: List<Any>) {
        mListData.addAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        mListData.clear()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddDeliveryAdapterViewHolder {
        return AddDeliveryAdapterViewHolder(parent)
    }

    override fun getItemCount(): Int {
        return mListData.size
    }

    override fun onBindViewHolder(holder: AddDeliveryAdapterViewHolder, position: Int) {
        holder.update(position)
    }

    /**
     * The holder is inner so it can inflate with the adapter's context.
     */
    inner class AddDeliveryAdapterViewHolder(parent: ViewGroup)
        : RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.opt_item_add_delivery, parent, false)) {

        private var itemValue: Any? = null

        fun update(position: Int) {
        }

    }

}
